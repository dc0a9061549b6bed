package kd.bos.workflow.engine.impl.bpm.calculator.billconvert;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorCtx;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorResult;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

public interface IBillCalculator {
     BillCalculatorResult convert(ExecutionEntity p0, BillCalculatorCtx p1);
     BillCalculatorCtx createBillContext(ExecutionEntity p0, SequenceFlow p1, Map<String, Object> p2);
}
