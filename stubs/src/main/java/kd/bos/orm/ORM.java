// Stands in for the platform: reads and writes data entities in their tables.
package kd.bos.orm;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.FieldProp;
import kd.bos.orm.query.QFilter;

public class ORM {
    private ORM() {
    }

    /** Entities matching the filters; flat rows keep references as ids. top &lt;= 0 means all. */
    public static List<DynamicObject> load(String entityNumber, QFilter[] filters, String orderBy, int top, boolean flat) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(entityNumber);
        List<Object> params = new ArrayList<>();
        String sql = "SELECT * FROM " + type.getAlias() + " WHERE " + QFilter.toSql(type, filters, params)
                + orderBy(type, orderBy) + (top > 0 ? " LIMIT " + top : "");
        List<DynamicObject> result = new ArrayList<>();
        try (DataSet ds = DB.queryDataSet("ORM.load", DBRoute.workflow, sql, params.toArray())) {
            for (Row row : ds) {
                DynamicObject obj = new DynamicObject(type, flat);
                for (FieldProp prop : type.getProperties()) {
                    if (prop.getColumn() != null) {
                        obj.getValues().put(prop.getName(), fromColumn(prop, row.get(prop.getColumn())));
                    }
                }
                result.add(obj);
            }
        }
        return result;
    }

    /** The selected properties (comma separated, "prop as alias" allowed) as a DataSet. */
    public static DataSet queryDataSet(String entityNumber, String fields, QFilter[] filters, String orderBy, int top) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(entityNumber);
        StringBuilder select = new StringBuilder();
        for (String field : fields.split(",")) {
            String[] parts = field.trim().split("(?i)\\s+as\\s+");
            select.append(select.length() == 0 ? "" : ", ").append(column(type, parts[0])).append(" AS \"")
                    .append(parts[parts.length - 1].trim()).append('"');
        }
        List<Object> params = new ArrayList<>();
        String sql = "SELECT " + select + " FROM " + type.getAlias() + " WHERE " + QFilter.toSql(type, filters, params)
                + orderBy(type, orderBy) + (top > 0 ? " LIMIT " + top : "");
        return DB.queryDataSet("ORM.queryDataSet", DBRoute.workflow, sql, params.toArray());
    }

    private static String column(MainEntityType type, String property) {
        FieldProp prop = type.findProperty(property);
        if (prop == null) {
            throw new IllegalArgumentException(String.format("%s has no property %s", type.getName(), property.trim()));
        }
        return prop.getColumn();
    }

    private static String orderBy(MainEntityType type, String orderBy) {
        if (orderBy == null || orderBy.trim().isEmpty()) {
            return " ORDER BY fid";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : orderBy.split(",")) {
            String[] parts = item.trim().split("\\s+");
            sb.append(sb.length() == 0 ? " ORDER BY " : ", ").append(column(type, parts[0]));
            if (parts.length > 1) {
                sb.append(' ').append(parts[1]);
            }
        }
        return sb.toString();
    }

    /** Updates the entity by its primary key, or inserts it (with a new id when it has none). */
    public static void save(DynamicObject obj) {
        MainEntityType type = obj.getDataEntityType();
        Map<String, Object> values = obj.getValues();
        Object pk = values.get("id");
        if (pk == null || "0".equals(pk.toString()) || pk.toString().isEmpty()) {
            values.put("id", genLongId());
        } else if (update(type, values) > 0) {
            return;
        }
        for (FieldProp prop : type.getProperties()) {
            if (prop.isZeroWhenUnset()) {
                values.putIfAbsent(prop.getName(), 0L);
            }
        }
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (FieldProp prop : type.getProperties()) {
            if (prop.getColumn() != null && values.containsKey(prop.getName())) {
                columns.append(columns.length() == 0 ? "" : ", ").append(prop.getColumn());
                marks.append(marks.length() == 0 ? "?" : ", ?");
                params.add(toColumn(prop, values.get(prop.getName())));
            }
        }
        DB.update(DBRoute.workflow, "INSERT INTO " + type.getAlias() + " (" + columns + ") VALUES (" + marks + ")", params.toArray());
    }

    private static int update(MainEntityType type, Map<String, Object> values) {
        StringBuilder sets = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (FieldProp prop : type.getProperties()) {
            if (prop.getColumn() != null && !"id".equals(prop.getName()) && values.containsKey(prop.getName())) {
                sets.append(sets.length() == 0 ? "" : ", ").append(prop.getColumn()).append(" = ?");
                params.add(toColumn(prop, values.get(prop.getName())));
            }
        }
        params.add(values.get("id"));
        String sql = sets.length() == 0 ? "UPDATE " + type.getAlias() + " SET fid = fid WHERE fid = ?"
                : "UPDATE " + type.getAlias() + " SET " + sets + " WHERE fid = ?";
        return DB.update(DBRoute.workflow, sql, params.toArray());
    }

    public static int delete(String entityNumber, QFilter[] filters) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(entityNumber);
        List<Object> params = new ArrayList<>();
        return DB.update(DBRoute.workflow, "DELETE FROM " + type.getAlias() + " WHERE " + QFilter.toSql(type, filters, params),
                params.toArray());
    }

    public static long genLongId() {
        try (DataSet ds = DB.queryDataSet("ORM.genLongId", DBRoute.workflow, "SELECT NEXT VALUE FOR seq_id AS id")) {
            return ds.next().getLong("id");
        }
    }

    private static Object fromColumn(FieldProp prop, Object value) {
        if (prop.isLocaleString()) {
            if (value == null || value.toString().isEmpty()) {
                return new LocaleString();
            }
            String text = value.toString();
            return text.startsWith("{") ? LocaleString.fromMap(JSON.parseObject(text, LocaleString.class)) : new LocaleString(text);
        }
        return value;
    }

    private static Object toColumn(FieldProp prop, Object value) {
        if (value instanceof ILocaleString || (prop.isLocaleString() && value instanceof Map)) {
            return JSON.toJSONString(value);
        }
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue();
        }
        if (prop.getSqlType() == Types.VARCHAR && value != null && !(value instanceof String)) {
            return value.toString();
        }
        return DB.toJdbc(value);
    }
}
