// Stands in for the platform: a data entity typed by its MainEntityType. A reference property
// stores the referenced id; get() loads the referenced entity, except on rows of a flat query.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.FieldProp;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DynamicObject {
    private final MainEntityType type;
    private final boolean flat;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, DynamicObject> refs = new HashMap<>();

    public DynamicObject(MainEntityType type) {
        this(type, false);
    }

    /** flat: a row of a query, whose references stay ids. */
    public DynamicObject(MainEntityType type, boolean flat) {
        this.type = type;
        this.flat = flat;
    }

    public MainEntityType getDataEntityType() {
        return type;
    }

    /** The stored values by lower-case property name, as the ORM reads and writes them. */
    public Map<String, Object> getValues() {
        return values;
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object head = ref(name.substring(0, dot));
            return head instanceof DynamicObject ? ((DynamicObject) head).get(name.substring(dot + 1)) : null;
        }
        FieldProp prop = type.findProperty(name);
        if (prop != null && prop.getRefEntity() != null && !flat) {
            return ref(name);
        }
        return values.get(storeKey(name));
    }

    public void set(String name, Object value) {
        FieldProp prop = type.findProperty(name);
        if (prop == null) {
            throw new IllegalArgumentException(String.format("%s has no property %s", type.getName(), name));
        }
        if (value instanceof DynamicObject && prop.getRefEntity() != null) {
            refs.put(key(name), (DynamicObject) value);
            value = ((DynamicObject) value).getPkValue();
        } else if (value instanceof String && prop.isLocaleString()) {
            value = new LocaleString((String) value);
        }
        values.put(key(name), value);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public String getString(String name) {
        Object v = raw(name);
        if (v instanceof ILocaleString) {
            return ((ILocaleString) v).getLocaleValue();
        }
        return v == null ? null : v.toString();
    }

    public long getLong(String name) {
        Object v = raw(name);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null || v.toString().trim().isEmpty() ? 0L : Long.parseLong(v.toString().trim());
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        Object v = raw(name);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return v != null && ("1".equals(v.toString()) || "true".equalsIgnoreCase(v.toString()));
    }

    public Date getDate(String name) {
        return (Date) raw(name);
    }

    public ILocaleString getLocaleString(String name) {
        Object v = raw(name);
        if (v instanceof ILocaleString) {
            return (ILocaleString) v;
        }
        LocaleString ls = v == null ? new LocaleString() : new LocaleString(v.toString());
        if (v == null && name.indexOf('.') < 0) {
            values.put(key(name), ls);
        }
        return ls;
    }

    /** The stored value; a reference gives its id, a dotted path goes through the references. */
    private Object raw(String name) {
        if (name.indexOf('.') > 0) {
            Object v = get(name);
            return v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v;
        }
        return values.get(storeKey(name));
    }

    /** The stored name; "ref_id" names the id that the reference property "ref" stores. */
    private String storeKey(String name) {
        String key = key(name);
        if (type.findProperty(key) == null && key.endsWith("_id") && type.findProperty(key.substring(0, key.length() - 3)) != null) {
            return key.substring(0, key.length() - 3);
        }
        return key;
    }

    private Object ref(String name) {
        FieldProp prop = type.findProperty(name);
        Object id = values.get(key(name));
        if (prop == null || prop.getRefEntity() == null || id == null || "0".equals(id.toString()) || id.toString().isEmpty()) {
            return flat || prop == null || prop.getRefEntity() == null ? id : null;
        }
        DynamicObject loaded = refs.get(key(name));
        if (loaded == null) {
            loaded = BusinessDataServiceHelper.loadSingle(id, prop.getRefEntity());
            refs.put(key(name), loaded);
        }
        return loaded;
    }

    private static String key(String name) {
        return name.trim().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
