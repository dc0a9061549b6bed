package kd.bos.workflow.engine.impl.persistence.entity.management;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ManagementConstants {
    public static SuspensionState ACTIVE;
    public static SuspensionState SUSPENDED;
}
