package kd.bos.workflow.task.service;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;

public interface MessageLogService {
     void updateTaskJobByRootJobId(Long p0, JobEntity p1);
}
