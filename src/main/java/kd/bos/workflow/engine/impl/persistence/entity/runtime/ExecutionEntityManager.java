/*
 * Manages wf_execution records as ExecutionEntity objects and adds a query for an instance's
 * non-root executions.
 */
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class ExecutionEntityManager extends AbstractEntityManager<ExecutionEntity> {

    public ExecutionEntityManager() {
        super(ExecutionEntityImpl.ENTITY_NUMBER, ExecutionEntityImpl::new);
    }

    /** The executions of the process instance other than the instance itself. */
    public List<ExecutionEntity> findChildExecutionsByProcessInstanceId(Long processInstanceId) {
        // The two filters together keep rows of the instance and drop the one whose id is the
        // instance id, which is the root. For example, instance 100 with executions 100, 101 and
        // 102 gives 101 and 102.
        return findByQueryFilters(new QFilter[] {new QFilter("processinstanceid", "=", processInstanceId),
            new QFilter("id", "!=", processInstanceId)}, null, "id");
    }
}
