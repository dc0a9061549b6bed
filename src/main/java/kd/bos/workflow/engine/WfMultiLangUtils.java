package kd.bos.workflow.engine;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.lang.Lang;

/**
 * Multi-language texts: a text per supported language.
 */
public class WfMultiLangUtils {

    private WfMultiLangUtils() {
    }

    public static Lang[] getSupportLangs() {
        return Lang.values();
    }

    /**
     * A JSON object of language to text gives those texts; any other value is the same text in
     * every supported language. Null gives null.
     */
    @SuppressWarnings("unchecked")
    public static ILocaleString getMultiLangValue(String value) {
        if (value == null) {
            return null;
        }
        if (WfUtils.isJSONFormat(value) && WfUtils.isJSONObject(value)) {
            return LocaleString.fromMap((Map<String, String>) (Map<?, ?>) JSON.parseObject(value));
        }
        LocaleString result = new LocaleString();
        for (Lang lang : getSupportLangs()) {
            result.put(lang.name(), value);
        }
        return result;
    }

    /** The text in the language, else the default (zh_CN) text, else "". */
    public static String getValueFromLocalString(ILocaleString value, String language) {
        if (value == null) {
            return "";
        }
        String text = value.get(language);
        if (WfUtils.isEmpty(text)) {
            text = (String) value.getDefaultItem();
        }
        return text == null ? "" : text;
    }

    /** The texts joined per language with the separator, blank ones left out. */
    public static ILocaleString jointCollectionLocaleString(List<ILocaleString> values, String separator) {
        ILocaleString result = new LocaleString();
        if (values != null) {
            for (ILocaleString value : values) {
                result = jointILocaleString(result, value, separator);
            }
        }
        return result;
    }

    /** first + separator + second per language; when one side is blank, the other alone. */
    public static ILocaleString jointILocaleString(ILocaleString first, ILocaleString second, String separator) {
        ILocaleString result = new LocaleString();
        for (Lang lang : getSupportLangs()) {
            String a = textIn(first, lang);
            String b = textIn(second, lang);
            String text = WfUtils.isEmpty(a) ? b : WfUtils.isEmpty(b) ? a : a + separator + b;
            if (WfUtils.isNotEmpty(text)) {
                result.setItem(lang.name(), text);
            }
        }
        return result;
    }

    /**
     * first + open + second + close per language, e.g. "name(assignee)". Where second is blank,
     * whenEmpty stands in its place, or first stands alone when whenEmpty is null.
     */
    public static ILocaleString jointILocaleString(ILocaleString first, ILocaleString second, String open,
            String whenEmpty, String close) {
        ILocaleString result = new LocaleString();
        for (Lang lang : getSupportLangs()) {
            String a = WfUtils.getEmptyStringValue(textIn(first, lang));
            String b = textIn(second, lang);
            b = WfUtils.isEmpty(b) ? whenEmpty : b;
            String text = b == null ? a : a + open + b + close;
            if (WfUtils.isNotEmpty(text)) {
                result.setItem(lang.name(), text);
            }
        }
        return result;
    }

    /** The text in the language, else the text in the current language (falling back to zh_CN). */
    private static String textIn(ILocaleString value, Lang lang) {
        if (value == null) {
            return null;
        }
        String text = value.get(lang.name());
        return WfUtils.isEmpty(text) ? value.getLocaleValue() : text;
    }
}
