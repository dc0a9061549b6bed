// Stands in for the platform: a query result read fully into memory and walked once.
package kd.bos.algo;

import java.util.Iterator;

public interface DataSet extends Iterable<Row>, Iterator<Row>, AutoCloseable {

    DataSet union(DataSet other);

    boolean isEmpty();

    @Override
    void close();
}
