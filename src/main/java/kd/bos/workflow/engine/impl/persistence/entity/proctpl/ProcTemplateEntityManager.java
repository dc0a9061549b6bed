package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class ProcTemplateEntityManager extends AbstractEntityManager<ProcTemplateEntity> {

    public ProcTemplateEntityManager() {
        super(ProcTemplateEntity.ENTITY_NUMBER, ProcTemplateEntity::new);
    }

    /** The template with that id, or null when there is none. */
    public ProcTemplateEntity getProcTemplateById(Long templateId) {
        return findById(templateId);
    }
}
