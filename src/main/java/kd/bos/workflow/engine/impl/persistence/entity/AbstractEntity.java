/*
 * Wraps one data entity and maps typed reads and writes onto its named properties. Subclasses
 * expose one entity's fields through these helpers, and the id goes through the null-aware long
 * getter.
 */
package kd.bos.workflow.engine.impl.persistence.entity;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;

/**
 * Base of the engine's entities: getters and setters read and write the properties of the wrapped
 * data entity.
 */
public abstract class AbstractEntity implements Entity {

    protected final DynamicObject dynamicObject;

    protected AbstractEntity(DynamicObject dynamicObject) {
        this.dynamicObject = dynamicObject;
    }

    @Override
    public DynamicObject getDynamicObject() {
        return dynamicObject;
    }

    @Override
    public Long getId() {
        // Uses getLong, so an id that was never stored reads as null.
        return getLong("id");
    }

    @Override
    public void setId(Long id) {
        set("id", id);
    }

    protected void set(String property, Object value) {
        dynamicObject.set(property, value);
    }

    protected String getString(String property) {
        return dynamicObject.getString(property);
    }

    /** The long value, or null when none is stored. */
    protected Long getLong(String property) {
        // The raw value is checked first because getLong returns a primitive, which could not show
        // that nothing is stored.
        Object value = dynamicObject.getValues().get(property);
        return value == null ? null : Long.valueOf(dynamicObject.getLong(property));
    }

    /**
     * Returns a primitive, so it can never yield null, unlike getLong.
     */
    protected int getInt(String property) {
        return dynamicObject.getInt(property);
    }

    protected boolean getBoolean(String property) {
        return dynamicObject.getBoolean(property);
    }

    protected Date getDate(String property) {
        return dynamicObject.getDate(property);
    }

    protected ILocaleString getLocaleString(String property) {
        return dynamicObject.getLocaleString(property);
    }

    @Override
    public String toString() {
        // Delegates so that logs show the data entity's own text.
        return dynamicObject.toString();
    }
}
