package kd.bos.workflow.engine;

/**
 * Licence checks of the workflow service.
 */
public class WFLicenseUtil {

    private WFLicenseUtil() {
    }

    /**
     * Checks the licence before processes are enabled; enabledCount is the number enabled so far.
     * The workflow licence group is asked first (WfUtils.checkLicense): without it a
     * WFEngineException with the licence-verify code is thrown, and no allowed count is there to
     * compare with.
     */
    public static void checkLicenseAllowCount(long enabledCount, boolean enabling, boolean importing) {
        WfUtils.checkLicense();
    }
}
