/*
 * Deletes process categories by id and writes one operation-log entry for each category that
 * existed. Each category is looked up before it is deleted, so its name and number can go into the
 * log message. Ids that match no category are still passed to delete but produce no log entry.
 */
package kd.bos.workflow.engine.impl.cmd;

import java.io.Serializable;
import java.util.List;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.design.ProcessCategoryEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ProcessCategoryEntityManager;
import kd.bos.workflow.exception.WFIllegalArgumentException;

public class DeleteProcessCategoriesByIdsCmd implements Command<Void>, Serializable {
  private static final long serialVersionUID = 1L;
  
  private List<Long> categoryIds;
  
  public DeleteProcessCategoriesByIdsCmd(List<Long> categoryIds) {
    this.categoryIds = categoryIds;
  }
  
  public Void execute(CommandContext commandContext) {
    // Null and empty lists are both rejected, with the same message.
    if (this.categoryIds == null || this.categoryIds.isEmpty())
      throw new WFIllegalArgumentException("categoryIds is null"); 
    ProcessCategoryEntityManager processCategoryEntityManager = commandContext.getProcessCategoryEntityManager();
    ProcessCategoryEntity processCategory = null;
    for (Long categoryId : this.categoryIds) {
      // The lookup must come before the delete; afterwards the name and number could no longer be
      // read.
      processCategory = processCategoryEntityManager.findById(categoryId);
      processCategoryEntityManager.delete(categoryId);
      if (processCategory == null)
        continue;
      // Each category found gets its own op-log entry, written right after its delete, with name,
      // id and number.
      WfUtils.addOpLog("wf_processcagetory", "delete", new MultiLangEnumBridge("删除流程分类", "DeleteProcessCategoriesByIdsCmd_1", "bos-wf-engine"), new MultiLangEnumBridge("流程分类名称：%1$s，流程分类ID：%2$s，流程分类编码：%3$s。", "DeleteProcessCategoriesByIdsCmd_2", "bos-wf-engine"), new Object[] { processCategory.getName(), categoryId, processCategory.getNumber() });
    } 
    return null;
  }
}
