package kd.bos.workflow.engine.impl.persistence.entity.task.component;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.component.approvalrecord.IApprovalRecordItem;

public class ApprovalRecordItem implements IApprovalRecordItem {
    public String getMessage() {
        throw new UnsupportedOperationException("TODO");
    }
    public void setMessage(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getCoordInviteOpinion() {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setCoordInviteOpinion(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
