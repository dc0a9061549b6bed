package kd.bos.workflow.engine.impl.jobexecutor;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

public interface JobHandler {
     void execute(JobEntity p0, String p1, ExecutionEntity p2, CommandContext p3);
     String getType();
}
