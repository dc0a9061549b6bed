// Stands in for the platform: a property of an entity and the column that stores it.
package kd.bos.entity.property;

public class FieldProp {
    private final String name;
    private final String column;
    private final int sqlType;
    private boolean localeString;
    private String refEntity;
    private String refTable;
    private boolean zeroWhenUnset;

    public FieldProp(String name, String column, int sqlType) {
        this.name = name;
        this.column = column;
        this.sqlType = sqlType;
    }

    public String getName() {
        return name;
    }

    /** The column in the entity's table; null for a multi-reference, which lives in refTable. */
    public String getColumn() {
        return column;
    }

    public int getSqlType() {
        return sqlType;
    }

    public boolean isLocaleString() {
        return localeString;
    }

    public void setLocaleString(boolean localeString) {
        this.localeString = localeString;
    }

    /** The referenced entity of a reference (base data) property, else null. */
    public String getRefEntity() {
        return refEntity;
    }

    public void setRefEntity(String refEntity) {
        this.refEntity = refEntity;
    }

    /** The link table (fid, fbasedataid) of a multi-reference property, else null. */
    public String getRefTable() {
        return refTable;
    }

    public void setRefTable(String refTable) {
        this.refTable = refTable;
    }

    /** Whether an unset value is stored as 0, as the platform stores an unset number; not where the column has a default. */
    public boolean isZeroWhenUnset() {
        return zeroWhenUnset;
    }

    public void setZeroWhenUnset(boolean zeroWhenUnset) {
        this.zeroWhenUnset = zeroWhenUnset;
    }
}
