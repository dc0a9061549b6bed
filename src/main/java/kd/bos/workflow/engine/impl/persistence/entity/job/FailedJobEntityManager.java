package kd.bos.workflow.engine.impl.persistence.entity.job;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.orm.query.QFilter;

public class FailedJobEntityManager extends AbstractEntityManager<FailedJobEntity> {

    public FailedJobEntityManager() {
        super(FailedJobEntity.ENTITY_NUMBER, FailedJobEntity::new);
    }

    public  JobEntity getJobEntityFromFailedJob(FailedJobEntity p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
