/*
 * Deletes address-process-event event-log rows with process instance id 0, one time window per
 * call. executeBatchDelete reads business keys from wf_eventlogentry in timestamp order within
 * [start, end), using getFiltersEvtLog and capped at the limit. It drops keys that still appear in
 * T_WF_HIPROCINST. The remaining keys are deleted from T_WF_EVTLOG and t_wf_hiconditioninst in
 * batches of 500, each batch in its own new transaction. The window start comes from
 * getStartTimeSql, the returned end is the given one or the timestamp where the read was cut, and
 * the limit is written back into valueMap.
 */
package kd.bos.workflow.engine.impl.handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.WfDBUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/**
 * 地址寻址消息队列数据清理（wf_eventlogentry、wf_evtlog(T_WF_EVTLOG)、t_wf_hiconditioninst）
 */
public class DeleteAddressingMsgByEvtLog extends AbstractDeleteDatasByTimeHandler {

    private Log log = LogFactory.getLog(this.getClass());

    private static final String KEY_DELETEADDRESSINGMSGEVTLOG = "workflow.schedule.deleteAddressingMsgEvtLog";

    private static final String JOBTYPE = "jobtype";

    private static final String TIMESTAMP = "timestamp";

    private static final String BUSINESSKEY = "businesskey";

    private static final String PROCESSINSTANCEID = "processinstanceid";

    private static final String ADDRESS_PROCESS_EVENT = "address-process-event";

    /**
     * Default settings registered under the schedule key through initValues; limitQuantity 30000
     * caps the rows read per call.
     */
    public DeleteAddressingMsgByEvtLog() {
        Map<String, Object> parameters = new HashMap<String, Object>(4);
        parameters.put("scope", 3);
        parameters.put("retentionTime", 30);
        parameters.put("loopTimes", 1);
        parameters.put("limitQuantity", 30000);// 一次查询数量限制值
        this.initValues(KEY_DELETEADDRESSINGMSGEVTLOG, parameters);
    }

    @Override
    protected Date executeBatchDelete(CommandContext commandContext, Date startTimeDate, Date endTimeDate,
        Map<String, Object> valueMap) {
        // The limit comes from valueMap when present, else from the inherited parameters, else
        // 30000. It is stored back into valueMap at the end so later calls on the same map reuse
        // it.
        Integer initLimitQuantity = parameters.containsKey("limitQuantity") ? (Integer)parameters.get("limitQuantity") : 30000;
        Integer limitQuantityValue = valueMap.containsKey("limitQuantity") ? (Integer)valueMap.get("limitQuantity") : initLimitQuantity;

        log.info(String.format(
            "key:[%s]，执行先查后删，时间区间：[%s]——[%s]，查询限制数量[%s]", key, startTimeDate, endTimeDate, limitQuantityValue));
        // Asks for one row more than the limit so the loop can tell whether rows remain beyond it;
        // rows arrive in ascending timestamp order.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("wf_eventlogentry.deleteAddressingMsgEvtLog", "wf_eventlogentry",
            "businesskey, timestamp", getFiltersEvtLog(startTimeDate, endTimeDate), "timestamp asc",
            limitQuantityValue + 1)) {
            // A business key seen on several rows is kept once, but each row still counts toward
            // the limit, so 30000 rows may yield far fewer keys.
            Set<Object> queryResultSet = new HashSet<>(8);
            Iterator<Row> iter = dataSet.iterator();
            int count = 0;
            while (iter.hasNext()) {
                Row row = iter.next();
                queryResultSet.add(row.getString(BUSINESSKEY));
                count++;
                // If more rows remain, the window end is pulled back to the limit-th row's
                // timestamp. Rows not read here are left for a later pass; they arrive in
                // timestamp order, so all of them lie at or after that end.
                if (count == limitQuantityValue) {
                    Date lastOneDataEndTimeDate = row.getDate(TIMESTAMP);
                    if (iter.hasNext()) {
                        endTimeDate = lastOneDataEndTimeDate;
                        break;
                    }
                }
            }
            //查询在历史流程中是否存在
            List<String> params = WfUtils.formatInQueryParam(new ArrayList<>(queryResultSet), 200, true);
            // Looks up keys that still have a historic process instance; the key lists formatted
            // just above, in groups of up to 200, supply the IN clause.
            String hiProcSql = "SELECT FBUSINESSKEY FROM T_WF_HIPROCINST WHERE FBUSINESSKEY in ";
            Set<String> bksHiProReSet = new HashSet<String>(8);
            try (DataSet ds = WfUtils.batchQueryByIn(hiProcSql, params, "batchQueryByIn.hiprocinst.deleteAddressingMsgEvtLog", true)) {
                // With no result set, no key is found here and every collected key goes on to
                // deletion.
                if (ds != null) {
                    iter = ds.iterator();
                    while (iter.hasNext()) {
                        bksHiProReSet.add(iter.next().getString("FBUSINESSKEY"));
                    }
                }
            }
            // Removes each key that has a historic process instance, so only keys without one are
            // deleted.
            for (Iterator<Object> iterator = queryResultSet.iterator(); iterator.hasNext(); ) {
                String businessKey = (String)iterator.next();
                if (bksHiProReSet.contains(businessKey)) {
                    iterator.remove();
                }
            }
            //执行删除逻辑
            if (WfUtils.isNotEmptyForCollection(queryResultSet)) {
                List<Object> queryResultList = new ArrayList<>(queryResultSet);
                //删除sql传参集合前，进行分批处理
                Integer batchCount = 500;//批量定义件数
                int totalCount = queryResultList.size();
                // Batch count by ceiling division: 1201 keys give 3 batches, [0,500), [500,1000)
                // and [1000,1201).
                int j = totalCount % batchCount == 0 ? totalCount / batchCount : totalCount / batchCount + 1;//完整循环次数
                for (int x = 0; x < j; x++) {
                    int end = ((x + 1) * batchCount) > totalCount ? totalCount : ((x + 1) * batchCount);
                    List<Object> subList = queryResultList.subList(x * batchCount, end);
                    if (null != subList && subList.size() > 0) {
                        // Each batch runs in a new transaction. On failure only that batch is
                        // rolled back and logged, earlier batches are not undone, and the loop
                        // goes on with the next batch.
                        TXHandle handle = TX.requiresNew();
                        try {
                            //删除T_WF_EVTLOG数据
                            String batchDeleteSql =
                                "DELETE FROM T_WF_EVTLOG WHERE FBUSINESSKEY in (?) AND FPROCINSTID = 0 AND FJOBTYPE = '" + ADDRESS_PROCESS_EVENT + "';";
                            // The event-log delete repeats the process instance 0 and job type
                            // conditions, so other event-log rows with the same key remain; the
                            // condition-instance delete below matches on key alone.
                            WfDBUtils.executeBatchDeleteByIn(batchDeleteSql, subList, true);
                            log.debug(String.format("key:[%s]，执行查询后的删除成功！表名：t_wf_evtlog", key));
                            //删除T_WF_HICONDITIONINST数据
                            batchDeleteSql = "DELETE FROM t_wf_hiconditioninst WHERE fbusinesskey in (?);";
                            WfDBUtils.executeBatchDeleteByIn(batchDeleteSql, subList, true);
                            log.debug(String.format("key:[%s]，执行查询后的删除成功！表名：t_wf_hiconditioninst", key));
                        } catch (Exception deleteError) {
                            handle.markRollback();
                            log.warn(String.format(
                                "删除数据出错，当前事务回滚，key:[%s]，错误信息[%s]", key, WfUtils.getExceptionStacktrace(deleteError)));
                        } finally {
                            handle.close();
                        }
                    }
                }
            }
        }
        valueMap.put("limitQuantity", limitQuantityValue);
        // Returns the original end, or the cut-off timestamp when more rows remained past the
        // limit.
        return endTimeDate;
    }

    /**
     * wf_eventlogentry数据查询过滤条件
     * 
     * @param startTimeDate 时间范围开始
     * @param endTimeDate 时间范围结束
     * @return 查询过滤器
     */
    private QFilter[] getFiltersEvtLog(Date startTimeDate, Date endTimeDate) {

        // The window is half-open, so rows stamped exactly at endTimeDate fall outside this read.
        QFilter filter0 = new QFilter(PROCESSINSTANCEID, "=", 0);
        QFilter filter1 = new QFilter(TIMESTAMP, "is not null", null);// 删除规则：必须包含时间戳
        QFilter filter2 = new QFilter(TIMESTAMP, ">=", startTimeDate);
        QFilter filter3 = new QFilter(TIMESTAMP, "<", endTimeDate);
        QFilter filter4 = new QFilter(JOBTYPE, "=", ADDRESS_PROCESS_EVENT);// 地址寻址消息中间表
        return new QFilter[] {filter0, filter1, filter2, filter3, filter4};
    }

    @Override
    protected String[] getStartTimeSql() {
        // Earliest FTIMESTAMP among event-log rows with process instance 0, without the job type
        // condition used by the query. The pair holds the SQL and the result column to read.
        String startTimeSql = "SELECT MIN(FTIMESTAMP) FTIMESTAMP FROM T_WF_EVTLOG WHERE FPROCINSTID = 0;";
        return new String[] {startTimeSql, "FTIMESTAMP"};
    }

    @Override
    protected String[] getMaxDeleteSql() {
        return null;
    }
}
