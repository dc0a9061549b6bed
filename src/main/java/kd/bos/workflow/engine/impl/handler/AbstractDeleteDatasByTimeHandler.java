package kd.bos.workflow.engine.impl.handler;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/**
 * A scheduled clean-up by time: walks windows of {@code scope} days from the oldest row up to now
 * less {@code retentionTime} days, {@code loopTimes} windows a run, and hands each window to
 * executeBatchDelete. The parameters and the progress ({@code startingTime}) are kept as JSON under
 * the handler's key in wf_confcenter. The scheduler runs it as a command.
 */
public abstract class AbstractDeleteDatasByTimeHandler implements Command<Void> {

    private static final Log logger = LogFactory.getLog(AbstractDeleteDatasByTimeHandler.class);

    private static final String CONFCENTER = "wf_confcenter";

    private static final String STARTINGTIME = "startingTime";

    protected String key;

    /** The handler's default parameters; stored values under the key take precedence. */
    protected Map<String, Object> parameters;

    protected void initValues(String key, Map<String, Object> parameters) {
        this.key = key;
        this.parameters = parameters;
    }

    @Override
    public Void execute(CommandContext commandContext) {
        DynamicObject conf = BusinessDataServiceHelper.loadSingle(CONFCENTER, "id,key,value",
                new QFilter[] {new QFilter("key", "=", key)});
        Map<String, Object> valueMap = new HashMap<>(parameters);
        if (conf != null) {
            valueMap.putAll(JSON.parseObject(conf.getString("value")));
        }
        Object startingTime = valueMap.get(STARTINGTIME);
        Date start = startingTime == null ? queryDate(getStartTimeSql()) : new Date(Long.parseLong(startingTime.toString()));
        if (start == null) {
            logger.debug(String.format("key:[%s]，无可删除的数据", key));
            return null;
        }
        Date end = addDays(new Date(), -intValue(valueMap, "retentionTime"));
        // Nothing newer than the newest row needs a window: the walk stops just past it.
        Date newest = queryDate(getMaxDeleteSql());
        if (newest != null && newest.before(end)) {
            end = new Date(newest.getTime() + 1);
        }
        int scope = intValue(valueMap, "scope");
        int loopTimes = intValue(valueMap, "loopTimes");
        for (int i = 0; i < loopTimes && start.before(end); i++) {
            Date windowEnd = addDays(start, scope);
            // The window that reaches the retention limit (or the newest row) ends there.
            start = executeBatchDelete(commandContext, start, windowEnd.before(end) ? windowEnd : end, valueMap);
        }
        valueMap.put(STARTINGTIME, start.getTime());
        if (conf == null) {
            conf = new DynamicObject(EntityMetadataCache.getDataEntityType(CONFCENTER));
            conf.set("key", key);
        }
        conf.set("value", JSON.toJSONString(valueMap));
        SaveServiceHelper.save(new DynamicObject[] {conf});
        return null;
    }

    /**
     * Deletes the rows of the window and returns the end it actually covered, where the next
     * window starts.
     */
    protected abstract Date executeBatchDelete(CommandContext commandContext, Date startTimeDate, Date endTimeDate,
            Map<String, Object> valueMap);

    /** The query of the oldest row's time and the name of its column. */
    protected abstract String[] getStartTimeSql();

    /** The query of the newest row's time and the name of its column, or null when the walk needs none. */
    protected abstract String[] getMaxDeleteSql();

    private static Date queryDate(String[] sql) {
        if (sql == null) {
            return null;
        }
        try (DataSet ds = DB.queryDataSet("wf.handler.deleteDatasByTime", DBRoute.workflow, sql[0], null)) {
            return ds.hasNext() ? ds.next().getDate(sql[1]) : null;
        }
    }

    private static int intValue(Map<String, Object> valueMap, String name) {
        return Integer.parseInt(String.valueOf(valueMap.get(name)));
    }

    private static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }
}
