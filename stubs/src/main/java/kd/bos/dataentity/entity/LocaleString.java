// Stands in for the platform: a map from language to text; the current language's text falls
// back to zh_CN.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.lang.Lang;

public class LocaleString extends HashMap<String, String> implements ILocaleString {
    private static final long serialVersionUID = 1L;

    public LocaleString() {
    }

    /** A text in the current language. */
    public LocaleString(String value) {
        put(currentLang(), value);
    }

    public static LocaleString fromMap(Map<String, String> map) {
        LocaleString ls = new LocaleString();
        if (map != null) {
            ls.putAll(map);
        }
        return ls;
    }

    static String currentLang() {
        RequestContext rc = RequestContext.get();
        Lang lang = rc == null ? null : rc.getLang();
        return (lang == null ? Lang.zh_CN : lang).name();
    }

    @Override
    public Object getDefaultItem() {
        return get(Lang.zh_CN.name());
    }

    @Override
    public Object getItem(String lang) {
        return get(lang);
    }

    @Override
    public void setItem(String lang, Object value) {
        put(lang, value == null ? null : value.toString());
    }

    @Override
    public String getLocaleValue() {
        String value = get(currentLang());
        return value == null || value.isEmpty() ? get(Lang.zh_CN.name()) : value;
    }

    @Override
    public String getLocaleValue_zh_CN() {
        return get(Lang.zh_CN.name());
    }

    @Override
    public String toString() {
        String value = getLocaleValue();
        return value == null ? "" : value;
    }
}
