/*
 * Computes a localized present-assignee text for a process instance and writes it back.
 * calculateValue walks the instance's child executions and builds one "activity／assignees" part
 * per visited node; on a non-withdraw end or terminate, it uses the execution's activity name
 * instead. It returns the text serialized as JSON. insertToDB deserializes that string, truncates
 * it, and stores it on every historic task, the process-instance execution, its super execution
 * and the comments of those tasks. Yunzhijia tasks under one parent task are merged into a single
 * part through an index map that calculateValue shares with getCurrentAssigenByTask.
 */
package kd.bos.workflow.util.concurrent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.BoundaryEvent;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.CallActivity;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.FlowNode;
import kd.bos.workflow.bpmn.model.UserTask;
import kd.bos.workflow.engine.WfConfigurationUtil;
import kd.bos.workflow.engine.WfMultiLangUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricIdentityLinkEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntity;
import kd.bos.workflow.engine.impl.persistence.entity.task.CommentEntityManager;
import kd.bos.workflow.engine.impl.util.BpmnModelUtil;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;

/**
 * 更新历史任务的当前处理人
 *
 */
public class HiTaskPresentAssigneeUpdater extends AbstractConcurrentInfoHandler {
    
    private static final Integer BATCHCOUNT = 500;

    private static Log logger = LogFactory.getLog(HiTaskPresentAssigneeUpdater.class);

    /**
     * The cache info, execution and params go to AbstractConcurrentInfoHandler; the execution and
     * params fields used below come from there.
     */
    public HiTaskPresentAssigneeUpdater(String cacheInfo, ExecutionEntity execution, Map<String, Object> params) {
        super(cacheInfo, execution, params);
    }
    
    @Override
    public String calculateValue(CommandContext commandContext) {

        ILocaleString presentAssigen = null;
        
        // Defaults to false when absent; a non-Boolean value would fail the cast.
        Boolean isWithdraw = params.get("iswithdraw") != null ? (Boolean) params.get("iswithdraw") : Boolean.FALSE;
        // "end" is matched case-sensitively and "terminate" case-insensitively; on withdraw, even
        // these events rebuild the text from the executions.
        if (!isWithdraw && ("end".equals(execution.getEventName()) || "terminate".equalsIgnoreCase(execution.getEventName()))) {
            presentAssigen = execution.getActivityName();
        } else {
            Long rootProInstId = execution.getProcessInstanceId();
            ExecutionEntityManager executionMgr = commandContext.getExecutionEntityManager();
            // Executions collected for a withdraw take precedence; only when none are present are
            // the child executions queried by process instance.
            List<ExecutionEntity> execEntityList = commandContext.getWithdrawExes();
            if (execEntityList == null || execEntityList.isEmpty()) {
                execEntityList = executionMgr.findChildExecutionsByProcessInstanceId(rootProInstId);
            }
            BpmnModel bpmnModel = ProcessDefinitionUtil.getBpmnModel(execution.getProcessInstance().getProcessDefinitionId(), rootProInstId);
            kd.bos.workflow.bpmn.model.Process process = bpmnModel.getMainProcess();
            List<ILocaleString> currentAssigenList = new ArrayList<ILocaleString>();
            // 用于云之家处理
            Map<Long, Integer> yunzhijiaTasks = new HashMap<>();
            
            // Used as a set of visited flow element ids so each ordinary node contributes one part
            // even when several executions sit on it.
            Map<String,String> flowElementIds = new HashMap<String,String>(execEntityList.size());
            for (ExecutionEntity exec : execEntityList) {
                if (exec.isScope() || exec.isBillExecution()) {
                    continue;
                }
                
                // Inactive executions are skipped, except during a withdraw when they wait at a
                // FlowNode whose join is TRUE and whose inSet is enterwhenallarrive.
                if(!exec.isActive()){//挂起的网关节点不亮
                    FlowElement curFlowElement = bpmnModel.getMainProcess().getFlowElement(exec.getActivityId(), true);
                    if(!isWithdraw || !(curFlowElement instanceof FlowNode)){
                        continue;
                    }else{
                        FlowNode flowNode = (FlowNode)curFlowElement;
                        if(flowNode.getJoin() == null || !flowNode.getJoin() || !"enterwhenallarrive".equals(flowNode.getInSet())){
                            continue;
                        }
                    }
                }
                FlowElement flowElement = null;
                // The handled execution's own element is preferred when it is a non-boundary
                // FlowNode. Other executions resolve their element by activity id, fall back to
                // their current element, and are skipped if it has no name.
                if (execution.getCurrentFlowElement() instanceof FlowNode
                    && !(execution.getCurrentFlowElement() instanceof BoundaryEvent) && execution.getId().equals(exec.getId())) {
                    flowElement = execution.getCurrentFlowElement();
                } else {
                    FlowElement elem = process.getFlowElement(exec.getActivityId(), true);
                    if(elem instanceof BoundaryEvent){//当前活动为边界事件 跳过
                        continue;
                    }
                    if(elem==null && exec.getCurrentFlowElement()!=null){
                        elem = exec.getCurrentFlowElement();
                    }
                    if (elem != null && WfUtils.isNotEmpty(elem.getName())) {
                        flowElement = elem;
                    }
                }
                if(flowElement == null){
                    continue;
                }
                // 云之家任务每个分支都要处理，其他节点只处理一次
                if (BpmnModelUtil.instanceofYunzhijiaTask(flowElement.getType()) || !flowElementIds.containsKey(flowElement.getId())) {
                    flowElementIds.put(flowElement.getId(),flowElement.getId());
                } else {
                    continue;
                }
                if (flowElement instanceof UserTask) {
                    ILocaleString currentAssigen = getCurrentAssigenByTask(commandContext, flowElement, exec, yunzhijiaTasks, currentAssigenList, params, isWithdraw);
                    // A null or blank result means the branch was merged into an earlier Yunzhijia
                    // part and adds nothing new.
                    if (StringUtils.isNotBlank(currentAssigen)) {
                        currentAssigenList.add(currentAssigen);
                    }
                } else if (flowElement instanceof CallActivity)  {// 嵌入子流程
                    // Uses the parent's activity name when the execution has none, giving e.g.
                    // "Sub(Alice)".
                    ILocaleString callActivityName = WfMultiLangUtils.jointILocaleString((WfUtils.isEmpty(exec.getActivityName()) ? exec.getParent().getActivityName() : exec.getActivityName()), exec.getPresentAssignee(), "(", null, ")");
                    currentAssigenList.add(callActivityName);
                } else {
                    currentAssigenList.add(exec.getActivityName());
                }
            }
            // Parts are joined with "；", e.g. "Approve／Alice；Review／Bob".
            presentAssigen = WfMultiLangUtils.jointCollectionLocaleString(currentAssigenList, "；");
        }
        
        return SerializationUtils.toJsonString(presentAssigen);
    }
    
    @Override
    public void insertToDB(String value, CommandContext commandContext) {
        Long processInstanceId = execution.getProcessInstanceId();
        // A blank or missing instance id ends the method without writing.
        if(!StringUtils.isNotBlank(processInstanceId)) {
            return ;
        }
        
        ILocaleString presentAssignee = SerializationUtils.fromJsonString(value, LocaleString.class);
        
        if (WfUtils.isEmpty(presentAssignee)) {
            return;
        }
        logger.debug("insertToDB_presentAssigen:" + value);

        //获取同流程实例的所有历史任务
        HistoricTaskInstanceEntityManager hitaskMgr = commandContext.getHistoricTaskInstanceEntityManager();
        QFilter filter = new QFilter("processinstanceid", "=", processInstanceId);
        List<HistoricTaskInstanceEntity> hiTasks = hitaskMgr.findByQueryFilters(new QFilter[] {filter});
        ILocaleString presentAssigneeForComment = new LocaleString();
        // Each language value is cut to 2000 characters for tasks and executions, and to 1000 for
        // the comment copy.
        for (Map.Entry<String,String> entry:presentAssignee.entrySet()) {
        	presentAssignee.setItem(entry.getKey(), StringUtils.substring(entry.getValue(), 0, 2000));
        	presentAssigneeForComment.setItem(entry.getKey(), StringUtils.substring(entry.getValue(), 0, 1000));
		}
        
        int len = hiTasks.size();
        // Every historic task of the instance, finished or not, receives the same value.
        for (int i = 0; i < len; i++) {
            HistoricTaskInstanceEntity hitaskInst = hiTasks.get(i);
            hitaskInst.setPresentAssignee(presentAssignee);
            hitaskMgr.update(hitaskInst);
        }
        
        ExecutionEntityManager executionEntityManager = commandContext.getExecutionEntityManager();
        ExecutionEntity procInst = executionEntityManager.findById(processInstanceId);
        if(procInst!=null) {
            procInst.setPresentAssignee(presentAssignee);
            executionEntityManager.update(procInst);
            // 子流程
            if (procInst.getSuperExecution() != null ) {
                procInst.getSuperExecution().setPresentAssignee(presentAssignee);
                executionEntityManager.update(procInst.getSuperExecution());
                // 子流程流程实例更新父流程的流程实例的当前处理人
                ConcurrentDataUpdateUtil.updatePresentAssignee(procInst.getSuperExecution(), commandContext, null);
            }
        }
        CommentEntityManager commentEntityManager = commandContext.getCommentEntityManager();
        // Comments are matched by the ids of the historic tasks loaded above and get the
        // 1000-character copy.
        QFilter f = new QFilter("taskid", "in", hiTasks.stream().map(e -> e.getId()).collect(Collectors.toList()));
        List<CommentEntity> hiComments = commentEntityManager.findByQueryFilters(new QFilter[] {f});
        hiComments.forEach(hiComment -> {
			hiComment.setPresentAssignee(presentAssigneeForComment);
			commentEntityManager.update(hiComment);
		});
        
    }

    /**
     * 获取当前任务的算签
     * 
     * @param isWithdraw 撤回
     */
    private static ILocaleString getCurrentAssigenByTask(CommandContext commandContext, 
            FlowElement flowElement, ExecutionEntity exec, Map<Long, Integer> yunzhijiaTasks, List<ILocaleString> currentAssigenList, Map<String, Object> param, Boolean isWithdraw) {
        // Returns "activity／names" for a user task, or null when it only extended an earlier
        // Yunzhijia part; without a current task, the name part stays empty.
        ILocaleString assigen = new LocaleString();
        ILocaleString activityName = exec.getActivityName();
        boolean userDisplaySetting = WfConfigurationUtil.isDisplaySetting();
        if (exec.getCurrentTask() != null) {
            // 开始节点默认设置为提交人
            if (BpmnModelUtil.isFirstNodeByModel((UserTask)flowElement)
                && exec.getCurrentTask().getIdentityLinks().isEmpty()) {
                // A first node with no participants shows the starter instead, formatted when the
                // display setting is on.
                assigen = userDisplaySetting ? exec.getCurrentTask().getStartNameFormat() : exec.getCurrentTask().getStartName();
                return WfMultiLangUtils.jointILocaleString(activityName,assigen,"／");
            }
            // A withdraw reads participants from history; entries with a trust name are left out
            // and the rest are joined with "，".
            if(isWithdraw) {
                 List<HistoricIdentityLinkEntity> hiIdentityLinks = commandContext.getHistoricIdentityLinkEntityManager()
                         .findHistoricIdentityLinksByTaskId(exec.getCurrentTaskId());
                 for(int i = 0; i < hiIdentityLinks.size();i++) {
                     HistoricIdentityLinkEntity identityLinkEntity = hiIdentityLinks.get(i);
                     if (WfUtils.isEmpty(identityLinkEntity.getTrustName())) {
                         if (userDisplaySetting) {
                             assigen = WfMultiLangUtils.jointILocaleString(assigen, identityLinkEntity.getUserNameFormatter(), "，");
                         } else {
                             assigen = WfMultiLangUtils.jointILocaleString(assigen, identityLinkEntity.getUserName(), "，");
                         }
                     }
                 }
             }else {
             List<IdentityLinkEntity> identityLinks;
             // 参数中标记过的任务从数据库重新读取参与人
             if( exec.getCurrentTaskId() != null &&  exec.getCurrentTaskId().equals(param.get(String.valueOf(exec.getCurrentTaskId())))) {
                 identityLinks = commandContext.getIdentityLinkEntityManager()
                         .findIdentityLinksByTaskId(exec.getCurrentTaskId() );
             }else {
                 identityLinks = exec.getCurrentTask().getIdentityLinks();
             }
             for(int i = 0; i < identityLinks.size();i++) {
                 IdentityLinkEntity identityLinkEntity = identityLinks.get(i);
                 // Links with a trust name and coordinate links are left out; the first name
                 // starts the list and later ones follow after "，".
                 if (WfUtils.isEmpty(identityLinkEntity.getTrustName()) && !"coordinate".equals(identityLinkEntity.getType())) {
                     ILocaleString taskAssigen = getAssigen(identityLinkEntity, userDisplaySetting);
                     if (WfUtils.isEmpty(assigen)) {
                         assigen = taskAssigen;
                     } else {
                         assigen = WfMultiLangUtils.jointILocaleString(assigen, taskAssigen, "，");
                     }
                 }
             }
             
             }// 非撤销
             
        }
        
        // Yunzhijia tasks are grouped by the parent's current task. The first branch records the
        // index its part will take, which equals the list size because the caller appends the
        // returned value next.
        if (BpmnModelUtil.instanceofYunzhijiaTask(flowElement.getType()) && exec.getParent().getCurrentTask() != null) {
            if (StringUtils.isNotBlank(yunzhijiaTasks.get(exec.getParent().getCurrentTaskId()))) {
                // Later branches append their names to that recorded part and return null so the
                // caller adds no second part.
                currentAssigenList.set(yunzhijiaTasks.get(exec.getParent().getCurrentTaskId()), joinYunzhijiaTaskPresentAssigne(
                    currentAssigenList.get(yunzhijiaTasks.get(exec.getParent().getCurrentTaskId())), assigen));
                return null;
            }
            activityName = exec.getParent().getActivityName();
            yunzhijiaTasks.put(exec.getParent().getCurrentTaskId(), currentAssigenList.size());
        }
        return WfMultiLangUtils.jointILocaleString(activityName,assigen,"／");
    }

    /**
     * 把新的处理人追加到云之家任务已有的当前处理人后面
     */
    private static ILocaleString joinYunzhijiaTaskPresentAssigne(ILocaleString taskPresentAssigen, ILocaleString assigen) {
        // An empty addition keeps the existing part unchanged.
        if (WfUtils.isEmpty(assigen)) {
            return taskPresentAssigen;
        }
        ILocaleString newStr = new LocaleString();
        for(Lang lang : WfUtils.getSupportLangs()){
        	 String lan = lang.toString();
        	 // A language without its own value falls back to toString() of the whole locale
        	 // string.
        	 String oldAssigne = WfUtils.isEmpty(taskPresentAssigen.get(lan)) ? taskPresentAssigen.toString() : taskPresentAssigen.get(lan); 
        	 String newAssigne = WfUtils.isEmpty(assigen.get(lan)) ? assigen.toString() : assigen.get(lan);
        	 // Example: "Approve" plus "Bob" gives "Approve／Bob", while "Approve／Alice" plus "Bob"
        	 // gives "Approve／Alice，Bob".
        	 if (!oldAssigne.contains("／")) {
                 oldAssigne = new StringBuilder(oldAssigne).append("／").toString();
                 newStr.setItem(lan,String.format("%s%s", oldAssigne,newAssigne));
             } else {
                 newStr.setItem(lan,String.format("%s%s%s", oldAssigne, "，", newAssigne));
             }
		}
        return newStr;
    }

    private static ILocaleString getAssigen(IdentityLinkEntity identityLinkEntity, boolean isDisplaySetting) {
        // The formatter form is used when the workflow display setting is on, and the plain user
        // name otherwise.
        if (isDisplaySetting) {
            return identityLinkEntity.getUserNameFormatter();
        } else {
            return identityLinkEntity.getUserName();
        }
    }

}
