/*
 * Gives each workflow test a fresh database and request context, then offers helpers for the
 * engine. The configuration comes from the service factory's WorkflowServiceImpl, commands run
 * through its executor, rows are saved from name/value pairs, and count wraps any query to count
 * its rows.
 */
package kd.bos.workflow;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.lang.Lang;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;
import kd.bos.workflow.service.impl.WorkflowServiceImpl;

/**
 * Empties every table and sets a request context for user 100 before each test.
 */
public abstract class WfTestBase {

    protected static final long USER_ID = 100L;

    @BeforeEach
    void resetDatabase() {
        // Table names are gathered inside try-with-resources, so the DataSet is closed before any
        // TRUNCATE runs.
        List<String> tables = new ArrayList<>();
        try (DataSet ds = DB.queryDataSet("test", DBRoute.workflow,
                "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'")) {
            for (Row row : ds) {
                tables.add(row.getString("TABLE_NAME"));
            }
        }
        for (String table : tables) {
            DB.execute(DBRoute.workflow, "TRUNCATE TABLE " + table, null);
        }
        RequestContext rc = RequestContext.create();
        // User 100 matches the bos_user and perm_userperm rows that the tests insert for rights
        // checks.
        rc.setUserId(String.valueOf(USER_ID));
        rc.setUserName("tester");
        rc.setOrgId(1L);
        rc.setLang(Lang.zh_CN);
        rc.setAccountId("acct1");
        rc.setClient("web");
    }

    protected static ProcessEngineConfigurationImpl engine() {
        // The cast assumes the factory hands out WorkflowServiceImpl; any other implementation
        // throws ClassCastException.
        return ((WorkflowServiceImpl) ServiceFactory.getService(WorkflowService.class)).getProcessEngineConfiguration();
    }

    /** Runs the command as the platform does: through the engine's command executor. */
    protected static <T> T run(Command<T> command) {
        return engine().getCommandExecutor().execute(command);
    }

    /** Saves a row of the entity from name/value pairs and returns it. */
    protected static DynamicObject insert(String entityNumber, Object... nameValues) {
        DynamicObject obj = new DynamicObject(EntityMetadataCache.getDataEntityType(entityNumber));
        // Pairs are read two at a time: insert("wf_model", "key", "m1", "resourceid", res) sets
        // key and resourceid. An odd count throws on the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            obj.set((String) nameValues[i], nameValues[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[] {obj});
        return obj;
    }

    protected static long count(String sql, Object... params) {
        // The query becomes a subquery, so any SELECT can be counted; params bind its placeholders
        // in order.
        try (DataSet ds = DB.queryDataSet("test", DBRoute.workflow, "SELECT COUNT(*) AS c FROM (" + sql + ") t", params)) {
            return ds.next().getLong("c");
        }
    }
}
