package kd.bos.workflow.engine.impl.persistence.entity.design;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ResourceEntityManager extends AbstractEntityManager<ResourceEntity> {

    public ResourceEntityManager() {
        super(ResourceEntity.ENTITY_NUMBER, ResourceEntity::new);
    }

}
