// Stands in for the platform: users (bos_user), their positions (bos_userposition) and their
// business partners (bos_bizpartneruser).
package kd.bos.servicehelper.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class UserServiceHelper {
    private static final String USER = "bos_user";

    private UserServiceHelper() {
    }

    /** The business partners the user belongs to. */
    public static List<Long> getBizPartnerByUserId(long userId) {
        List<Long> partners = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bos_bizpartneruser", "bizpartner",
                new QFilter[] {new QFilter("user", "=", userId)})) {
            partners.add(row.getLong("bizpartner"));
        }
        return partners;
    }

    /** The base type (100 staff, 200 external, 300 partner) of each existing user. */
    public static Map<Long, Integer> getUserBaseTypeByIds(List<Long> userIds) {
        Map<Long, Integer> types = new HashMap<>();
        for (DynamicObject user : users(userIds)) {
            types.put(user.getLong("id"), user.getInt("usertype"));
        }
        return types;
    }

    /** id, number and name (in the current language) of each existing user. */
    public static List<Map<String, Object>> getUserInfoByID(List<Long> userIds) {
        List<Map<String, Object>> infos = new ArrayList<>();
        for (DynamicObject user : users(userIds)) {
            Map<String, Object> info = new HashMap<>(4);
            info.put("id", user.getLong("id"));
            info.put("number", user.getString("number"));
            info.put("name", user.getString("name"));
            infos.add(info);
        }
        return infos;
    }

    /** The user's info as in getUserInfoByID(List); empty when there is no such user. */
    public static Map getUserInfoByID(long userId) {
        List<Map<String, Object>> infos = getUserInfoByID(List.of(userId));
        return infos.isEmpty() ? new HashMap<>() : infos.get(0);
    }

    /** The position (in the current language) of the user's main job, or null. */
    public static String getUserMainJob(Long userId) {
        DynamicObject position = QueryServiceHelper.queryOne("bos_userposition", "position", new QFilter[] {
                new QFilter("user", "=", userId), new QFilter("ispartjob", "=", Boolean.FALSE)});
        return position == null ? null : position.getString("position");
    }

    /** Whether each user is enabled; unknown users are not. */
    public static Map<Long, Boolean> isUserEnable(List<Long> userIds) {
        Map<Long, Boolean> enabled = new HashMap<>();
        for (Long userId : userIds) {
            enabled.put(userId, Boolean.FALSE);
        }
        for (DynamicObject user : users(userIds)) {
            enabled.put(user.getLong("id"), user.getBoolean("enable"));
        }
        return enabled;
    }

    private static List<DynamicObject> users(List<Long> userIds) {
        return QueryServiceHelper.query(USER, "id,number,name,usertype,enable", new QFilter[] {new QFilter("id", "in", userIds)});
    }
}
