/*
 * Deletes completed or errored address-process-event job records and related rows, one window of
 * lock expiration time per call. executeBatchDelete reads business keys from wf_job and
 * wf_historicjobrecord through getFiltersJobRecord. It merges both sources in lock expiration
 * order and stops at the limit, shortening the window end if more rows remain. Keys still found in
 * T_WF_HIPROCINST are dropped. The rest are deleted in batches of 500 from T_WF_EVTLOG,
 * T_WF_JOBRECORD, T_WF_HIJOBRECORD and t_wf_hiconditioninst, with all four deletes in one new
 * transaction per batch. The window start comes from getStartTimeSql, and the limit is written
 * back into valueMap.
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
 * 地址寻址消息队列数据清理（wf_job、T_WF_JOBRECORD，T_WF_HIJOBRECORD）
 */
public class DeleteAddressingMsgByJobRecord extends AbstractDeleteDatasByTimeHandler {

    private Log log = LogFactory.getLog(this.getClass());

    // 定时任务Key
    private static final String KEY_DELETEADDRESSINGMSGJOBRECORD = "workflow.schedule.deleteAddressingMsgJobRecord";

    private static final String STATE = "state";

    private static final String BUSINESSKEY = "businesskey";

    private static final String JOBHANDLERTYPE = "jobhandlertype";

    private static final String LOCKEXPIRATIONTIME = "lockexpirationtime";

    private static final String ADDRESS_PROCESS_EVENT = "address-process-event";

    /**
     * Default settings registered under the schedule key through initValues; limitQuantity 10000
     * caps the merged rows read per call.
     */
    public DeleteAddressingMsgByJobRecord() {
        Map<String, Object> parameters = new HashMap<String, Object>(4);
        parameters.put("scope", 3);
        parameters.put("retentionTime", 30);
        parameters.put("loopTimes", 1);
        parameters.put("limitQuantity", 10000);// 一次查询数量限制值
        this.initValues(KEY_DELETEADDRESSINGMSGJOBRECORD, parameters);
    }

    @Override
    protected Date executeBatchDelete(CommandContext commandContext, Date startTimeDate, Date endTimeDate,
        Map<String, Object> valueMap) {
        // The limit is taken from valueMap first, then from the inherited parameters, then
        // defaults to 10000. It is written back into valueMap before returning so later calls on
        // the same map keep it.
        Integer initlimitQuantity = parameters.containsKey("limitQuantity") ? (Integer)parameters.get("limitQuantity") : 10000;
        Integer limitQuantityValue = valueMap.containsKey("limitQuantity") ? (Integer)valueMap.get("limitQuantity") : initlimitQuantity;

        log.debug(String.format(
            "key:[%s]，执行先查后删，时间区间：[%s]——[%s]，查询限制数量[%s]", key, startTimeDate, endTimeDate, limitQuantityValue));
        // wf_job and wf_historicjobrecord are read with the same filters, each the earliest by lock
        // expiration time with a limit of one extra row, and then joined in that time order. The
        // limit check below counts over the joined rows, so the cut can fall inside either source.
        try (DataSet dataSetJob = QueryServiceHelper.queryDataSet("wf_job.deleteAddressingMsgJobRecord", "wf_job",
            "businesskey, lockexpirationtime", getFiltersJobRecord(startTimeDate, endTimeDate), "lockexpirationtime asc",
            limitQuantityValue + 1)) {
            // 执行查
            try (DataSet dataSetHijob = QueryServiceHelper.queryDataSet("wf_job.deleteAddressingMsgJobRecord",
                "wf_historicjobrecord", "businesskey, lockexpirationtime", getFiltersJobRecord(startTimeDate, endTimeDate),
                "lockexpirationtime asc", limitQuantityValue + 1)) {
                // orderBy sorts the merged rows by lock expiration time so the cut below follows
                // time across both sources. Each source holds its own earliest limit+1 rows, so
                // the first limit rows of the merge are the earliest overall. With limit 10000,
                // 10001 job rows and 5 history rows, the 10006 merged rows are cut at the 10000th.
                try (DataSet dataSet = dataSetJob.union(dataSetHijob).orderBy(new String[] {LOCKEXPIRATIONTIME})) {
                    // An empty merge skips all lookups and deletes, and the given end is returned
                    // unchanged.
                    if (!dataSet.isEmpty()) {
                        Set<Object> queryResultSet = new HashSet<>(8);
                        Iterator<Row> iterator = dataSet.iterator();
                        int count = 0;
                        while (iterator.hasNext()) {
                            Row row = iterator.next();
                            // Keys are gathered in a set, so a key present in both tables or on
                            // several rows is kept once, while every row counts toward the limit.
                            queryResultSet.add(row.getString(BUSINESSKEY));
                            count++;
                            // If rows remain after the limit-th row, the window end is pulled back
                            // to that row's lock expiration time; the rows left all lie at or
                            // after it, so the next window starts with them.
                            if (count == limitQuantityValue) {
                                Date lastOneDataEndTimeDate = row.getDate(LOCKEXPIRATIONTIME);
                                if (iterator.hasNext()) {
                                    endTimeDate = lastOneDataEndTimeDate;
                                    break;
                                }
                            }
                        }
                        //查询在历史流程中是否存在
                        List<String> params = WfUtils.formatInQueryParam(new ArrayList<>(queryResultSet), 200, true);
                        // Finds keys that still have a historic process instance; the IN lists
                        // come from the keys formatted just above in groups of up to 200.
                        String hiProcSql = "SELECT FBUSINESSKEY FROM T_WF_HIPROCINST WHERE FBUSINESSKEY in ";
                        Set<String> bksHiProReSet = new HashSet<String>(8);
                        try (DataSet ds = WfUtils.batchQueryByIn(hiProcSql, params, "batchQueryByIn.hiprocinst.deleteAddressingMsgJobRecord", true)) {
                            iterator = ds.iterator();
                            while (iterator.hasNext()) {
                                bksHiProReSet.add(iterator.next().getString("FBUSINESSKEY"));
                            }
                        }
                        // Drops each key found there, leaving only keys with no historic process
                        // instance for deletion.
                        for (Iterator<Object> iter = queryResultSet.iterator(); iter.hasNext(); ) {
                            String businessKey = (String)iter.next();
                            if (bksHiProReSet.contains(businessKey)) {
                                iter.remove();
                            }
                        }
                        //执行删除逻辑
                        if (WfUtils.isNotEmptyForCollection(queryResultSet)) {
                            List<Object> queryResultList = new ArrayList<>(queryResultSet);
                            //分批处理
                            Integer batchCount = 500;//批量定义件数
                            int totalCount = queryResultList.size();
                            // Ceiling division: 1001 keys give 3 batches of 500, 500 and 1.
                            int j = totalCount % batchCount == 0 ? totalCount / batchCount : totalCount / batchCount + 1;//完整循环次数
                            for (int x = 0; x < j; x++) {
                                int end = ((x + 1) * batchCount) > totalCount ? totalCount : ((x + 1) * batchCount);
                                List<Object> subList = queryResultList.subList(x * batchCount, end);
                                if (null != subList && subList.size() > 0) {
                                    // One new transaction per batch covers all four deletes. Any
                                    // failure rolls back every table for that batch, is logged,
                                    // and the loop moves to the next batch; batches already done
                                    // are not undone.
                                    TXHandle handle = TX.requiresNew();
                                    try {
                                        //删除T_WF_EVTLOG数据
                                        String batchDeleteSql =
                                            "DELETE FROM T_WF_EVTLOG WHERE FBUSINESSKEY in (?) AND FPROCINSTID = 0 AND FJOBTYPE = '" + ADDRESS_PROCESS_EVENT + "';";
                                        WfDBUtils.executeBatchDeleteByIn(batchDeleteSql, subList, true);
                                        log.debug(String.format("key:[%s]，执行查询后的删除成功！表名：t_wf_evtlog", key));
                                        //删除wf_job T_WF_JOBRECORD数据
                                        batchDeleteSql = "DELETE FROM T_WF_JOBRECORD WHERE FBUSINESSKEY in (?) AND FSTATE IN ('completed','errored') AND FHANDLERTYPE = '" + ADDRESS_PROCESS_EVENT + "';";
                                        // The job record deletes repeat the query's state and
                                        // handler type conditions, so other records with the same
                                        // key remain. The event-log delete keeps its process
                                        // instance 0 and job type conditions, and the
                                        // condition-instance delete matches on key alone.
                                        WfDBUtils.executeBatchDeleteByIn(batchDeleteSql, subList, true);
                                        log.debug(String.format("key:[%s]，执行查询后的删除成功！表名：t_wf_jobrecord", key));
                                        //删除T_WF_HIJOBRECORD
                                        batchDeleteSql =
                                            "DELETE FROM T_WF_HIJOBRECORD WHERE FBUSINESSKEY in (?) AND FSTATE IN ('completed','errored') AND FHANDLERTYPE = '" + ADDRESS_PROCESS_EVENT + "';";
                                        WfDBUtils.executeBatchDeleteByIn(batchDeleteSql, subList, true);
                                        log.debug(String.format("key:[%s]，执行查询后的删除成功！表名：t_wf_hijobrecord", key));

                                        //删除T_WF_HICONDITIONINST数据
                                        batchDeleteSql = "DELETE FROM t_wf_hiconditioninst WHERE fbusinesskey in (?);";
                                        WfDBUtils.executeBatchDeleteByIn(batchDeleteSql, subList, true);
                                        log.debug(String.format("key:[%s]，执行查询后的删除成功！表名：t_wf_hiconditioninst", key));
                                    } catch (Exception deleteError) {
                                        handle.markRollback();
                                        log.error(String.format(
                                            "删除数据出错，当前事务回滚，key:[%s]，错误信息[%s]", key, WfUtils.getExceptionStacktrace(deleteError)));
                                    } finally {
                                        handle.close();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        valueMap.put("limitQuantity", limitQuantityValue);
        // Returns the cut-off lock expiration time when rows remained past the limit, otherwise
        // the end passed in.
        return endTimeDate;
    }

    /**
     * wf_job 数据查询过滤条件
     * 
     * @param startTimeDate 时间范围开始
     * @param endTimeDate 时间范围结束
     * @return 查询过滤器
     */
    private QFilter[] getFiltersJobRecord(Date startTimeDate, Date endTimeDate) {
        // Half-open window on lock expiration time; the same filters serve both wf_job and
        // wf_historicjobrecord.
        QFilter filter0 = new QFilter(LOCKEXPIRATIONTIME, "is not null", null);// 删除数据规则：必须包含时间戳
        QFilter filter1 = new QFilter(LOCKEXPIRATIONTIME, ">=", startTimeDate);
        QFilter filter2 = new QFilter(LOCKEXPIRATIONTIME, "<", endTimeDate);
        QFilter filter3 = new QFilter(STATE, "in", new String[] {"completed", "errored"});// 只取已完成或出错的任务
        QFilter filter4 = new QFilter(JOBHANDLERTYPE, "=", ADDRESS_PROCESS_EVENT);// 地址寻址消息队列
        return new QFilter[] {filter0, filter1, filter2, filter3, filter4};
    }

    @Override
    protected String[] getStartTimeSql() {
        // The start is the earliest creation date of a completed or errored record in either
        // table, while the delete window filters on lock expiration time.
        String startTimeSql =
            "SELECT MIN(FCREATEDATE) FCREATEDATE FROM (SELECT FCREATEDATE FROM T_WF_JOBRECORD WHERE FSTATE IN ('completed','errored')"
                + " UNION ALL SELECT FCREATEDATE FROM T_WF_HIJOBRECORD WHERE FSTATE IN ('completed','errored')) T;";
        // Pair of the SQL and the result column from which the window start is read.
        return new String[] {startTimeSql, "FCREATEDATE"};
    }

    @Override
    protected String[] getMaxDeleteSql() {
        return null;
    }
}
