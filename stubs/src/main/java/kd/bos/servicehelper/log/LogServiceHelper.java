// Stands in for the platform: writes operation-log entries to bos_log_operation.
package kd.bos.servicehelper.log;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.OpLogAppInfo;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class LogServiceHelper {
    private LogServiceHelper() {
    }

    public static void addLog(AppLogInfo info) {
        DynamicObject log = new DynamicObject(EntityMetadataCache.getDataEntityType("bos_log_operation"));
        log.set("userid", info.getUserID());
        log.set("orgid", info.getOrgID());
        log.set("bizappid", info.getBizAppID());
        log.set("bizobjid", info.getBizObjID());
        log.set("opkey", info instanceof OpLogAppInfo ? ((OpLogAppInfo) info).getOpKey() : null);
        log.set("opname", info.getOpName());
        log.set("opdescription", info.getOpDescription());
        log.set("clientip", info.getClientIP());
        log.set("clienttype", info.getClientType());
        log.set("optime", info.getOpTime());
        SaveServiceHelper.save(new DynamicObject[] {log});
    }
}
