// Stands in for the platform: the languages the platform serves.
package kd.bos.lang;

public enum Lang {
    zh_CN, en_US, zh_TW;

    public static Lang from(String name) {
        for (Lang lang : values()) {
            if (lang.name().equalsIgnoreCase(name)) {
                return lang;
            }
        }
        return zh_CN;
    }
}
