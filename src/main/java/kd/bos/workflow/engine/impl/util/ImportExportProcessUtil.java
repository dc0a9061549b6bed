package kd.bos.workflow.engine.impl.util;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntity;

public class ImportExportProcessUtil {
    public static  void insertOrUpdateResRelation(DynamicObject p0, long p1, ProcTemplateEntity p2, Long p3, boolean p4) {
        throw new UnsupportedOperationException("TODO");
    }
}
