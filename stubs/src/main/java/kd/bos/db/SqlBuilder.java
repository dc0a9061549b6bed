// Stands in for the platform: SQL text with its parameters.
package kd.bos.db;

import java.util.ArrayList;
import java.util.List;

public class SqlBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String text, Object... values) {
        sql.append(' ').append(text);
        for (Object value : values) {
            params.add(value);
        }
        return this;
    }

    public SqlBuilder appendIn(String column, Object[] values) {
        sql.append(' ').append(column).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
            params.add(values[i]);
        }
        sql.append(')');
        return this;
    }

    public String getSql() {
        return sql.toString().trim();
    }

    public Object[] getParams() {
        return params.toArray();
    }
}
