// Stands in for the platform: resource texts. There are no translations: the given text is
// returned, formatted when arguments are given.
package kd.bos.dataentity.resource;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.lang.Lang;

public class ResManager {
    private ResManager() {
    }

    public static String loadKDString(String text, String resourceId, String project) {
        return text;
    }

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }

    public static ILocaleString getLocaleString(String text, String resourceId, String project) {
        LocaleString ls = new LocaleString();
        ls.put(Lang.zh_CN.name(), text);
        return ls;
    }
}
