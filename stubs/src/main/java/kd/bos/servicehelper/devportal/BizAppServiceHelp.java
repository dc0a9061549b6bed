// Stands in for the platform: the business app (bos_devportal_bizapp) that a form belongs to,
// through bos_entitymeta.bizappid.
package kd.bos.servicehelper.devportal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class BizAppServiceHelp {
    private BizAppServiceHelp() {
    }

    /** The app of the form with the number, or null. */
    public static DynamicObject getBizAppByFormID(String formId) {
        DynamicObject meta = QueryServiceHelper.queryOne("bos_entitymeta", "bizappid",
                new QFilter[] {new QFilter("number", "=", formId)});
        String appId = meta == null ? null : meta.getString("bizappid");
        return appId == null ? null : BusinessDataServiceHelper.loadSingle(appId, "bos_devportal_bizapp");
    }
}
