package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ExecutionEntityManager extends AbstractEntityManager<ExecutionEntity> {

    public ExecutionEntityManager() {
        super(ExecutionEntityImpl.ENTITY_NUMBER, ExecutionEntityImpl::new);
    }

    public  List<ExecutionEntity> findChildExecutionsByProcessInstanceId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
