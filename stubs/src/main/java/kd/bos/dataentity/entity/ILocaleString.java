// Stands in for the platform: a text per language, keyed by the language's name.
package kd.bos.dataentity.entity;

import java.util.Map;

public interface ILocaleString extends Map<String, String> {

    Object getDefaultItem();

    Object getItem(String lang);

    void setItem(String lang, Object value);

    String getLocaleValue();

    String getLocaleValue_zh_CN();
}
