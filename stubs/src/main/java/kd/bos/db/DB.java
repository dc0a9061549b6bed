// Stands in for the platform: JDBC to the embedded H2 database named by the system property db.url.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.MemDataSet;
import kd.bos.db.tx.TX;

public class DB {
    /** Schema scripts run on the first connection: the platform's, then the module's. */
    private static final String[] SCHEMAS = {"platform-schema.sql", "wf-schema.sql"};
    private static volatile boolean initialized;

    private DB() {
    }

    private static String getUrl() {
        return System.getProperty("db.url", "jdbc:h2:mem:wf;DB_CLOSE_DELAY=-1");
    }

    public static Connection openConnection() {
        try {
            Connection connection = DriverManager.getConnection(getUrl(), "sa", "");
            connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            if (!initialized) {
                initSchema(connection);
            }
            return connection;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void initSchema(Connection connection) throws SQLException {
        if (initialized) {
            return;
        }
        try (Statement st = connection.createStatement()) {
            for (String schema : SCHEMAS) {
                if (DB.class.getClassLoader().getResource(schema) != null) {
                    st.execute("RUNSCRIPT FROM 'classpath:/" + schema + "'");
                }
            }
        }
        initialized = true;
    }

    /**
     * Every method here ignores its DBRoute and works on the one H2 database named by db.url. The
     * platform's DB uses the route to choose which database runs the statement.
     */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return queryDataSet(algoKey, route, sql, null);
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, SqlBuilder sql) {
        return queryDataSet(algoKey, route, sql.getSql(), sql.getParams());
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        return run(sql, params, ps -> {
            try (ResultSet rs = ps.executeQuery()) {
                return MemDataSet.read(rs);
            }
        });
    }

    public static int update(DBRoute route, String sql, Object[] params) {
        return run(sql, params, PreparedStatement::executeUpdate);
    }

    public static boolean execute(DBRoute route, String sql, Object[] params) {
        return run(sql, params, PreparedStatement::execute);
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        return run(sql, null, ps -> {
            for (Object[] params : paramsList) {
                bind(ps, params);
                ps.addBatch();
            }
            return ps.executeBatch();
        });
    }

    private interface StatementWork<T> {
        T apply(PreparedStatement ps) throws SQLException;
    }

    /** Runs on the thread's current transaction, else on an autocommit connection of its own. */
    private static <T> T run(String sql, Object[] params, StatementWork<T> work) {
        Connection tx = TX.currentConnection();
        Connection connection = tx != null ? tx : openConnection();
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            bind(ps, params);
            return work.apply(ps);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
        } finally {
            if (tx == null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    // nothing to keep
                }
            }
        }
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, toJdbc(params[i]));
        }
    }

    public static Object toJdbc(Object value) {
        if (value instanceof Date && !(value instanceof java.sql.Timestamp)) {
            return new java.sql.Timestamp(((Date) value).getTime());
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        return value;
    }
}
