package kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

public class BillCalculatorResult {
    public static  BillCalculatorResult createInstance(BillCalculatorCtx p0, ExecutionEntity p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void logInfo(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setConversionType(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setScuess(boolean p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
