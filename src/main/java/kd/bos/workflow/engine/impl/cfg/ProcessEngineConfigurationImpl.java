/*
 * Wires one engine instance together: field initializers build the command executor, the four
 * services, the task helper, the event dispatcher and the message service, and then the
 * constructor registers the entity managers and the two job handlers. The executor and every
 * service receive this configuration while the field initializers run, before the constructor
 * body. A lookup made from their constructors would therefore find no entity manager or job
 * handler yet. After construction the maps are only read through the getters, except that
 * getJobHandlers hands out the live map.
 */
package kd.bos.workflow.engine.impl.cfg;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.engine.WfConfigurationUtil;
import kd.bos.workflow.engine.delegate.event.ActivitiEventDispatcher;
import kd.bos.workflow.engine.delegate.event.impl.ActivitiEventDispatcherImpl;
import kd.bos.workflow.engine.impl.HistoryServiceImpl;
import kd.bos.workflow.engine.impl.ManagementServiceImpl;
import kd.bos.workflow.engine.impl.RepositoryServiceImpl;
import kd.bos.workflow.engine.impl.TaskServiceImpl;
import kd.bos.workflow.engine.impl.interceptor.CommandExecutor;
import kd.bos.workflow.engine.impl.interceptor.CommandExecutorImpl;
import kd.bos.workflow.engine.impl.jobexecutor.JobHandler;
import kd.bos.workflow.engine.impl.jobexecutor.TaskCompensationJobHandler;
import kd.bos.workflow.engine.impl.jobexecutor.ToDoJobHandler;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelDataChangeLogEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.design.ProcessCategoryEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricIdentityLinkEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.job.FailedJobEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessInfoEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.DelegateSettingEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.HistoricDelegateSettingEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateCategoryEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.CirculateRelationEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskHandleLogEntityManager;
import kd.bos.workflow.engine.impl.util.TaskHelper;
import kd.bos.workflow.engine.msg.MessageServiceImpl;

/**
 * Builds and holds the engine: the command executor, the entity managers, the services, the job
 * handlers by type, the task helper, the event dispatcher and the message service.
 */
public class ProcessEngineConfigurationImpl {

    /**
     * Initialized first, since fields are initialized in declaration order; it receives this
     * before any manager is registered.
     */
    private final CommandExecutor commandExecutor = new CommandExecutorImpl(this);

    /**
     * Keyed by the concrete manager class; the insertion order is kept so that
     * getEntityManager(String) scans the managers in registration order.
     */
    private final Map<Class<?>, AbstractEntityManager<?>> entityManagers = new LinkedHashMap<>();

    /**
     * Keyed by each handler's type; a second handler with the same type would replace the first.
     */
    private final Map<String, JobHandler> jobHandlers = new HashMap<>();

    private final RepositoryService repositoryService = new RepositoryServiceImpl(this);

    /**
     * This is the instance getTaskService returns; TaskServiceImpl keeps this configuration to
     * reach the command executor.
     */
    private final TaskService taskService = new TaskServiceImpl(this);

    private final HistoryService historyService = new HistoryServiceImpl(this);

    private final ManagementService managementService = new ManagementServiceImpl(this);

    private final TaskHelper taskHelper = new TaskHelper();

    private final ActivitiEventDispatcher eventDispatcher = new ActivitiEventDispatcherImpl();

    private final MessageServiceImpl messageService = new MessageServiceImpl();

    public ProcessEngineConfigurationImpl() {
        // Each manager is registered under its own class, so one instance per class serves the
        // whole engine.
        register(new ModelEntityManager(), new ProcessCategoryEntityManager(), new ResourceEntityManager(),
                new ModelDataChangeLogEntityManager(), new ProcTemplateEntityManager(), new ProcTemplateCategoryEntityManager(),
                new ProcessDefinitionEntityManager(), new ProcessInfoEntityManager(), new DelegateSettingEntityManager(),
                new HistoricDelegateSettingEntityManager(), new ExecutionEntityManager(), new IdentityLinkEntityManager(),
                new CirculateRelationEntityManager(), new TaskEntityManager(), new CommentEntityManager(),
                new TaskHandleLogEntityManager(), new HistoricTaskInstanceEntityManager(), new HistoricIdentityLinkEntityManager(),
                new HistoricProcessInstanceEntityManager(), new HistoricActivityInstanceEntityManager(), new JobEntityManager(),
                new FailedJobEntityManager());
        // Handlers are looked up by the type string each one returns from getType.
        addJobHandler(new ToDoJobHandler());
        addJobHandler(new TaskCompensationJobHandler());
    }

    /**
     * A later manager of the same class replaces the earlier one, since put overwrites.
     */
    private void register(AbstractEntityManager<?>... managers) {
        for (AbstractEntityManager<?> manager : managers) {
            entityManagers.put(manager.getClass(), manager);
        }
    }

    private void addJobHandler(JobHandler jobHandler) {
        jobHandlers.put(jobHandler.getType(), jobHandler);
    }

    /**
     * This is an exact-class lookup: asking for a superclass or for an unregistered class finds no
     * entry and returns null, because Class.cast passes null through.
     */
    public <T extends AbstractEntityManager<?>> T getEntityManager(Class<T> managerClass) {
        return managerClass.cast(entityManagers.get(managerClass));
    }

    /** The manager of the entity with that number, or null when the engine keeps none. */
    public AbstractEntityManager<?> getEntityManager(String entityNumber) {
        for (AbstractEntityManager<?> manager : entityManagers.values()) {
            // The match ignores case, so "ABC" and "abc" name the same manager; the first match in
            // registration order wins, and a null number matches nothing.
            if (manager.getEntityNumber().equalsIgnoreCase(entityNumber)) {
                return manager;
            }
        }
        return null;
    }

    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }

    public Map<String, JobHandler> getJobHandlers() {
        // Returns the map itself, not a copy, so changes made by a caller reach the engine.
        return jobHandlers;
    }

    public RepositoryService getRepositoryService() {
        return repositoryService;
    }

    public TaskService getTaskService() {
        return taskService;
    }

    public HistoryService getHistoryService() {
        return historyService;
    }

    public ManagementService getManagementService() {
        return managementService;
    }

    public TaskHelper getTaskHelper() {
        return taskHelper;
    }

    public ActivitiEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public MessageServiceImpl getMessageService() {
        return messageService;
    }

    public boolean isEnableBecEventDispatcher() {
        // Read from the workflow configuration on every call rather than fixed at construction.
        return WfConfigurationUtil.isEnableBecEventDispatcher();
    }
}
