// Stands in for the platform: rights of users, as rows of perm_userperm; administrators hold all.
package kd.bos.servicehelper.permission;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {
    private PermissionServiceHelper() {
    }

    /** Whether the user holds the permission item on the entity of the app. */
    public static boolean checkPermission(long userId, String appId, String entityNumber, String permItem) {
        return QueryServiceHelper.exists("bos_user", new QFilter[] {new QFilter("id", "=", userId), new QFilter("isadmin", "=", true)})
                || QueryServiceHelper.exists("perm_userperm", new QFilter[] {new QFilter("userid", "=", userId),
                        new QFilter("appid", "=", appId), new QFilter("entitynumber", "=", entityNumber),
                        new QFilter("permitem", "=", permItem)});
    }
}
