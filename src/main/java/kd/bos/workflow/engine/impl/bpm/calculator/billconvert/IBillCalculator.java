package kd.bos.workflow.engine.impl.bpm.calculator.billconvert;

import java.util.Map;

import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorCtx;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorResult;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

/**
 * Works out the bill a node runs on when the flow reaches it over a sequence flow.
 */
public interface IBillCalculator {

    BillCalculatorCtx createBillContext(ExecutionEntity execution, SequenceFlow incomingFlow, Map<String, Object> extraVars);

    BillCalculatorResult convert(ExecutionEntity execution, BillCalculatorCtx context);
}
