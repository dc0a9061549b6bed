// Stands in for the platform: one row of a DataSet; column names ignore case.
package kd.bos.algo;

import java.util.Date;

public interface Row {

    Object get(String column);

    String getString(String column);

    Long getLong(String column);

    Boolean getBoolean(String column);

    Date getDate(String column);
}
