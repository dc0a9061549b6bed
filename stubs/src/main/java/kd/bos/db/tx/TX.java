// Stands in for the platform: a per-thread stack of transactions over the embedded database.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

import kd.bos.db.DB;

public class TX {
    private static final ThreadLocal<Deque<TXHandle>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

    private TX() {
    }

    public static TXHandle required() {
        TXHandle current = STACK.get().peek();
        TXHandle handle = current == null ? open() : new TXHandle(current.getConnection(), false, current);
        STACK.get().push(handle);
        return handle;
    }

    public static TXHandle requiresNew() {
        TXHandle handle = open();
        STACK.get().push(handle);
        return handle;
    }

    /** The connection of the thread's innermost transaction, or null outside any. */
    public static Connection currentConnection() {
        TXHandle current = STACK.get().peek();
        return current == null ? null : current.getConnection();
    }

    static void pop(TXHandle handle) {
        STACK.get().remove(handle);
    }

    private static TXHandle open() {
        Connection connection = DB.openConnection();
        try {
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return new TXHandle(connection, true, null);
    }
}
