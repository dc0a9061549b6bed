// Stands in for the platform: a property stored as a long.
package kd.bos.entity.property;

public class LongProp extends FieldProp {
    public LongProp(String name, String column, int sqlType) {
        super(name, column, sqlType);
    }
}
