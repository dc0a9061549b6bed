// Stands in for the platform: the kinds of user format.
package kd.bos.entity.format;

public enum FormatTypes {
    Currency, Date, Number, Time;
}
