/*
 * Both queries narrow historic activity instances by one set, either bill keys or process instance
 * ids, plus the activity type. They hand the filter pair, fields and order to the configuration's
 * HistoricActivityInstanceEntityManager through findActivities. The manager is looked up again on
 * each call rather than held.
 */
package kd.bos.workflow.engine.impl;

import java.util.List;
import java.util.Set;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntityManager;

/**
 * Reads history through the configuration's managers.
 */
public class HistoryServiceImpl implements HistoryService {

    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public HistoryServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @Override
    public List<HistoricActivityInstanceEntity> getHistoricActivityByBusinessKeysAndActType(Set<String> businessKeys,
            String activityType, String fields, String orderBy) {
        // Matching on the businesskey column returns activities of every process instance of those
        // bills, not just the latest one.
        return findActivities(new QFilter("businesskey", "in", businessKeys), activityType, fields, orderBy);
    }

    @Override
    public List<HistoricActivityInstanceEntity> getHistoricActivityByActivityType(Set<Long> processInstanceIds,
            String activityType, String fields, String orderBy) {
        return findActivities(new QFilter("processinstanceid", "in", processInstanceIds), activityType, fields, orderBy);
    }

    private List<HistoricActivityInstanceEntity> findActivities(QFilter filter, String activityType, String fields, String orderBy) {
        // The two filters are passed together, and the type filter uses "=", so each call returns
        // a single activity type.
        return processEngineConfiguration.getEntityManager(HistoricActivityInstanceEntityManager.class)
                .findByQueryFilters(new QFilter[] {filter, new QFilter("activitytype", "=", activityType)}, fields, orderBy);
    }
}
