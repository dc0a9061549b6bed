/*
 * Purges finished asynchronous event records in bounded rounds and keeps its progress as a JSON
 * map in the wf_confcenter row keyed bec.schedule.deleteEventClosedJob. execute loads or seeds
 * that map through getValue, then runs deleteEventClosedJobLoop first for evt_job and then for
 * evt_log. Each round queries up to a capped number of ids, deletes them in chunks of 500 through
 * deleteEventClosedExecute, and advances startingTime or the log cursor in the map. updateValue
 * writes the map back after each pass. Both passes mutate the same map, so the evt_log pass reads
 * the startingTime that the evt_job pass has already advanced.
 */
package kd.bos.bec.engine.cmd.job;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bec.engine.BecSystemParamterUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.engine.WfDBUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/**
 * 清除已完成的异步事件日志。
 */
public class DeleteFinishedEvtJobCmd implements Command<Void> {
    private static Log log = LogFactory.getLog(DeleteFinishedEvtJobCmd.class);

    private static final String KEY_DELETEEVENTCLOSEDJOB = "bec.schedule.deleteEventClosedJob";
    private static final String VALUE_RETENTIONTIME = "retentionTime";
    private static final String VALUE_STARTINGTIME = "startingTime";
    private static final String VALUE_SCOPE = "scope";
    private static final String CREATEDATE = "createdate";
    private static final String VALUE = "value";
    private static final String KEYWORD = "key";

    private static final String VALUE_MAXDELETECOUNT = "maxDeleteCount";
    private static final String VALUE_EVERYTIMEDELETECOUNT = "everytimeDeleteCount";

    private static final String VALUE_MAXDELETECOUNTLOG = "maxDeleteCountLog";
    private static final String VALUE_EVERYTIMEDELETECOUNTLOG = "everytimeDeleteCountLog";
    private static final String VALUE_BECDELETELOGCURSOR = "becDeleteLogCursor";
    /**
     * Retention days read once per instance; getValue compares this against the stored
     * retentionTime and overwrites the stored value when they differ.
     */
    Integer sysParam = BecSystemParamterUtils.getRetentionTime();

    @Override
    public Void execute(CommandContext commandContext) {
        log.debug("获取事件删除集合参数。");
        // Picks the create date of the lowest-id completed or errored job record; this is used
        // only to seed startingTime when no configuration row exists yet.
        String timeSql = "SELECT TOP 1 FCREATEDATE FROM T_EVT_JOBRECORD WHERE FSTATE in ('completed','errored') ORDER BY FID ;";
        // A scope of 3 makes each evt_job round cover a three-day window starting at startingTime.
        Map<String, Object> value = getValue(KEY_DELETEEVENTCLOSEDJOB, 3, timeSql, "FCREATEDATE");
        // Null means there is no configuration row and no finished job record, so nothing is
        // deleted and nothing is saved.
        if (value == null || value.isEmpty()) {
            log.debug("获取事件删除集合参数失败。");
            return null;
        }
        try {

            // The defaults apply only when the stored map lacks the key.
            Integer maxDeleteCount = convertInt(5000000, value.get(VALUE_MAXDELETECOUNT));
            Integer everytimeDeleteCount = convertInt(50000, value.get(VALUE_EVERYTIMEDELETECOUNT));
            deleteEventClosedJobLoop(maxDeleteCount, everytimeDeleteCount, value, "evt_job");

            Integer maxDeleteCountLog = convertInt(2000000, value.get(VALUE_MAXDELETECOUNTLOG));
            Integer everytimeDeleteCountLog = convertInt(50000, value.get(VALUE_EVERYTIMEDELETECOUNTLOG));
            deleteEventClosedJobLoop(maxDeleteCountLog, everytimeDeleteCountLog, value, "evt_log");
        } catch (Exception e) {
            log.error(String.format("事件中心定时删除失败。 %s", WfUtils.getExceptionStacktrace(e)));
        }
        return null;
    }

    /**
     * Casts rather than parses, so a stored value that is not an Integer throws
     * ClassCastException, which the catch in execute logs.
     */
    private Integer convertInt(Integer defaultVal, Object obj) {
        if (obj != null)
            defaultVal = (Integer) obj;
        return defaultVal;
    }

    /**
     * Parses through toString, so it accepts an Integer or a Long from the parsed JSON, such as
     * the seeded cursor of -1.
     */
    private Long convertLong(Long defaultVal, Object obj) {
        if (obj != null)
            defaultVal = Long.valueOf(obj.toString());
        return defaultVal;
    }

    private void deleteEventClosedJobLoop(Integer maxCount, Integer everytimeCount, Map<String, Object> value, String type) {
        // This is the ceiling of maxCount divided by everytimeCount: 5,000,000/50,000 gives 100
        // rounds, 2,000,000/50,000 gives 40, and 120,000/50,000 gives 3. An everytimeCount of zero
        // throws ArithmeticException.
        int times = maxCount / everytimeCount + (maxCount % everytimeCount != 0 ? 1 : 0);
        int i = 0;
        for (; i < times; i++) {
            // A null result means the window has not yet passed retention, or no log rows remain,
            // so the loop stops early.
            Map<String, Object> valueMap = deleteEventClosedJob(value, everytimeCount, type);
            if (valueMap == null) {
                log.debug(String.format("第%1$s批%2$s删除结束。", i + 1, type));
                break;
            }
            value = valueMap;
        }
        // i counts the rounds that returned a map; if the first round returns null, nothing is
        // written back.
        if (i > 0) {
            log.debug(String.format("第%1$s全部%2$s删除结束。", i, type));
            if ("evt_job".equals(type)) {
                // Stores the counts actually used, so any defaults become explicit in the saved
                // row.
                value.put(VALUE_MAXDELETECOUNT, maxCount);
                value.put(VALUE_EVERYTIMEDELETECOUNT, everytimeCount);
            }
            if ("evt_log".equals(type)) {
                value.put(VALUE_MAXDELETECOUNTLOG, maxCount);
                value.put(VALUE_EVERYTIMEDELETECOUNTLOG, everytimeCount);
            }
            updateValue(KEY_DELETEEVENTCLOSEDJOB, value);
        }
    }

    /**
     * @param value 其中key的参数：startingTime起始时间,retentionTime保留时间,scope查询范围
     */
    private Map<String, Object> deleteEventClosedJob(Map<String, Object> value, Integer maxcount, String type) {
        // The cast unboxes through Long, so the map must hold startingTime as a Long.
        Long startingTime = (long) value.get(VALUE_STARTINGTIME);
        Date startingDate = new Date(startingTime);
        QFilter[] filters = null;
        String algoKey = null;
        String orderBy = null;
        Date endTime = null;
        if ("evt_job".equals(type)) {
            Integer scope = (int) value.get(VALUE_SCOPE);
            Integer retentionTime = (int) value.get(VALUE_RETENTIONTIME);
            // endTime is startingTime plus scope days.
            endTime = getTargetTime(startingTime, scope);
            Long timeStamp = System.currentTimeMillis();
            // The cutoff is now minus retentionTime days. With retention 30 and now at day 100, a
            // window of days 60–63 ends before day 70 and is deleted. A window of days 68–71
            // reaches past the cutoff, so the round stops.
            Date maxDeleteTime = getTargetTime(timeStamp, -retentionTime);
            if (endTime == null || maxDeleteTime.compareTo(endTime) <= 0) {
                log.debug("最大可删除时间>此次要删除的最后时间");
                return null;
            }
            QFilter filter0 = new QFilter(CREATEDATE, "is not null", null);
            QFilter filter1 = new QFilter(CREATEDATE, ">=", startingDate);
            QFilter filter2 = new QFilter(CREATEDATE, "<", endTime);
            QFilter filter3 = new QFilter("state", "in", new String[]{"completed", "errored"});
            filters = new QFilter[]{filter0, filter1, filter2, filter3};
            algoKey = "DeleteFinishedEvtJobRecordCmd";
            orderBy = CREATEDATE + " asc";
        }
        if ("evt_log".equals(type)) {
            // The cursor defaults to -1, so the first evt_log pass starts at the lowest id.
            Long becDeleteLogCursor = convertLong(-1l, value.get(VALUE_BECDELETELOGCURSOR));
            // Only log rows created before startingTime qualify, which is before the window the
            // job pass has reached.
            QFilter filter = new QFilter(CREATEDATE, "<", startingDate);
            QFilter filter1 = new QFilter("id", ">", becDeleteLogCursor);
            filters = new QFilter[]{filter, filter1};
            algoKey = "DeleteFinishedEvtLogCmd";
            orderBy = "id" + " asc";
        }
        Long id;
        // maxcount caps the rows in one round, and the ascending order means rows are taken from
        // the oldest date or lowest id onward.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet(algoKey, type, "id", filters, orderBy, maxcount)) {
            int i = 0;
            List<Object> idList = new ArrayList<>(16);
            id = null;

            while (dataSet != null && dataSet.hasNext()) {
                ++i;
                Row row = dataSet.next();
                id = Long.valueOf(row.getString("id"));
                idList.add(id);

                // Deletes every 2,000 ids, so the list never grows beyond that size.
                if ((i % 2000) == 0) {
                    deleteEventClosedExecute(idList, type);
                    idList.clear();
                }
            }
            // Flushes the last partial group; when i is an exact multiple of 2,000, nothing is
            // left to flush.
            if ((i % 2000) > 0) {
                deleteEventClosedExecute(idList, type);
            }
            if ("evt_job".equals(type)) {
                log.debug(String.format("the jobreocrd size is %s", i));
                // When fewer than maxcount rows came back, for example 12,000 against 50,000, the
                // window is exhausted and the next round starts at endTime. Otherwise the same
                // window is queried again, and rows already deleted no longer match.
                if (i < maxcount && endTime != null) { // 本次查询条数小于最大删除条数，说明已查询完endtime前所有数据，则起始时间起点为endtime
                    value.put(VALUE_STARTINGTIME, endTime.getTime());
                }
                return value;
            }
            if ("evt_log".equals(type)) {
                log.debug(String.format("the log size is %s", i));
                // No rows means the cursor has reached the end; otherwise the last id read, which
                // is the largest because of the ascending order, becomes the new cursor.
                if (id==null) {
                    return null;
                }
                value.put(VALUE_BECDELETELOGCURSOR, id);
                return value;
            }
        }
        // This point is reached only for a type other than evt_job or evt_log.
        return null;

    }

    /**
     * 异步事件执行完成删除jobrecod表内容
     */
    private void deleteEventClosedExecute(List<Object> idList, String type) {

        if (idList == null || idList.isEmpty())
            return;
        Integer batchCount = 500;
        int totalCount = idList.size();
        // The number of 500-id chunks, rounded up: 2,000 ids give 4 chunks, and 1,234 give 3
        // chunks of 500, 500 and 234.
        int j = (totalCount % batchCount != 0) ? (totalCount / batchCount + 1) : totalCount / batchCount;
        List<Object> subList;
        for (int x = 0; x < j; x++) {
            int end = (x + 1) * batchCount > totalCount ? totalCount : ((x + 1) * batchCount);
            subList = idList.subList(x * batchCount, end);
            if (null != subList && subList.size() > 0) {
                // Each chunk runs in its own new transaction, so a failure rolls back only that
                // chunk.
                TXHandle handle = TX.requiresNew();
                try {
                    if ("evt_job".equals(type)) {
                        // Log rows that reference the jobs are deleted before the job records
                        // themselves, inside the same transaction.
                        String sql = "DELETE FROM T_EVT_LOG WHERE FJOBID in ( ? );";
                        WfDBUtils.executeBatchDeleteByIn(sql, subList, true);
                        sql = "DELETE FROM T_EVT_JOBRECORD WHERE FID in ( ? ) ;";
                        WfDBUtils.executeBatchDeleteByIn(sql, subList, true);
                    }
                    if ("evt_log".equals(type)) {
                        String sql = "DELETE FROM T_EVT_LOG WHERE FID in ( ? ) ;";
                        WfDBUtils.executeBatchDeleteByIn(sql, subList, true);
                    }


                } catch (Exception e) {
                    // The exception is logged and not rethrown, so the loop goes on to the next
                    // chunk.
                    handle.markRollback();
                    if ("evt_job".equals(type)) {
                        log.warn(String.format("删除已结束事件JobRecord和EventLog出错！ %s", WfUtils.getExceptionStacktrace(e)));
                    }
                    if ("evt_log".equals(type)) {
                        log.warn(String.format("捡漏删除EventLog出错！ %s", WfUtils.getExceptionStacktrace(e)));
                    }
                } finally {
                    handle.close();
                }
            }
        }
    }

    /**
     * 返回事件中心参数
     */
    private Map<String, Object> getValue(String key, int scope, String timeSql, String findValue) {

        QFilter selectValueFilter = new QFilter(KEYWORD, "=", key);
        QFilter[] selectValueFilters = {selectValueFilter};
        // Looks up the configuration row by its key; a null result means this is the first run.
        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle("wf_confcenter", "key,value", selectValueFilters);
        if (dynamicObject == null) {
            Date startingTime = null;
            try (DataSet ds = DB.queryDataSet("wf.engine.selectHiprocinstTime", DBRoute.workflow, timeSql, null);) {
                Iterator<Row> iter = ds.iterator();
                if (iter.hasNext()) {
                    Row row = iter.next();
                    startingTime = row.getDate(findValue);
                }
            }
            // With no finished job record there is nothing to clean, and no row is created.
            if (null == startingTime) {
                return null;
            }
            Map<String, Object> valueMap = new HashMap<>(8);
            valueMap.put(VALUE_STARTINGTIME, startingTime.getTime());
            valueMap.put(VALUE_SCOPE, scope);
            valueMap.put(VALUE_RETENTIONTIME, sysParam);
            valueMap.put(VALUE_MAXDELETECOUNT, 5000000);
            valueMap.put(VALUE_EVERYTIMEDELETECOUNT, 50000);
            valueMap.put(VALUE_MAXDELETECOUNTLOG, 2000000);
            valueMap.put(VALUE_EVERYTIMEDELETECOUNTLOG, 50000);
            // The cursor is stored as an Integer; convertLong later reads it through toString.
            valueMap.put(VALUE_BECDELETELOGCURSOR, -1);


            MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType("wf_confcenter");
            DynamicObject dynObj = new DynamicObject(mainEntityType);
            dynObj.set(KEYWORD, key);
            dynObj.set(VALUE, JSONObject.toJSONString(valueMap));
            DynamicObject[] dynObjs = new DynamicObject[]{dynObj};
            SaveServiceHelper.save(dynObjs);
            return valueMap;
        }
        Object dynamicObjectValue = dynamicObject.get(VALUE);
        log.debug("表中已经存在事件中心定时清理的参数数据。参数为" + dynamicObjectValue.toString());
        // Turns the stored JSON back into a map of parameters.
        Map<String, Object> timeMap = (Map<String, Object>) SerializationUtils.fromJsonString(dynamicObjectValue.toString(), Map.class);
        // Goes through String.valueOf, so the parse works whatever numeric type the JSON produced.
        Integer day = Integer.valueOf(String.valueOf(timeMap.get(VALUE_RETENTIONTIME)));
        log.debug(String.format("表中默认保留  %s 天。",day));
        log.debug(String.format("系统参数默认保留  %s 天。",sysParam));
        // When retention is unchanged, the row is returned as a freshly parsed map and is not
        // saved again.
        if (day.equals(sysParam)) {
            return (Map<String, Object>) SerializationUtils.fromJsonString(dynamicObject.get(VALUE).toString(), Map.class);
        }
        // The system retention wins, and the updated map is saved before it is returned.
        timeMap.put(VALUE_RETENTIONTIME, sysParam);
        dynamicObject.set(VALUE, JSONObject.toJSONString(timeMap));
        SaveServiceHelper.update(dynamicObject);
        return timeMap;
    }

    /**
     * 在给定时间上增加 scope 天
     */
    private Date getTargetTime(Long time, int scope) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // A negative scope moves the date back, and adding to DAY_OF_YEAR rolls over year
        // boundaries correctly.
        c.add(Calendar.DAY_OF_YEAR, scope);
        return c.getTime();
    }

    /**
     * 更新事件中心的定时清理参数值
     */
    private void updateValue(String key, Map<String, Object> valueMap) {

        QFilter selectValueFilter = new QFilter(KEYWORD, "=", key);
        QFilter[] selectValueFilters = {selectValueFilter};
        // The row is reloaded so the save updates it; if the row is missing, a new one is built
        // with the key.
        DynamicObject value = BusinessDataServiceHelper.loadSingle("wf_confcenter", "id,value", selectValueFilters);
        if (value == null) {
            value = new DynamicObject(EntityMetadataCache.getDataEntityType("wf_confcenter"));
            value.set(KEYWORD, key);
        }
        value.set(VALUE, JSONObject.toJSONString(valueMap));
        DynamicObject[] dynObjs = new DynamicObject[]{value};
        SaveServiceHelper.save(dynObjs);
    }

}
