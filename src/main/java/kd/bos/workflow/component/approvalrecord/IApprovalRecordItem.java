package kd.bos.workflow.component.approvalrecord;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public interface IApprovalRecordItem {
     String getMessage();
     void setMessage(String p0);
}
