package kd.bos.workflow.engine.impl.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.ORM;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntity;

/**
 * Helpers of the import and export of processes and templates.
 */
public class ImportExportProcessUtil {

    private ImportExportProcessUtil() {
    }

    /**
     * Records which exported template and resource the imported template and its resource came
     * from. On a cover import the template's existing relation is updated; otherwise, or when it
     * has none, a relation is inserted.
     */
    public static void insertOrUpdateResRelation(DynamicObject originalTemplate, long originalResourceId,
            ProcTemplateEntity template, Long resourceId, boolean isCover) {
        Object[] values = {originalTemplate.getLong("id"), resourceId, originalResourceId, WfUtils.now(), template.getId()};
        if (isCover && DB.update(DBRoute.workflow, "UPDATE t_wf_resrelation SET foriginaltemplateid = ?, fresourceid = ?, "
                + "foriginalresourceid = ?, fmodifydate = ? WHERE ftemplateid = ?", values) > 0) {
            return;
        }
        DB.update(DBRoute.workflow, "INSERT INTO t_wf_resrelation (foriginaltemplateid, fresourceid, foriginalresourceid, "
                + "fmodifydate, ftemplateid, fid) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] {values[0], values[1], values[2], values[3], values[4], ORM.genLongId()});
    }
}
