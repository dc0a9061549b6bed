// Stands in for the platform: the licence service. There is no licence here, so every check is
// refused.
package kd.bos.servicehelper.license;

import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {
    private LicenseServiceHelper() {
    }

    public static LicenseCheckResult checkPerformGroup(String groupNumber) {
        return new LicenseCheckResult(false);
    }
}
