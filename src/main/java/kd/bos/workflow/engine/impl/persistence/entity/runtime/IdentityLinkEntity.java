/*
 * Gives read-only access to a wf_participant row: the participant type as a string, plus a
 * localized user name, formatted user name and trust name.
 */
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A participant of a pending task (wf_participant).
 */
public class IdentityLinkEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_participant";

    public IdentityLinkEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public ILocaleString getTrustName() {
        return getLocaleString("trustname");
    }

    public String getType() {
        return getString("type");
    }

    public ILocaleString getUserName() {
        return getLocaleString("username");
    }

    public ILocaleString getUserNameFormatter() {
        return getLocaleString("usernameformatter");
    }
}
