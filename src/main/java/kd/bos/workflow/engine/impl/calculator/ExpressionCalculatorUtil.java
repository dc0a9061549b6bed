package kd.bos.workflow.engine.impl.calculator;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.delegate.VariableScope;
import kd.bos.workflow.engine.impl.cmd.startup.BusinessModelVariableScope;

public class ExpressionCalculatorUtil {
    public static  String contentParser(String p0, String p1, String p2, BusinessModelVariableScope p3, String p4, boolean p5) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String contentParser(String p0, DynamicObject p1, VariableScope p2, boolean p3) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  Object parseValue(DynamicObject p0, VariableScope p1, String p2, Map p3) {
        throw new UnsupportedOperationException("TODO");
    }
}
