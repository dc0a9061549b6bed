package kd.bos.workflow.engine.impl.persistence.entity.design;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ModelEntityManager extends AbstractEntityManager<ModelEntity> {

    public ModelEntityManager() {
        super(ModelEntity.ENTITY_NUMBER, ModelEntity::new);
    }

}
