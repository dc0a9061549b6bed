// Stands in for the platform: an entity's metadata, its table and its properties.
package kd.bos.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.property.FieldProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class MainEntityType implements IDataEntityType {
    private final String name;
    private final String table;
    private final Map<String, FieldProp> properties = new LinkedHashMap<>();

    public MainEntityType(String name, String table) {
        this.name = name;
        this.table = table;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getAlias() {
        return table;
    }

    /** The entity's name as bos_entitymeta records it. */
    public LocaleString getDisplayName() {
        DynamicObject meta = BusinessDataServiceHelper.loadSingle("bos_entitymeta", "name",
                new QFilter[] {new QFilter("number", "=", name)});
        return meta == null ? new LocaleString() : LocaleString.fromMap(meta.getLocaleString("name"));
    }

    void addProperty(FieldProp prop) {
        properties.put(prop.getName().toLowerCase(Locale.ROOT), prop);
    }

    public Collection<FieldProp> getProperties() {
        return properties.values();
    }

    /** The property by name, ignoring case; null when the entity has none. */
    public FieldProp findProperty(String propName) {
        return properties.get(propName.trim().toLowerCase(Locale.ROOT));
    }

    public Object getPrimaryKey() {
        return findProperty("id");
    }
}
