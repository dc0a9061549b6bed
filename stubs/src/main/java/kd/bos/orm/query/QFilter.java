// Stands in for the platform: a condition on a property path; the ORM turns it into SQL with
// parameters, and a dotted path through a reference into a sub-select on the referenced table.
package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kd.bos.db.DB;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.FieldProp;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase(Locale.ROOT);
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[] {"AND", filter});
        return this;
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[] {"OR", filter});
        return this;
    }

    /** The SQL condition on the entity's table; its values are added to params. */
    public String toSql(MainEntityType type, List<Object> params) {
        StringBuilder sql = new StringBuilder("(").append(condition(type, property, params)).append(')');
        for (Object[] nest : nests) {
            sql.insert(0, '(').append(' ').append(nest[0]).append(' ').append(((QFilter) nest[1]).toSql(type, params)).append(')');
        }
        return sql.toString();
    }

    /** The SQL of all filters joined by AND, or 1=1 when there are none. */
    public static String toSql(MainEntityType type, QFilter[] filters, List<Object> params) {
        StringBuilder sql = new StringBuilder();
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null) {
                    sql.append(sql.length() == 0 ? "" : " AND ").append(filter.toSql(type, params));
                }
            }
        }
        return sql.length() == 0 ? "1=1" : sql.toString();
    }

    private String condition(MainEntityType type, String path, List<Object> params) {
        int dot = path.indexOf('.');
        String head = dot > 0 ? path.substring(0, dot) : path;
        FieldProp prop = type.findProperty(head);
        if (prop == null) {
            throw new IllegalArgumentException(String.format("%s has no property %s", type.getName(), head));
        }
        if (dot < 0) {
            return comparison(prop.getColumn(), params);
        }
        String rest = path.substring(dot + 1);
        MainEntityType refType = EntityMetadataCache.getDataEntityType(prop.getRefEntity());
        if (prop.getRefTable() != null) {
            if (rest.toLowerCase(Locale.ROOT).startsWith("fbasedataid.")) {
                rest = rest.substring("fbasedataid.".length());
            }
            return "fid IN (SELECT fid FROM " + prop.getRefTable() + " WHERE fbasedataid IN (SELECT fid FROM "
                    + refType.getAlias() + " WHERE " + condition(refType, rest, params) + "))";
        }
        if ("id".equalsIgnoreCase(rest)) {
            return comparison(prop.getColumn(), params);
        }
        return prop.getColumn() + " IN (SELECT fid FROM " + refType.getAlias() + " WHERE " + condition(refType, rest, params) + ")";
    }

    private String comparison(String column, List<Object> params) {
        switch (cp) {
            case "is null":
                return column + " IS NULL";
            case "is not null":
                return column + " IS NOT NULL";
            case "in":
            case "not in":
                List<Object> values = values(value);
                if (values.isEmpty()) {
                    return "in".equals(cp) ? "1=0" : "1=1";
                }
                StringBuilder sb = new StringBuilder(column).append("in".equals(cp) ? " IN (" : " NOT IN (");
                for (int i = 0; i < values.size(); i++) {
                    sb.append(i == 0 ? "?" : ",?");
                    params.add(DB.toJdbc(values.get(i)));
                }
                return sb.append(')').toString();
            case "=":
            case "!=":
            case "<>":
            case ">":
            case ">=":
            case "<":
            case "<=":
            case "like":
            case "not like":
                if (value == null) {
                    return column + ("=".equals(cp) ? " IS NULL" : " IS NOT NULL");
                }
                params.add(DB.toJdbc(value));
                return column + ' ' + ("!=".equals(cp) ? "<>" : cp.toUpperCase(Locale.ROOT)) + " ?";
            default:
                throw new IllegalArgumentException("unsupported operator " + cp);
        }
    }

    private static List<Object> values(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else if (value != null) {
            list.add(value);
        }
        return list;
    }

    @Override
    public String toString() {
        return property + ' ' + cp + ' ' + value + (nests.isEmpty() ? "" : " " + nests.size() + " more");
    }
}
