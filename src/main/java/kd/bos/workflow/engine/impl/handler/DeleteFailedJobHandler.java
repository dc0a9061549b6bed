/*
 * Purges rows of t_wf_failedjob by occurrence time as a scheduled cleanup registered under
 * workflow.schedule.deletefailedJob. The constructor passes default parameters to the inherited
 * initValues. The overrides give the base class SQL for the earliest and latest FOCCURRENCETIME
 * and a range delete. executeBatchDelete handles one time window: it reads the ids in that window,
 * then deletes them from t_wf_failedjob and t_wf_failedjob_l in chunks of 500, each chunk in its
 * own new transaction.
 */
package kd.bos.workflow.engine.impl.handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.engine.WfDBUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

public class DeleteFailedJobHandler extends AbstractDeleteDatasByTimeDirectlyHandler {
  private Log log = LogFactory.getLog(getClass());

  private static final String KEY_DELETEFAILEDJOB = "workflow.schedule.deletefailedJob";

  public DeleteFailedJobHandler() {
    Map<String, Object> parameters = new HashMap<>(6);
    parameters.put("scope", 3);
    parameters.put("retentionTime", 90); // 保留天数
    parameters.put("loopTimes", 1); // 循环次数
    parameters.put("batchCount", 2000);
    initValues(KEY_DELETEFAILEDJOB, parameters);
  }

  @Override
  protected String[] getStartTimeSql() {
    // The second array element repeats the column alias used in the query, so the single MIN value
    // can be read back by that name.
    String startTimeSql = "SELECT MIN(FOCCURRENCETIME) FOCCURRENCETIME FROM t_wf_failedjob;";
    return new String[] {startTimeSql, "FOCCURRENCETIME"};
  }

  @Override
  protected String[] getMaxDeleteSql() {
    String maxDeleteSql = "SELECT MAX(FOCCURRENCETIME) FOCCURRENCETIME FROM t_wf_failedjob;";
    return new String[] {maxDeleteSql, "FOCCURRENCETIME"};
  }

  @Override
  protected String getDeleteSql() {
    String deleteSql = "DELETE FROM t_wf_failedjob WHERE FOCCURRENCETIME BETWEEN ? AND ? ;";
    return deleteSql;
  }

  @Override
  protected Date executeBatchDelete(CommandContext commandContext, Date startTimeDate,
      Date endTimeDate, Map<String, Object> valueMap) {
    log.debug(String.format("executeBatchDelete,调度任务key:[%s]，起始时间[%s]，截止时间[%s]", key, startTimeDate,
        endTimeDate));
    // BETWEEN includes both bounds, so a row stamped exactly at endTimeDate falls into this
    // window.
    String sql = "SELECT fid id FROM t_wf_failedjob WHERE FOCCURRENCETIME BETWEEN ? AND ? ;";
    List<Object> ids = new ArrayList<>(10);
    try (DataSet ds = DB.queryDataSet("EventJobPlugin", DBRoute.workflow, sql,
        new Object[] {startTimeDate, endTimeDate})) {
      Iterator<Row> iter = ds.iterator();
      while (iter.hasNext()) {
        Row row = iter.next();
        ids.add(row.getLong("id"));
      }

      if (WfUtils.isNotEmptyForCollection(ids)) {

        /// 分批删除
        Integer batchCount = 500;

        int totalCount = ids.size();
        // Number of chunks, rounded up: 1201 ids with a batch of 500 leave 1201 % 500 = 201, so j
        // = 2 + 1 = 3.
        int j = totalCount % batchCount == 0 ? totalCount / batchCount : totalCount / batchCount + 1;
        for (int x = 0; x < j; x++) {
          // Clamps the last chunk to the list size; for 1201 ids the third chunk is subList(1000,
          // 1201).
          int end = (x + 1) * batchCount > totalCount ? totalCount : (x + 1) * batchCount;
          List<Object> subList = ids.subList(x * batchCount, end);
          if (null == subList || subList.size() <= 0) {
            continue;
          }

          // Each chunk commits or rolls back on its own, so an error undoes only that chunk's
          // deletes in both tables and the loop goes on with the next chunk.
          try (TXHandle handle = TX.requiresNew()) {
            try {
              String deleteSql = "DELETE FROM t_wf_failedjob WHERE fid in (?);";
              WfDBUtils.executeBatchDeleteByIn(deleteSql, subList, true);
              log.debug(String.format("调度任务key:[%s]，删除sql[%s]", key, deleteSql));

              // Rows of t_wf_failedjob_l are removed by the same fid values, inside the same
              // transaction as the main rows.
              String deleteSqlMulti = "DELETE FROM t_wf_failedjob_l WHERE fid in (?);";
              WfDBUtils.executeBatchDeleteByIn(deleteSqlMulti, subList, true);
              log.debug(String.format("调度任务key:[%s]，删除sql[%s]", key, deleteSqlMulti));
            } catch (Exception e1) {
              handle.markRollback();
              log.warn(String.format("删除数据出错，当前事务回滚，key:[%s]，错误信息[%s]", key,
                  WfUtils.getExceptionStacktrace(e1)));
            }
          }
        }
      }
    }
    // The window end is returned even when no ids were found or some chunks were rolled back.
    return endTimeDate;
  }
}
