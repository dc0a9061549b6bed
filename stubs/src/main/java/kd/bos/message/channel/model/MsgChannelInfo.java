package kd.bos.message.channel.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class MsgChannelInfo {
    public  String getMobileapp() {
        throw new UnsupportedOperationException("TODO");
    }
}
