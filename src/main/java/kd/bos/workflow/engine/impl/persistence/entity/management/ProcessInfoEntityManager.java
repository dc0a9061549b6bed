package kd.bos.workflow.engine.impl.persistence.entity.management;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ProcessInfoEntityManager extends AbstractEntityManager<ProcessInfoEntity> {

    public ProcessInfoEntityManager() {
        super(ProcessInfoEntity.ENTITY_NUMBER, ProcessInfoEntity::new);
    }

    public  void deleteProcessInfoByProcDefId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public  boolean isInitialized(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
