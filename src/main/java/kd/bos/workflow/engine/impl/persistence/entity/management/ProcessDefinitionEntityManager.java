package kd.bos.workflow.engine.impl.persistence.entity.management;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ProcessDefinitionEntityManager extends AbstractEntityManager<ProcessDefinitionEntity> {

    public ProcessDefinitionEntityManager() {
        super(ProcessDefinitionEntity.ENTITY_NUMBER, ProcessDefinitionEntity::new);
    }

    public  Long getEnableProcessCount() {
        throw new UnsupportedOperationException("TODO");
    }
}
