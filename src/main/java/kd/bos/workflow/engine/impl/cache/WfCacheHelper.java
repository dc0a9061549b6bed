package kd.bos.workflow.engine.impl.cache;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.util.ThreadLocals;

/**
 * Values the engine caches for the current request: a new request context starts with an empty
 * cache. Values go in and come out as copies.
 */
public class WfCacheHelper {

    private static final ThreadLocal<RequestContext> owner = ThreadLocals.create();

    private static final ThreadLocal<Map<String, ILocaleString>> userNames = ThreadLocals.create();

    private WfCacheHelper() {
    }

    /** The cached display name of the user, or null when none is cached. */
    public static ILocaleString getUserName(String userId) {
        ILocaleString name = userNames().get(userId);
        return name == null ? null : LocaleString.fromMap(name);
    }

    /** Caches the user's display name; null caches no name. */
    public static void putUserName(String userId, ILocaleString name) {
        userNames().put(userId, name == null ? null : LocaleString.fromMap(name));
    }

    private static Map<String, ILocaleString> userNames() {
        if (userNames.get() == null || owner.get() != RequestContext.get()) {
            owner.set(RequestContext.get());
            userNames.set(new HashMap<>());
        }
        return userNames.get();
    }
}
