/*
 * Binds the generic manager to wf_hicomment and wraps each row as a CommentEntity.
 */
package kd.bos.workflow.engine.impl.persistence.entity.task;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class CommentEntityManager extends AbstractEntityManager<CommentEntity> {

    public CommentEntityManager() {
        super(CommentEntity.ENTITY_NUMBER, CommentEntity::new);
    }
}
