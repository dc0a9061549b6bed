// Stands in for the platform: form metadata, rows of bos_entitymeta (id, number, name).
package kd.bos.metadata.dao;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MetadataDao {
    private MetadataDao() {
    }

    /** The metadata id of the form with the number, or null. */
    public static String getIdByNumber(String number, MetaCategory category) {
        DynamicObject meta = find("number", number);
        return meta == null ? null : meta.getString("id");
    }

    /** The number of the form with the metadata id, or null. */
    public static String getNumberById(Object id) {
        DynamicObject meta = find("id", id);
        return meta == null ? null : meta.getString("number");
    }

    /** The runtime metadata (a FormMetadata) of the form with the id, or null. */
    public static Object readRuntimeMeta(String id, MetaCategory category) {
        DynamicObject meta = find("id", id);
        return meta == null ? null : new FormMetadata((LocaleString) meta.getLocaleString("name"));
    }

    private static DynamicObject find(String property, Object value) {
        return value == null ? null
                : QueryServiceHelper.queryOne("bos_entitymeta", "id,number,name", new QFilter[] {new QFilter(property, "=", value)});
    }
}
