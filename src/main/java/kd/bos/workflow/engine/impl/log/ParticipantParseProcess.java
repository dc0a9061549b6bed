package kd.bos.workflow.engine.impl.log;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public enum ParticipantParseProcess {
    PARTICIPANTUNENABLE;
    public  String getDesc() {
        throw new UnsupportedOperationException("TODO");
    }
}
