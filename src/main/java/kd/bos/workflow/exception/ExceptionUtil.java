package kd.bos.workflow.exception;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorResult;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

public class ExceptionUtil {
    public static  RuntimeException createBillCalcExeption(WFEngineException p0, ExecutionEntity p1, BillCalculatorResult p2, FlowElement p3) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  RuntimeException createBusinessException(String p0, String p1, Object[] p2, Object p3, Exception p4) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  WFMessageServiceException createWFMessageServiceException(JobEntity p0, Exception p1, ErrorCode p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  WFMessageServiceException createWFMessageServiceException(JobEntity p0, KDException p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
