package kd.bos.workflow.engine.impl.jobexecutor;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.channel.MessageChannelUtils;
import kd.bos.message.channel.model.MsgChannelInfo;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.bpmn.model.UserTask;
import kd.bos.workflow.engine.WfConfigurationUtil;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.cmd.job.ILocalJobHandleStrategy;
import kd.bos.workflow.engine.impl.cmd.job.JobHandleStrategyFactory;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskHandleLogEntity;
import kd.bos.workflow.engine.impl.util.BpmnModelUtil;
import kd.bos.workflow.engine.msg.AbstractMessageServiceHandler;
import kd.bos.workflow.engine.msg.MessageServiceImpl;
import kd.bos.workflow.engine.msg.MessageServiceUtil;
import kd.bos.workflow.engine.msg.MessageTypeEnum;
import kd.bos.workflow.engine.msg.ctx.MessageContext;
import kd.bos.workflow.engine.msg.info.ToDoInfo;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoProperty;
import kd.bos.workflow.engine.msg.model.yzj.YzjToDoState;
import kd.bos.workflow.engine.msg.util.yzj.YunzhijiaCommonUtil;
import kd.bos.workflow.engine.msg.util.yzj.YunzhijiaToDoUtil;
import kd.bos.workflow.exception.ExceptionUtil;
import kd.bos.workflow.exception.WFErrorCode;
import kd.bos.workflow.exception.WFMessageServiceException;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

/**
 * 通用的待办任务处理器
 */
public class ToDoJobHandler extends AbstractJobHandler {
  private static Log logger = LogFactory.getLog(ToDoJobHandler.class);

  /**
   * Keys of the map restored from the job configuration: CONTEXT and MODEL hold JSON strings, and
   * SERVICE_KEY holds the channel name.
   */
  public static final String CONTEXT = "context";

  public static final String MODEL = "model";

  public static final String SERVICE_KEY = "service";

  public static final String TYPE = "async-todo";
  public static final String SERVICETYPE = "serviceType";


  @Override
  public String getType() {
    return TYPE;
  }

  @Override
  public void execute(JobEntity job, String configuration, ExecutionEntity execution,
      CommandContext commandContext) {
    try {
      Map<String, Object> payload = this.restoreContext(configuration);
      String jsonContext = (String) payload.get(CONTEXT);
      String jsonModel = (String) payload.get(MODEL);
      String service = (String) payload.get(SERVICE_KEY);
      MessageContext ctx = SerializationUtils.fromJsonString(jsonContext, MessageContext.class);
      ToDoInfo model = SerializationUtils.fromJsonString(jsonModel, ToDoInfo.class);
      logger.info(String.format("async-todo-job Id[%s], rootjobId[%s], taskId[%s] start execute",
          job.getId(), job.getRootJobId(), model.getTaskId()));
      MessageServiceImpl impl = (MessageServiceImpl) commandContext.getMessageService();

      // A missing handler is tolerated only for sysnotice, which ends the job with a warning. Any
      // other channel name throws a WFMessageServiceException, which the catch below rethrows
      // unchanged.
      if (impl.getService(service) == null) {
        if ("sysnotice".equalsIgnoreCase(service)) {
          // 消息错误不记录报错日志
          logger.warn(String.format("渠道[%s]不可用", service));
          return;
        } else {
          throw new WFMessageServiceException(null, WFErrorCode.emptyErrorCode(),
              String.format("%s channel is not enable", service));
        }
      }

      Object immeRetry = commandContext.getAttribute("immediately");
      // Immediate retry stays on unless the attribute is exactly Boolean.FALSE; a missing
      // attribute gives true.
      ctx.setImmediatelyRetry(!Boolean.FALSE.equals(immeRetry));

      //增加待办渠道是否可用的检测
      if (!WfConfigurationUtil.isEnabledStrandardChannel(service)) {
        // 消息错误不记录报错日志
        logger.warn(String.format("渠道[%s]不可用", service));
        return;
      }
      //target的消息渠道
      model.getParams().put(SERVICETYPE, service);
      // A state without a case here falls to default and the job ends without calling the channel.
      switch (model.getState()) {
        case NEW:
          this.createToDo(commandContext, service, ctx, model, impl);
          break;
        case DEAL:
          this.dealToDo(service, ctx, model, impl);
          break;
        case DELETE:
          this.deleteToDo(service, ctx, model, impl);
          break;
        case DELETEANDCREATE:
          this.deleteAndCreateToDo(service, ctx, model, impl);
          break;
        case ONLYCHECK:
          checkToDo(job, commandContext, service, ctx, model, impl);
          break;
        case COMPLETE:
          this.processCompete(service, ctx, impl);
          break;
        case TERMINATE:
          this.processTerminate(service, ctx, impl);
          break;
        case START:
          this.processStart(service, ctx, impl);
          break;
        case PROCESSRESTART:
          this.processRestart(service, ctx, impl);
          break;
        default:
          break;
      }

    } catch (WFMessageServiceException mse) {
      // A WFMessageServiceException is passed on as is. Other KDException types are wrapped with
      // the job, and any remaining exception is wrapped with the messageJobHandlerException error
      // code.
      throw mse;
    } catch (KDException e) {
      throw ExceptionUtil.createWFMessageServiceException(job, e);
    } catch (Exception e) {
      throw ExceptionUtil.createWFMessageServiceException(job, e,
          WFErrorCode.messageJobHandlerException());
    }
  }

  /**
   * Creates the to-do only while the wf_task row still exists. For Yunzhijia coordinate or
   * transfer to-dos, it probes each earlier assignee who is also a recipient and deletes the
   * to-dos Yunzhijia still reports for them. The notify type is read by needDeleteUserList and by
   * the type test below before setNotifyType overwrites it with the channel name, so that order
   * must stay.
   */
  private void createToDo(CommandContext commandContext, String service, MessageContext ctx,
      ToDoInfo model, MessageServiceImpl impl) {
    //判断任务是否真实存在，已经被删除或者撤回的任务不再产生待办
    boolean exist = QueryServiceHelper.exists("wf_task", model.getTaskId());
    if (!exist) {
      logger.info(String.format("任务[%s]可能已经被删除或者被撤回.", model.getTaskId()));
      return;
    }
    List<Long> needCheckUserIds = needDeleteUserList(commandContext, model);
    if (needCheckUserIds.size() > 0) {
      // 保留原始值
      List<Long> orignalUserIds = new ArrayList<>(model.getUserIds().size());
      // The copy is needed because setUserIds below replaces the model's list; restoring it
      // afterwards lets createToDo reach every recipient.
      orignalUserIds.addAll(model.getUserIds());

      // yunzhijiaeco is tested first because a notify type containing it also contains yunzhijia.
      String type = (model.getNotifyType().indexOf("yunzhijiaeco") >= 0)
          ? "yunzhijiaeco" : "yunzhijia";
      List<Long> needDeleteUserIds = new ArrayList<>(needCheckUserIds.size());
      for (Long checkUserId : needCheckUserIds) {
        List<Long> cuIds = new ArrayList<Long>(1);
        cuIds.add(checkUserId);
        // The model is narrowed to one user so that the check request asks about that user alone.
        model.setUserIds(cuIds);
        boolean userTodoExist = checkUserToDo(ctx, model, type);
        if (userTodoExist) {
          needDeleteUserIds.add(checkUserId);
        }
      }

      if (needDeleteUserIds.size() > 0) {
        model.setUserIds(needDeleteUserIds);
        impl.getService(service).deleteToDo(ctx, model);
      }

      // 恢复传递的用户ID
      model.setUserIds(orignalUserIds);
    }
    //设置当前消息渠道是否支持云之家快捷移动审批
    checkSupportQuickaggre(service, model, commandContext);
    model.setNotifyType(service);
    impl.getService(service).createToDo(ctx, model);
  }

  private void dealToDo(String service, MessageContext ctx, ToDoInfo model,
      MessageServiceImpl impl) {
    impl.getService(service).dealToDo(ctx, model);
  }

  private void deleteToDo(String service, MessageContext ctx, ToDoInfo model,
      MessageServiceImpl impl) {
    impl.getService(service).deleteToDo(ctx, model);
  }

  private void deleteAndCreateToDo(String service, MessageContext ctx, ToDoInfo model,
      MessageServiceImpl impl) {
    // One handler deletes and then recreates the to-do with the same model, so the old entry is
    // gone before the new one is sent.
    AbstractMessageServiceHandler handler = impl.getService(service);

    handler.deleteToDo(ctx, model);
    handler.createToDo(ctx, model);
  }

  private boolean checkToDo(JobEntity job, CommandContext commandContext, String service,
      MessageContext ctx, ToDoInfo model, MessageServiceImpl impl) {
    // A displayed task was restored after a withdrawal, so this check is dropped and true is
    // returned; SSC approver tasks also return true without a check.
    QFilter id = new QFilter("id", "=", model.getTaskId());
    QFilter display = new QFilter("display", "=", Boolean.TRUE);
    QFilter[] filters = {id, display};
    boolean exist = QueryServiceHelper.exists("wf_task", filters);
    if (exist) {
      //任务已经被重新恢复（撤回引起), 原有的check作废
      logger.info(String.format("任务[%s]已经被重新恢复(撤回引起),原有的check作废", model.getTaskId()));
      return true;
    }
    //共享任务的情况不做check
    DynamicObject obj = BusinessDataServiceHelper.loadSingle(model.getTaskId(), "wf_hitaskinst",
        "category");
    // obj is null when no history task instance exists; category is then null and the SSC test is
    // skipped.
    String category = obj == null ? null : obj.getString("category");
    if (WfUtils.isNotEmpty(category) && BpmnModelUtil.instanceofSSCApprover(category)) {
      logger.debug(String.format("任务[%s]为共享任务不做CHECK", model.getTaskId()));
      return true;
    }
    Object env = commandContext.getAttribute("scheduleEnv");
    AbstractMessageServiceHandler handler = impl.getService(service);
    // Outside a scheduled run, where scheduleEnv is absent, a retries value below 2 deals the
    // to-do before checking it (retries = 1 gives dealAndCheckTodo). Inside a scheduled run, only
    // retries above 3 do so (retries = 3 only checks).
    if (env == null) {
      if (job.getRetries() < 2) {
        dealAndCheckTodo(ctx, model, handler);
      } else {
        handler.checkTodo(ctx, model);
      }
    } else {
      if (job.getRetries() > 3) {
        dealAndCheckTodo(ctx, model, handler);
      } else {
        handler.checkTodo(ctx, model);
      }
    }
    return false;
  }

  private void processCompete(String service, MessageContext ctx, MessageServiceImpl impl) {
    impl.getService(service).completeProcessInstance(ctx, ctx.getProcessInstanceId());
  }

  private void processTerminate(String service, MessageContext ctx, MessageServiceImpl impl) {
    // For yunzhijiaup a termination is reported as a completion; every other channel deletes the
    // process instance.
    if (service.equalsIgnoreCase("yunzhijiaup")) {
      impl.getService(service).completeProcessInstance(ctx, ctx.getProcessInstanceId());
    } else {
      impl.getService(service).deleteProcessInstance(ctx, ctx.getProcessInstanceId());
    }
  }

  private void processStart(String service, MessageContext ctx, MessageServiceImpl impl) {
    impl.getService(service).startProcessInstance(ctx, ctx.getProcessInstanceId());
  }

  /**
   * PROCESSRESTART makes no channel call.
   */
  private void processRestart(String service, MessageContext ctx, MessageServiceImpl impl) {}

  /**
   * 校验当前消息渠道是否支持云之家快捷审批
   */
  private void checkSupportQuickaggre(String service, ToDoInfo todo, CommandContext commandContext) {
    // isquickagree is set only when the channel's mobile app is cloudHub, the global property
    // yzj.quicklyAgree.precalcnextparticipant parses as true, and the task is found and is not a
    // business task. The value is then hasNextUser for the task's business key; otherwise the
    // param stays unset.
    MsgChannelInfo channelConfig = MessageChannelUtils.getChannelConfig(service);
    //只有云之家超级APP支持快捷审批
    if ("cloudHub".equals(channelConfig.getMobileapp())) {
      Object quicklyAgree = MessageServiceUtil.getConfigCenterProperty("global",
          "yzj.quicklyAgree.precalcnextparticipant");
      if (StringUtils.isNotBlank(quicklyAgree) && Boolean.parseBoolean((String) quicklyAgree)) {
        // 使用BO单对应id
        TaskEntity task = commandContext.getTaskEntityManager().findById(todo.getTaskId());
        if (task != null && !task.isBizTask()) {
          Boolean hasNextUser = hasNextUser(task.getBusinessKey());
          todo.getParams().put("isquickagree", hasNextUser);
        }
      }
    }
  }

  /**
   * 下一节点是否有除图片节点外的其它参与人
   */
  private boolean hasNextUser(String businessKey) {

    // Returns false as soon as a next user-task node other than SSCImageUploadNew has a users list
    // that is present but empty. A null users list or a null node list counts as having users.
    // Example: an SSCImageUploadNew node with an empty list plus an approval node with 2 users
    // gives true.
    WorkflowService wfService =
        ServiceFactory.getService(WorkflowService.class);
    List<Map<String, Object>> nextUserTaskNode =
        wfService.getTaskService().getNextUserTaskNode(businessKey);
    if (nextUserTaskNode != null) {
      for (int i = 0, len = nextUserTaskNode.size(); i < len; i++) {
        Map<String, Object> nextNode = nextUserTaskNode.get(i);
        if ((nextNode.get("nextNode") instanceof UserTask)) {
          if ("SSCImageUploadNew".equals(((UserTask) nextNode.get("nextNode")).getType())) {
            continue;
          }
        }

        if (nextNode.get("users") != null && ((List) nextNode.get("users")).isEmpty()) {
          return Boolean.FALSE;
        }
      }
    }

    return Boolean.TRUE;
  }

  /**
   * Collects the distinct assignees of this task's coordinate and transfer handle logs who are
   * also recipients of the to-do. This runs only when the notify type contains yunzhijia and the
   * to-do type is coordinate or transfer; otherwise the list is empty. Example: logs for users 7,
   * 7 and 9 with recipients [7, 8] give [7].
   */
  private List<Long> needDeleteUserList(CommandContext commandContext, ToDoInfo model) {
    List<Long> deleteUserIds = new ArrayList<Long>();

    List<Long> todoUserIds = model.getUserIds();
    String todoType = model.getTodoType();
    if ((model.getNotifyType().indexOf("yunzhijia") >= 0)
        && (todoType.equalsIgnoreCase(MessageTypeEnum.COORDINATE.getNumber())
            || todoType.equalsIgnoreCase(MessageTypeEnum.TRANSFER.getNumber()))) {
      String[] types = new String[] {MessageTypeEnum.COORDINATE.getNumber(),
          MessageTypeEnum.TRANSFER.getNumber()};
      List<TaskHandleLogEntity> taskHandleLogList =
          commandContext.getTaskHandleLogEntityManager().getTaskHandleLogs(model.getTaskId(), null,
              types);

      if (taskHandleLogList != null && taskHandleLogList.size() > 0) {
        for (TaskHandleLogEntity taskHandleLogEntity : taskHandleLogList) {
          Long assigneeId = taskHandleLogEntity.getAssigneeid();

          if (!deleteUserIds.contains(assigneeId) && (todoUserIds.contains(assigneeId))) {
            deleteUserIds.add(assigneeId);
          }
        }
      }
    }

    return deleteUserIds;
  }

  /**
   * The check runs five seconds after the deal call. An interrupt ends the wait early and re-sets
   * the thread's interrupt flag, and the check still runs.
   */
  private void dealAndCheckTodo(MessageContext ctx, ToDoInfo model,
      AbstractMessageServiceHandler handler) {
    handler.dealToDo(ctx, model);
    try {
      Thread.sleep(5000);
    } catch (InterruptedException e) {
      logger.error(WfUtils.getExceptionStacktrace(e));
      Thread.currentThread().interrupt();
    }
    handler.checkTodo(ctx, model);
  }

  /**
   * Sends one CHECK request per Yunzhijia property built for the single user on the model. A
   * response whose data.check is true sets the result from its counts: dealCount 0 and undelCount
   * 0 give false, while dealCount 0 and undelCount 2 give true. A response without data, or with
   * check false, leaves the result unchanged. Any exception is logged and the value reached so far
   * is returned, which is false if none was reached.
   */
  private boolean checkUserToDo(MessageContext ctx, ToDoInfo info, String type) {
    boolean userTodoExist = false;
    List<YzjToDoProperty> yzjToDoProperties;
    try {
      yzjToDoProperties =
          YunzhijiaToDoUtil.transformToDo(ctx, info, YzjToDoState.CHECK, type);

      for (YzjToDoProperty yzjToDoProperty : yzjToDoProperties) {
        JSONObject bodyData =
            YunzhijiaToDoUtil.buildYzjBodyData(info, yzjToDoProperty, null, YzjToDoState.CHECK,
                type);
        JSONObject result =
            YunzhijiaCommonUtil.sendHttpRequest(yzjToDoProperty, bodyData, YzjToDoState.CHECK,
                type);
        logger.info(String.format("使用系统配置的APPID Check！SourceId: %s, userId: %s",
            yzjToDoProperty.getAppId(), yzjToDoProperty.getUserid()));

        JSONObject data = result.getJSONObject("data");
        if (data != null) {
          boolean check = data.getBoolean("check");
          if (check) {
            int dealCount = data.getIntValue("dealCount");
            int undelCount = data.getIntValue("undelCount");
            if (dealCount == 0 && undelCount == 0) {
              userTodoExist = false;
            } else {
              userTodoExist = true;
            }
          }
        }
      }
    } catch (Exception e) {
      logger.error("check todo is fail and the msg is " + e.getMessage());
    }
    return userTodoExist;
  }

  /**
   * 校验同一渠道下创建待办的任务是否已执行完成，未完成则抛出异常等待重试
   */
  private void checkCreateTaskExtis(JobEntity job, ToDoInfo.State state, String channle, Long taskId) {
    // Only DEAL and DELETE jobs are examined. Among the channel jobs found for this job, NEW jobs
    // for the same task and channel are inspected: a completed one clears the flag and stops the
    // scan, and any other state sets it. A set flag throws KDBizException to stop this job. Lookup
    // or parse errors are logged at debug level and leave the flag as it was.
    boolean extisCreateTaskJob = false;
    try {
      if (ToDoInfo.State.DEAL.equals(state) || ToDoInfo.State.DELETE.equals(state)) {
        ILocalJobHandleStrategy strategy =
            JobHandleStrategyFactory.getLocalJobHandleStrategy(job.getJobType());
        DynamicObjectCollection objects = strategy.findChannelTasksByJobExecuteJob(job);
        if (objects != null && objects.size() > 0) {
          for (DynamicObject object : objects) {
            String config = object.getString("jobhandlerconfiguration");
            Map<String, Object> pay = this.restoreContext(config);
            String channel = (String) pay.get(SERVICE_KEY);

            String result = object.getString("state");

            ToDoInfo objModel =
                SerializationUtils.fromJsonString((String) pay.get(MODEL), ToDoInfo.class);

            if (ToDoInfo.State.NEW.equals(objModel.getState())
                && taskId.equals(objModel.getTaskId())) {
              if (!channle.equals(channel)) {
                continue;
              }
              if ("completed".equals(result)) {
                extisCreateTaskJob = false;
                break;
              } else {
                extisCreateTaskJob = true;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      log.debug("get job is failed and message :" + WfUtils.getExceptionStacktrace(e));
    }
    if (extisCreateTaskJob) {
      throw new KDBizException(
          "The job that created the pending task has not been executed, and the current job has stopped executing and is waiting for a retry");
    }
  }
}
