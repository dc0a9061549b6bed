package kd.bos.workflow.engine.impl.cmd;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.logging.Log;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.management.SuspensionState;
import kd.bos.workflow.engine.runtime.ProcessInstance;

public abstract class AbstractSetProcessDefinitionStateCmd implements Command<List<ProcessDefinitionEntity>> {
    protected Log logger;
    protected ProcessDefinitionEntity processDefinitionEntity;
    protected Long processDefinitionId;
    public AbstractSetProcessDefinitionStateCmd(Long p0, String p1, Date p2) {
    }
    public AbstractSetProcessDefinitionStateCmd(ProcessDefinitionEntity p0, Date p1) {
    }
    public  List<ProcessDefinitionEntity> execute(CommandContext p0) {
        throw new UnsupportedOperationException("TODO");
    }
    protected abstract  String getDelayedExecutionJobHandlerType();
    protected abstract  String getOperationLogName();
    protected abstract  kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge getOperationNameBridge();
    protected abstract  SuspensionState getProcessDefinitionSuspensionState();
    protected abstract  AbstractSetProcessInstanceStateCmd getProcessInstanceChangeStateCmd(ProcessInstance p0);
}
