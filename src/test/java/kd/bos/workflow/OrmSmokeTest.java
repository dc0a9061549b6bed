package kd.bos.workflow;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import org.junit.jupiter.api.Test;

class OrmSmokeTest extends WfTestBase {
    @Test
    void ormWorks() {
        DynamicObject u = insert("bos_user", "id", 5L, "number", "u5", "name", new LocaleString("张三"));
        insert("bos_usertype", "id", 7L, "category", "1");
        DB.execute(DBRoute.workflow, "INSERT INTO t_sec_user_usertypes VALUES (1, 5, 7)", null);
        insert("bos_userposition", "user", 5L, "position", new LocaleString("经理"), "ispartjob", false);
        DynamicObject[] pos = BusinessDataServiceHelper.load("bos_userposition", "user.id,position", new QFilter[]{new QFilter("user.id", "=", 5L), new QFilter("ispartjob", "=", false)});
        assertEquals(1, pos.length);
        assertEquals("经理", pos[0].getLocaleString("position").getLocaleValue());
        assertEquals("u5", ((DynamicObject) pos[0].get("user")).getString("number"));
        assertEquals("u5", pos[0].getString("user.number"));
        assertEquals(5L, QueryServiceHelper.query("bos_userposition", "user", null).get(0).getLong("user"));
        assertTrue(QueryServiceHelper.exists("bos_user", new QFilter[]{new QFilter("usertypes.fbasedataid.category", "=", "1")}));
        assertFalse(QueryServiceHelper.exists("bos_user", new QFilter[]{new QFilter("usertypes.fbasedataid.category", "=", "2")}));
        DynamicObject conf = insert("wf_confcenter", "key", "k", "value", "v");
        assertTrue(((Long) conf.getPkValue()) > 1000L);
        insert("wf_job", "handlertype", null, "jobhandlertype", "address-process-event", "state", "completed", "businesskey", "b1", "lockexpirationtime", new Date());
        try (DataSet ds = QueryServiceHelper.queryDataSet("x", "wf_job", "businesskey, lockexpirationtime", new QFilter[]{new QFilter("state", "in", new String[]{"completed"})}, "id asc", 2)) {
            assertEquals("b1", ds.next().getString("businesskey"));
        }
        try (TXHandle h = TX.requiresNew()) {
            insert("wf_confcenter", "key", "k2", "value", "v");
            h.markRollback();
        }
        assertEquals(1, count("SELECT * FROM t_wf_confcenter"));
        try (DataSet ds = DB.queryDataSet("x", DBRoute.workflow, "SELECT TOP 1 fid FROM t_wf_confcenter WHERE fkey in ( ? ) ORDER BY fid;", new Object[]{"k"})) { assertTrue(ds.hasNext()); }
        DB.update(DBRoute.workflow, "DELETE FROM t_wf_confcenter WHERE fid in (?) ;", new Object[]{1L});
        DynamicObject adm = insert("wf_administrator", "userid", 5L, "status", "1");
        assertEquals(5L, BusinessDataServiceHelper.loadFromCache("wf_administrator", "userid", new QFilter[]{new QFilter("status", "=", '1')}).values().iterator().next().getLong("userid_id"));
    }
}
