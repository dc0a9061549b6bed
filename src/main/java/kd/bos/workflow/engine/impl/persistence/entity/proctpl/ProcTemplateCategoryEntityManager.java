package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class ProcTemplateCategoryEntityManager extends AbstractEntityManager<ProcTemplateCategoryEntity> {

    public ProcTemplateCategoryEntityManager() {
        super(ProcTemplateCategoryEntity.ENTITY_NUMBER, ProcTemplateCategoryEntity::new);
    }

    public  ProcTemplateCategoryEntity createProcTemplateCategory(DynamicObject p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
