// Stands in for the platform: the definition of a bill table that link (conversion) records name by its id.
package kd.bos.entity.botp.runtime;

public class TableDefine {
    private String entityNumber;

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }
}
