/*
 * Each public check pairs an entity number with a permission item and asks the platform's
 * permission service whether the user of the current request holds it in the app. Process
 * definitions have query, enable and disable checks; executions have only query.
 */
package kd.bos.workflow.engine;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * Rights of the current user on process definitions and process instances of an app.
 */
public class WfPermUtils {

    private static final String PROCESS_DEFINITION = "wf_processdefinition";

    private static final String EXECUTION = "wf_execution";

    private WfPermUtils() {
    }

    public static boolean hasProcessQueryPerm(String appId) {
        return hasPerm(appId, PROCESS_DEFINITION, "query");
    }

    public static boolean hasProcessEnablePerm(String appId) {
        return hasPerm(appId, PROCESS_DEFINITION, "enable");
    }

    public static boolean hasProcessDisablePerm(String appId) {
        return hasPerm(appId, PROCESS_DEFINITION, "disable");
    }

    public static boolean hasExecutionQueryPerm(String appId) {
        return hasPerm(appId, EXECUTION, "query");
    }

    /**
     * The user id is read from the request context at call time, so a result holds only for the
     * user running that request.
     */
    private static boolean hasPerm(String appId, String entityNumber, String permItem) {
        return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), appId, entityNumber, permItem);
    }
}
