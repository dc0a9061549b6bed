// Stands in for the platform: what a data entity serialization includes.
package kd.bos.dataentity.serialization;

public class DataEntitySerializerOption {
    private boolean includeComplexProperty;

    public boolean isIncludeComplexProperty() {
        return includeComplexProperty;
    }

    /** With false only plain values (text, numbers, booleans, dates) are written, no nested objects or lists. */
    public void setIncludeComplexProperty(boolean includeComplexProperty) {
        this.includeComplexProperty = includeComplexProperty;
    }
}
