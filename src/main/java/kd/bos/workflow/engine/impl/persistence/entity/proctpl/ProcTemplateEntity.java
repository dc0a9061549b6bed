/*
 * Wraps a wf_proctemplate record. Most properties can only be set through this class. Only the
 * resource id and the preset flag can be read, and the resource id can also be set. Links to other
 * records are stored as ids under keys ending in _id (category, entity, org, parent), while the
 * resource link uses resourceid.
 */
package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A process template: its business object, category, parent template and stored resource.
 */
public class ProcTemplateEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_proctemplate";

    public ProcTemplateEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    /**
     * Boxed Long that may be null; check it before unboxing.
     */
    public Long getResourceId() {
        return getLong("resourceid");
    }

    public boolean isPreset() {
        return getBoolean("preset");
    }

    public void setCategoryId(Long categoryId) {
        set("category_id", categoryId);
    }

    public void setDescription(ILocaleString description) {
        set("description", description);
    }

    public void setEnable(boolean enable) {
        set("enable", enable);
    }

    /**
     * The bill entity number is stored under entity_id, not entitynumber as on the other entities
     * here. A caller that reads it back has to use that key.
     */
    public void setEntityNumber(String entityNumber) {
        set("entity_id", entityNumber);
    }

    public void setIdentification(String identification) {
        set("identification", identification);
    }

    public void setLevel(String level) {
        set("level", level);
    }

    public void setName(ILocaleString name) {
        set("name", name);
    }

    public void setNumber(String number) {
        set("number", number);
    }

    public void setOrgId(Long orgId) {
        set("org_id", orgId);
    }

    public void setParentId(Long parentId) {
        set("parent_id", parentId);
    }

    /**
     * An int version number of the parent template, stored beside parent_id.
     */
    public void setParentVersion(int parentVersion) {
        set("parentversion", parentVersion);
    }

    /**
     * Sets the preset flag that isPreset reads back under the same key.
     */
    public void setPreset(boolean preset) {
        set("preset", preset);
    }

    public void setProcessType(String processType) {
        set("processtype", processType);
    }

    public void setResourceId(Long resourceId) {
        set("resourceid", resourceId);
    }
}
