// Stands in for the platform: the portal settings; a user's choice of the new portal is the
// bas_sysparam row of group "portal_newportal" keyed by the user id.
package kd.bos.servicehelper.portal;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class NewPortalServiceHelper {
    private NewPortalServiceHelper() {
    }

    public static boolean isPersonalSettingNewPortal() {
        Object value = SystemParamServiceHelper.getParameter("portal_newportal", RequestContext.get().getUserId());
        return value != null && "true".equalsIgnoreCase(value.toString());
    }
}
