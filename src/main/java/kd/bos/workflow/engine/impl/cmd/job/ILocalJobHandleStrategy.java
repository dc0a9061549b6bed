package kd.bos.workflow.engine.impl.cmd.job;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;

public interface ILocalJobHandleStrategy {
     DynamicObjectCollection findChannelTasksByJobExecuteJob(JobEntity p0);
}
