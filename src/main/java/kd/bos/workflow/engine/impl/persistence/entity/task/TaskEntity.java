/*
 * Adds what engine code reads from a pending task on top of AgentTask: process and execution ids,
 * definition key, bill data, starter names and participants. Display, decision and opinion can
 * also be written. TaskEntityImpl implements it over a wf_task record, and
 * ExecutionEntityImpl.getCurrentTask returns it.
 */
package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.List;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.api.AgentTask;
import kd.bos.workflow.engine.impl.persistence.entity.Entity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;

/**
 * A pending task of a process instance.
 */
public interface TaskEntity extends Entity, AgentTask {

    ILocaleString getName();

    Long getProcessInstanceId();

    Long getProcessDefinitionId();

    Long getExecutionId();

    String getTaskDefinitionKey();

    String getBusinessKey();

    String getEntityNumber();

    ILocaleString getEntityName();

    String getBillNo();

    String getCategory();

    ILocaleString getStartName();

    ILocaleString getStartNameFormat();

    /**
     * In TaskEntityImpl each call queries storage again; nothing is cached.
     */
    List<IdentityLinkEntity> getIdentityLinks();

    boolean isBizTask();

    /**
     * display is the only flag here with both a getter and a setter; isBizTask can only be read.
     */
    boolean isDisplay();

    void setDisplay(boolean display);

    String getDecision();

    void setDecision(String decision);

    ILocaleString getOpinion();

    void setOpinion(ILocaleString opinion);
}
