package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;

public interface TaskService {
     List<IApprovalRecordItem> getAutoCoordinateRecordCmd(Long p0);
     List<IApprovalRecordItem> getCoordinatorRecordByTaskIdsCmd(List<Long> p0);
     List<IApprovalRecordItem> getCoordinatorRecordCmd(Long p0);
     List<Map<String, Object>> getNextUserTaskNode(String p0);
}
