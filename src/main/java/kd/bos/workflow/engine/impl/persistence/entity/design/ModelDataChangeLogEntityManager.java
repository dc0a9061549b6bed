package kd.bos.workflow.engine.impl.persistence.entity.design;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ModelDataChangeLogEntityManager extends AbstractEntityManager<ModelDataChangeLogEntity> {

    public ModelDataChangeLogEntityManager() {
        super(ModelDataChangeLogEntity.ENTITY_NUMBER, ModelDataChangeLogEntity::new);
    }

    public  void deleteChangeLogsByProcDefId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
