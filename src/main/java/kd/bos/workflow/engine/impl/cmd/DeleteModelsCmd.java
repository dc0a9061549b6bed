/*
 * Deletes workflow models by id and writes an operation-log entry for each model that existed. A
 * missing id does not stop the loop. Log entries go under app type "bpm" for BizFlow models and
 * "wf" for all others.
 */
package kd.bos.workflow.engine.impl.cmd;

import java.io.Serializable;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntityManager;
import kd.bos.workflow.exception.WFIllegalArgumentException;

public class DeleteModelsCmd implements Command<Void>, Serializable {
  private static final long serialVersionUID = 1L;
  
  private Long[] modelIds;
  
  public DeleteModelsCmd(Long[] modelIds) {
    this.modelIds = modelIds;
  }
  
  public Void execute(CommandContext commandContext) {
    // A null array is rejected, while an empty array simply does nothing.
    if (this.modelIds == null)
      throw new WFIllegalArgumentException("modelIds is null"); 
    ModelEntityManager modelEntityManager = commandContext.getModelEntityManager();
    ModelEntity model = null;
    for (Long modelId : this.modelIds) {
      // The model is read before the delete so its name, key and type are still available for the
      // log entry.
      model = modelEntityManager.findById(modelId);
      modelEntityManager.delete(modelId);
      // A model already deleted, e.g. by another user, has nothing to log.
      if (model == null)
        continue;
      // For example, a model of type "BizFlow" is logged under "bpm", and any other type,
      // including null, is logged under "wf".
      String appType = "wf";
      if ("BizFlow".equals(model.getType()))
        appType = "bpm"; 
      WfUtils.addOpLogByAppType(appType, "wf_model", "delete", 
          ResManager.getLocaleString("删除流程", "DeleteModelsCmd_1", "bos-wf-engine").getLocaleValue_zh_CN(), 
          new MultiLangEnumBridge("流程名称：%1$s，流程ID：%2$s，流程编码：%3$s。", "DeleteModelsCmd_2", "bos-wf-engine"), model.getName(), modelId, model.getKey());
    } 
    return null;
  }
}
