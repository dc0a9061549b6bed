package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.orm.query.QFilter;

public class ProcTemplateEntityManager extends AbstractEntityManager<ProcTemplateEntity> {

    public ProcTemplateEntityManager() {
        super(ProcTemplateEntity.ENTITY_NUMBER, ProcTemplateEntity::new);
    }

    public  ProcTemplateEntity getProcTemplateById(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
