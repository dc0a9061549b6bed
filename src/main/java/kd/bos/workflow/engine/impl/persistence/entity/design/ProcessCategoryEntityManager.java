package kd.bos.workflow.engine.impl.persistence.entity.design;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ProcessCategoryEntityManager extends AbstractEntityManager<ProcessCategoryEntity> {

    public ProcessCategoryEntityManager() {
        super(ProcessCategoryEntity.ENTITY_NUMBER, ProcessCategoryEntity::new);
    }

}
