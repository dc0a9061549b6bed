package kd.bos.workflow.engine.impl.persistence.entity.management;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ProcessDefinitionEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_processdefinition";

    public ProcessDefinitionEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

}
