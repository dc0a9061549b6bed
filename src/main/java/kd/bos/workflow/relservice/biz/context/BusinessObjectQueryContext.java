package kd.bos.workflow.relservice.biz.context;

/**
 * Where a bill is read: its entity and its primary key in the key's own type.
 */
public class BusinessObjectQueryContext {

    private final String entityNumber;

    private final Object primaryKey;

    public BusinessObjectQueryContext(String entityNumber, Object primaryKey) {
        this.entityNumber = entityNumber;
        this.primaryKey = primaryKey;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public Object getPrimaryKey() {
        return primaryKey;
    }
}
