// Stands in for the platform: entity metadata read from the tables themselves and from the
// mapping files platform-entities.properties and wf-entities.properties, which list the exceptions
// to the defaults (table t_<entity>, column f<property>).
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LongProp;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class EntityMetadataCache {
    private static final String[] MAPPINGS = {"platform-entities.properties", "wf-entities.properties"};
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();
    private static Properties mapping;

    private EntityMetadataCache() {
    }

    public static MainEntityType getDataEntityType(String entityNumber) {
        String key = entityNumber.toLowerCase(Locale.ROOT);
        MainEntityType type = TYPES.get(key);
        if (type == null) {
            type = build(key);
            TYPES.put(key, type);
        }
        return type;
    }

    /** The operation (key, name per language, type) that the entity declares in bos_entityoperation. */
    public static Map<String, Object> getDataEntityOperate(String entityNumber, String operationKey) {
        DynamicObject op = BusinessDataServiceHelper.loadSingle("bos_entityoperation", "key,name,type",
                new QFilter[] {new QFilter("entitynumber", "=", entityNumber), new QFilter("key", "=", operationKey)});
        if (op == null) {
            return null;
        }
        Map<String, Object> info = new HashMap<>(4);
        info.put("key", op.getString("key"));
        info.put("name", new HashMap<>(op.getLocaleString("name")));
        info.put("type", op.getString("type"));
        return info;
    }

    private static synchronized Properties mapping() {
        if (mapping == null) {
            Properties all = new Properties();
            for (String name : MAPPINGS) {
                try (InputStream in = EntityMetadataCache.class.getClassLoader().getResourceAsStream(name)) {
                    if (in != null) {
                        all.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            mapping = all;
        }
        return mapping;
    }

    private static MainEntityType build(String entity) {
        Properties map = mapping();
        String table = map.getProperty(entity + ".@table", "t_" + entity).toLowerCase(Locale.ROOT);
        String billType = map.getProperty(entity + ".@billtype");
        MainEntityType type = billType == null ? new MainEntityType(entity, table) : new BillEntityType(entity, table, billType);
        Map<String, String> columnToProp = new HashMap<>();
        Map<String, String[]> flags = new HashMap<>();
        String prefix = entity + ".";
        for (String key : map.stringPropertyNames()) {
            if (!key.startsWith(prefix) || key.startsWith(prefix + "@")) {
                continue;
            }
            String prop = key.substring(prefix.length()).toLowerCase(Locale.ROOT);
            String[] tokens = map.getProperty(key).trim().split("\\s+");
            flags.put(prop, tokens);
            for (String token : tokens) {
                if (!token.startsWith("@")) {
                    columnToProp.put(token.toLowerCase(Locale.ROOT), prop);
                }
            }
        }
        boolean found = false;
        try (Connection c = DB.openConnection();
             PreparedStatement ps = c.prepareStatement("SELECT COLUMN_NAME, DATA_TYPE, COLUMN_DEFAULT FROM INFORMATION_SCHEMA.COLUMNS "
                     + "WHERE TABLE_SCHEMA = 'PUBLIC' AND LOWER(TABLE_NAME) = ? ORDER BY ORDINAL_POSITION")) {
            ps.setString(1, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    found = true;
                    String column = rs.getString(1).toLowerCase(Locale.ROOT);
                    String prop = columnToProp.get(column);
                    if (prop == null) {
                        prop = column.startsWith("f") ? column.substring(1) : column;
                    }
                    int sqlType = sqlType(rs.getString(2));
                    FieldProp fp = sqlType == Types.BIGINT ? new LongProp(prop, column, sqlType) : new FieldProp(prop, column, sqlType);
                    fp.setZeroWhenUnset(rs.getString(3) == null
                            && (sqlType == Types.BIGINT || sqlType == Types.INTEGER || sqlType == Types.DECIMAL));
                    applyFlags(fp, flags.remove(prop));
                    type.addProperty(fp);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        if (!found) {
            throw new KDBizException(String.format("实体%s不存在。", entity));
        }
        // properties that live outside the table: multi-references kept in a link table
        for (Map.Entry<String, String[]> e : flags.entrySet()) {
            FieldProp fp = new FieldProp(e.getKey(), null, Types.ARRAY);
            applyFlags(fp, e.getValue());
            type.addProperty(fp);
        }
        return type;
    }

    private static void applyFlags(FieldProp fp, String[] tokens) {
        if (tokens == null) {
            return;
        }
        for (String token : tokens) {
            if ("@lang".equals(token)) {
                fp.setLocaleString(true);
            } else if (token.startsWith("@ref:")) {
                fp.setRefEntity(token.substring(5));
            } else if (token.startsWith("@multiref:")) {
                String[] parts = token.split(":");
                fp.setRefEntity(parts[1]);
                fp.setRefTable(parts[2]);
            }
        }
    }

    private static int sqlType(String dataType) {
        String t = dataType.toUpperCase(Locale.ROOT);
        if (t.startsWith("BIGINT")) {
            return Types.BIGINT;
        }
        if (t.startsWith("INT") || t.startsWith("SMALLINT") || t.startsWith("TINYINT")) {
            return Types.INTEGER;
        }
        if (t.startsWith("BOOLEAN")) {
            return Types.BOOLEAN;
        }
        if (t.startsWith("TIMESTAMP") || t.startsWith("DATE")) {
            return Types.TIMESTAMP;
        }
        if (t.startsWith("DECIMAL") || t.startsWith("NUMERIC") || t.startsWith("DOUBLE")) {
            return Types.DECIMAL;
        }
        return Types.VARCHAR;
    }
}
