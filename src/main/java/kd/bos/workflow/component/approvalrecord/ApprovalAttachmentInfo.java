package kd.bos.workflow.component.approvalrecord;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ApprovalAttachmentInfo {
    public  void setDownloadUrl(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setFileName(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setFileSize(int p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setId(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setPreviewUrl(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
