/*
 * Each method asks the configuration for the entity manager of the given entity number on every
 * call and queries it with the filters, fields and order passed in. findEntityById reuses that
 * query with a single id condition and no order. Process models come from ProcessDefinitionUtil
 * instead.
 */
package kd.bos.workflow.engine.impl;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;

/**
 * Reads entities through the configuration's manager of their entity number.
 */
public class RepositoryServiceImpl implements RepositoryService {

    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public RepositoryServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> findEntitiesByFilters(String entityNumber, QFilter[] filters, String fields, String orderBy) {
        // Unchecked cast: T is whatever the caller assumes, and a wrong T fails only when an
        // element is used.
        return (List<T>) processEngineConfiguration.getEntityManager(entityNumber)
                .findByQueryFilters(filters, fields, orderBy);
    }

    @Override
    public Object findEntityById(Long id, String entityNumber, String fields) {
        List<?> entities = processEngineConfiguration.getEntityManager(entityNumber)
                .findByQueryFilters(new QFilter[] {new QFilter("id", "=", id)}, fields, null);
        return entities.isEmpty() ? null : entities.get(0);
    }

    @Override
    public BpmnModel getBpmnModel(Long processDefinitionId, Long processInstanceId) {
        return ProcessDefinitionUtil.getBpmnModel(processDefinitionId, processInstanceId);
    }
}
