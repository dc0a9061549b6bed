package kd.bos.workflow.engine;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.BpmnModel;

/**
 * Reads the engine's stored entities and process models.
 */
public interface RepositoryService {

    /** The entities of that entity number that match the filters, in the order given. */
    <T> List<T> findEntitiesByFilters(String entityNumber, QFilter[] filters, String fields, String orderBy);

    /** The entity of that entity number with that id, or null. */
    Object findEntityById(Long id, String entityNumber, String fields);

    BpmnModel getBpmnModel(Long processDefinitionId, Long processInstanceId);
}
