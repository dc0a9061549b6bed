/*
 * Exposes a history participant's multi-language texts: the user's name, a formatted form of it
 * and the trust name.
 */
package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A participant of a task kept in the history (wf_hiparticipant).
 */
public class HistoricIdentityLinkEntity extends AbstractEntity {

    /**
     * The entity number its manager binds to.
     */
    public static final String ENTITY_NUMBER = "wf_hiparticipant";

    public HistoricIdentityLinkEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public ILocaleString getTrustName() {
        return getLocaleString("trustname");
    }

    public ILocaleString getUserName() {
        return getLocaleString("username");
    }

    public ILocaleString getUserNameFormatter() {
        return getLocaleString("usernameformatter");
    }
}
