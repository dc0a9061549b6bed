// Stands in for the platform: a query result read fully into memory and walked once.
package kd.bos.algo;

import java.util.Iterator;

public interface DataSet extends Iterable<Row>, Iterator<Row>, AutoCloseable {

    DataSet union(DataSet other);

    /** The rows left, sorted ascending by the given columns. */
    DataSet orderBy(String[] fields);

    boolean isEmpty();

    @Override
    void close();
}
