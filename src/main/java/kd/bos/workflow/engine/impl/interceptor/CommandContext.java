/*
 * Holds the per-command state handed to Command.execute: a string-keyed attribute map, a map of
 * loaded objects, close listeners and withdraw executions. It also offers shortcuts that fetch
 * entity managers and the message service from the engine configuration. The configuration is
 * fixed at construction. The collections start empty and are reached only through the methods
 * shown, and nothing returned by the getters is cached here.
 */
package kd.bos.workflow.engine.impl.interceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelDataChangeLogEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.design.ProcessCategoryEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricIdentityLinkEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.job.FailedJobEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessInfoEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.DelegateSettingEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.HistoricDelegateSettingEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateCategoryEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskHandleLogEntityManager;

/**
 * The state of one running command: its attributes, the data entities it has loaded, the
 * listeners to call when it closes, and the engine's entity managers.
 */
public class CommandContext {

    /**
     * Every getter below delegates to it, so a context built with null fails with a
     * NullPointerException on any of them.
     */
    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    /**
     * Keys are unique, so adding an existing key replaces its value. getAttribute returns null
     * both for a missing key and for one stored with null.
     */
    private final Map<String, Object> attributes = new HashMap<>();

    /**
     * Handed out as this same map by getCachedDynamicObj, so callers read and fill it directly for
     * the life of this context.
     */
    private final Map<String, Object> cachedDynamicObj = new HashMap<>();

    /**
     * Kept in insertion order, and a listener added twice is called twice on close.
     */
    private final List<DefaultCommandContextCloseListener> closeListeners = new ArrayList<>();

    /**
     * Returned as this same list by getWithdrawExes, so callers add to it in place.
     */
    private final List<ExecutionEntity> withdrawExes = new ArrayList<>();

    public CommandContext(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    /** Called once the command has finished: runs the close listeners in the order they came. */
    public void close() {
        // Iterates the live list without clearing it, so calling close again runs every listener
        // again. An exception from one listener stops the ones after it.
        for (DefaultCommandContextCloseListener listener : closeListeners) {
            listener.closed(this);
        }
    }

    public void addCloseListener(DefaultCommandContextCloseListener listener) {
        closeListeners.add(listener);
    }

    public void addAttribute(String key, Object value) {
        // put semantics: a repeated key overwrites the earlier value.
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void removeAttribute(String key) {
        // Removing a key that is not present does nothing.
        attributes.remove(key);
    }

    public Map<String, Object> getCachedDynamicObj() {
        return cachedDynamicObj;
    }

    /** The executions a withdraw has gathered; empty unless a withdraw runs in this command. */
    public List<ExecutionEntity> getWithdrawExes() {
        return withdrawExes;
    }

    public ProcessEngineConfigurationImpl getProcessEngineConfiguration() {
        return processEngineConfiguration;
    }

    public Object getMessageService() {
        // Typed as Object, so callers cast to the service type they expect.
        return processEngineConfiguration.getMessageService();
    }

    public ModelEntityManager getModelEntityManager() {
        // Each manager getter looks the manager up by class in the configuration on every call, so
        // which instance comes back is decided by getEntityManager, not here.
        return processEngineConfiguration.getEntityManager(ModelEntityManager.class);
    }

    public ProcessCategoryEntityManager getProcessCategoryEntityManager() {
        return processEngineConfiguration.getEntityManager(ProcessCategoryEntityManager.class);
    }

    public ResourceEntityManager getResourceEntityManager() {
        return processEngineConfiguration.getEntityManager(ResourceEntityManager.class);
    }

    public ModelDataChangeLogEntityManager getModelDataChangeLogEntityManager() {
        return processEngineConfiguration.getEntityManager(ModelDataChangeLogEntityManager.class);
    }

    public ProcTemplateEntityManager getProcTemplateEntityManager() {
        return processEngineConfiguration.getEntityManager(ProcTemplateEntityManager.class);
    }

    public ProcTemplateCategoryEntityManager getProcTemplateCategoryEntityManager() {
        return processEngineConfiguration.getEntityManager(ProcTemplateCategoryEntityManager.class);
    }

    public ProcessDefinitionEntityManager getProcessDefinitionEntityManager() {
        return processEngineConfiguration.getEntityManager(ProcessDefinitionEntityManager.class);
    }

    /**
     * InitProcessInfoEntityCmd takes its create and insert calls from this manager.
     */
    public ProcessInfoEntityManager getProcessInfoEntityManager() {
        return processEngineConfiguration.getEntityManager(ProcessInfoEntityManager.class);
    }

    public DelegateSettingEntityManager getDelegateSettingEntityManager() {
        return processEngineConfiguration.getEntityManager(DelegateSettingEntityManager.class);
    }

    public HistoricDelegateSettingEntityManager getHistoricDelegateSettingEntityManager() {
        return processEngineConfiguration.getEntityManager(HistoricDelegateSettingEntityManager.class);
    }

    public ExecutionEntityManager getExecutionEntityManager() {
        return processEngineConfiguration.getEntityManager(ExecutionEntityManager.class);
    }

    public IdentityLinkEntityManager getIdentityLinkEntityManager() {
        return processEngineConfiguration.getEntityManager(IdentityLinkEntityManager.class);
    }

    /**
     * Its findByTaskIds takes the ids and a flag, and BatchComplateMCTasks passes its compensation
     * flag there.
     */
    public TaskEntityManager getTaskEntityManager() {
        return processEngineConfiguration.getEntityManager(TaskEntityManager.class);
    }

    public CommentEntityManager getCommentEntityManager() {
        return processEngineConfiguration.getEntityManager(CommentEntityManager.class);
    }

    public TaskHandleLogEntityManager getTaskHandleLogEntityManager() {
        return processEngineConfiguration.getEntityManager(TaskHandleLogEntityManager.class);
    }

    /**
     * BillBackOrProcessTerminateCmd uses this getter, while it reaches the history process
     * instance manager through getProcessEngineConfiguration directly. Both routes end in
     * getEntityManager.
     */
    public HistoricTaskInstanceEntityManager getHistoricTaskInstanceEntityManager() {
        return processEngineConfiguration.getEntityManager(HistoricTaskInstanceEntityManager.class);
    }

    public HistoricIdentityLinkEntityManager getHistoricIdentityLinkEntityManager() {
        return processEngineConfiguration.getEntityManager(HistoricIdentityLinkEntityManager.class);
    }

    /**
     * Jobs and failed jobs have separate manager classes and therefore separate lookups.
     */
    public JobEntityManager getJobEntityManager() {
        return processEngineConfiguration.getEntityManager(JobEntityManager.class);
    }

    public FailedJobEntityManager getFailedJobEntityManager() {
        // Like every getter above, this is a fresh lookup by class with no caching in the context.
        return processEngineConfiguration.getEntityManager(FailedJobEntityManager.class);
    }
}
