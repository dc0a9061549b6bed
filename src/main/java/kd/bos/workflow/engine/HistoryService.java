package kd.bos.workflow.engine;

import java.util.List;
import java.util.Set;

import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;

/**
 * Reads the history of processes.
 */
public interface HistoryService {

    /** The activities of the type on the bills, with the given fields, in the given order. */
    List<HistoricActivityInstanceEntity> getHistoricActivityByBusinessKeysAndActType(Set<String> businessKeys,
            String activityType, String fields, String orderBy);

    /** The activities of the type in the process instances, with the given fields, in the given order. */
    List<HistoricActivityInstanceEntity> getHistoricActivityByActivityType(Set<Long> processInstanceIds,
            String activityType, String fields, String orderBy);
}
