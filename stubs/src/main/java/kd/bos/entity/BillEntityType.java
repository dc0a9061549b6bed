// Stands in for the platform: the metadata of a bill entity, which names its bill type property.
package kd.bos.entity;

public class BillEntityType extends MainEntityType {
    private final String billType;

    public BillEntityType(String name, String table, String billType) {
        super(name, table);
        this.billType = billType;
    }

    public String getBillType() {
        return billType;
    }
}
