package kd.bos.message.channel;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.message.channel.model.MsgChannelInfo;

public class MessageChannelUtils {
    public static  MsgChannelInfo getChannelConfig(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean isEmailChannel(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
