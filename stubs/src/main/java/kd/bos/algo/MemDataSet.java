// Stands in for the platform: the in-memory DataSet behind DB and the query helpers.
package kd.bos.algo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

public class MemDataSet implements DataSet {
    private final List<Row> rows;
    private int cursor;

    private MemDataSet(List<Row> rows) {
        this.rows = rows;
    }

    public static MemDataSet read(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        List<Row> rows = new ArrayList<>();
        while (rs.next()) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                values.put(meta.getColumnLabel(i).toLowerCase(Locale.ROOT), jdbcValue(rs.getObject(i)));
            }
            rows.add(new MapRow(values));
        }
        return new MemDataSet(rows);
    }

    /** Turns JDBC values into the plain Java values the code reads. */
    private static Object jdbcValue(Object value) {
        if (value instanceof java.sql.Timestamp || value instanceof java.sql.Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof java.time.OffsetDateTime) {
            return Date.from(((java.time.OffsetDateTime) value).toInstant());
        }
        if (value instanceof java.sql.Clob) {
            try {
                java.sql.Clob clob = (java.sql.Clob) value;
                return clob.getSubString(1, (int) clob.length());
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }

    @Override
    public DataSet union(DataSet other) {
        List<Row> all = new ArrayList<>(rows.subList(cursor, rows.size()));
        while (other.hasNext()) {
            all.add(other.next());
        }
        return new MemDataSet(all);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataSet orderBy(String[] fields) {
        Comparator<Row> order = (a, b) -> 0;
        for (String field : fields) {
            order = order.thenComparing(row -> (Comparable) row.get(field), Comparator.nullsFirst(Comparator.naturalOrder()));
        }
        List<Row> sorted = new ArrayList<>(rows.subList(cursor, rows.size()));
        sorted.sort(order);
        return new MemDataSet(sorted);
    }

    @Override
    public boolean isEmpty() {
        return cursor >= rows.size();
    }

    @Override
    public Iterator<Row> iterator() {
        return this;
    }

    @Override
    public boolean hasNext() {
        return cursor < rows.size();
    }

    @Override
    public Row next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return rows.get(cursor++);
    }

    @Override
    public void close() {
        // This stub's close only moves the cursor past the last row, so later hasNext and isEmpty
        // calls see no rows and nothing is released; the platform's DataSet instead frees the
        // resources held behind the query result when it is closed.
        cursor = rows.size();
    }

    static class MapRow implements Row {
        private final Map<String, Object> values;

        MapRow(Map<String, Object> values) {
            this.values = values;
        }

        @Override
        public Object get(String column) {
            return values.get(column.toLowerCase(Locale.ROOT));
        }

        @Override
        public String getString(String column) {
            Object v = get(column);
            return v == null ? null : v.toString();
        }

        @Override
        public Long getLong(String column) {
            Object v = get(column);
            if (v == null) {
                return null;
            }
            return v instanceof Number ? Long.valueOf(((Number) v).longValue()) : Long.valueOf(v.toString().trim());
        }

        @Override
        public Boolean getBoolean(String column) {
            Object v = get(column);
            if (v == null) {
                return null;
            }
            return v instanceof Boolean ? (Boolean) v : Boolean.valueOf("1".equals(v.toString()) || "true".equalsIgnoreCase(v.toString()));
        }

        @Override
        public Date getDate(String column) {
            return (Date) get(column);
        }
    }
}
