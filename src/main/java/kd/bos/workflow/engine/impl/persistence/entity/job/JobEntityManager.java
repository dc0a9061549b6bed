package kd.bos.workflow.engine.impl.persistence.entity.job;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class JobEntityManager extends AbstractEntityManager<JobEntity> {

    public JobEntityManager() {
        super(JobEntity.ENTITY_NUMBER, JobEntity::new);
    }

}
