// Stands in for the platform: one transaction on the thread's stack; close() commits or rolls back.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

public class TXHandle implements AutoCloseable {
    private final Connection connection;
    private final boolean owner;
    private final TXHandle joined;
    private boolean rollback;

    TXHandle(Connection connection, boolean owner, TXHandle joined) {
        this.connection = connection;
        this.owner = owner;
        this.joined = joined;
    }

    Connection getConnection() {
        return connection;
    }

    public void markRollback() {
        rollback = true;
        if (joined != null) {
            joined.markRollback();
        }
    }

    @Override
    public void close() {
        TX.pop(this);
        if (!owner) {
            return;
        }
        try {
            if (rollback) {
                connection.rollback();
            } else {
                connection.commit();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                // the connection is dropped either way
            }
        }
    }
}
