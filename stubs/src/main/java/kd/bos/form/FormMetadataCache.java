// Stands in for the platform: form configurations read from bos_entitymeta by form number.
package kd.bos.form;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class FormMetadataCache {
    private FormMetadataCache() {
    }

    public static FormConfig getFormConfig(String formId) {
        DynamicObject meta = QueryServiceHelper.queryOne("bos_entitymeta", "bizappid,modeltype",
                new QFilter[] {new QFilter("number", "=", formId)});
        if (meta == null) {
            throw new KDBizException(String.format("表单%s不存在。", formId));
        }
        return new FormConfig(meta.getString("bizappid"), meta.getString("modeltype"));
    }
}
