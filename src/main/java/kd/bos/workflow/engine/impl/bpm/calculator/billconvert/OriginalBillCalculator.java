/*
 * Implements the bill calculator used when no bill conversion is defined: createBillContext
 * records the incoming flow's source and target nodes, and convert checks that the entity bound to
 * the target node matches the execution's entity. A match yields a successful "noConversion"
 * result; a mismatch raises an entity-mismatch engine exception that carries the result and the
 * target node.
 */
package kd.bos.workflow.engine.impl.bpm.calculator.billconvert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.workflow.bpmn.model.AutoTask;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.EventSupportTask;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.FlowNode;
import kd.bos.workflow.bpmn.model.Gateway;
import kd.bos.workflow.bpmn.model.IEntitySupport;
import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorCtx;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorResult;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;
import kd.bos.workflow.exception.ExceptionUtil;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.exception.WFErrorCode;

/**
 * 原单据计算器：不需要单据转换，只校验节点单据与流程单据是否一致
 *
 */
public class OriginalBillCalculator implements IBillCalculator {
	/**
	 * Type key written into each context this calculator creates.
	 */
	public static final String TYPE = "originalBillCalculate";

	@Override
	public BillCalculatorCtx createBillContext(ExecutionEntity execution, SequenceFlow incomgingFlow,
			Map<String, Object> extraVars) {
		BillCalculatorCtx ctx = new BillCalculatorCtx();
		ctx.setType(TYPE);
		ctx.setTagEntityNumber(ctx.getSrcEntityNumber());
		// Without an incoming flow both flow elements stay unset, so the later consistency check
		// sees no target node and passes.
		if (incomgingFlow != null) {
			ctx.setTargetFlowElement(incomgingFlow.getTargetFlowElement());
			ctx.setSrcFlowElement(incomgingFlow.getSourceFlowElement());
		}
		return ctx;
	}

	/**
	 * 单据转换计算器的执行方式。
	 */
	@Override
	public BillCalculatorResult convert(ExecutionEntity execution, BillCalculatorCtx context) {
		BillCalculatorResult result = BillCalculatorResult.createInstance(context, execution);
		// 原单据
		result.setScuess(true);
		result.setConversionType("noConversion");
		Boolean nodeBillAndFlowBillConsistent = nodeBillAndFlowBillConsistent(context, execution);
		if (!nodeBillAndFlowBillConsistent) {
			// The entity number is resolved only for the error message; a target of any other kind
			// leaves it null there.
			String entityNumber = null;
			if (context.getTargetFlowElement() instanceof IEntitySupport) {
				entityNumber = ((IEntitySupport) context.getTargetFlowElement()).getEntityNumber();
			} else if (context.getTargetFlowElement() instanceof AutoTask) {
				// AutoTask and EventSupportTask hold an entity id, so the number is looked up
				// through metadata.
				entityNumber = MetadataDao.getNumberById(((AutoTask) context.getTargetFlowElement()).getEntityId());
			} else if (context.getTargetFlowElement() instanceof EventSupportTask) {
				entityNumber = MetadataDao
						.getNumberById(((EventSupportTask) context.getTargetFlowElement()).getEntityId());
			}
			WFEngineException e = new WFEngineException(WFErrorCode.entityNotMatchError(),
					new Object[] { execution.getEntityNumber(), execution.getActivityId(), entityNumber });
			throw ExceptionUtil.createBillCalcExeption(e, execution, result, context.getTargetFlowElement());
		}
		result.logInfo(ResManager.loadKDString("没有定义单据转换，可以直接离开。", "OriginalBillCalculator_1", "bos-wf-engine", new Object[0]));
		return result;
	}

	/**
	 * 网关节点校验上游主单一致时，有一个满足即通过
	 */
	private Boolean nodeBillAndFlowBillConsistent(BillCalculatorCtx context, ExecutionEntity execution) {
		// Targets that match none of the branches below keep this default and pass.
		boolean isConsistent = true;
		
		// For a gateway, passing needs just one upstream node bound to the execution's entity:
		// with sources bound to A and B and execution entity B, the check passes.
		if (context.getTargetFlowElement() instanceof Gateway) {			
			List<String> entityNumbers = new ArrayList<>();	
			BpmnModel bpmnModel = ProcessDefinitionUtil.getBpmnModel(execution.getProcessDefinitionId(), execution.getProcessInstanceId());
			FlowNode flowElements = (FlowNode)context.getTargetFlowElement();
			List<SequenceFlow> sequenceFlows = flowElements.getIncomingFlows();
			for(SequenceFlow sequenceFlow : sequenceFlows) {
				String flowNode = sequenceFlow.getSourceRef();
				FlowElement flowElement = bpmnModel.getFlowElement(flowNode);
				// Source nodes of other kinds add nothing, so a gateway fed only by such nodes
				// fails.
				if (flowElement instanceof IEntitySupport) {
					IEntitySupport iEntitySupport = (IEntitySupport) flowElement;
					entityNumbers.add(iEntitySupport.getEntityNumber());
				} else if (flowElement instanceof AutoTask) {
					String entityNum = MetadataDao.getNumberById(((AutoTask) flowElement).getEntityId());
					entityNumbers.add(entityNum);
				} else if (flowElement instanceof EventSupportTask) {
					String entityNum = MetadataDao.getNumberById(((EventSupportTask) flowElement).getEntityId());
					entityNumbers.add(entityNum);
				}
			}
			// Unlike the other branches, this comparison is exact and case-sensitive.
			if(entityNumbers.size() <= 0 || !entityNumbers.contains(execution.getEntityNumber())) {
				isConsistent = false;
			}
		} else if (context.getTargetFlowElement() instanceof IEntitySupport
				&& !((IEntitySupport) context.getTargetFlowElement()).getEntityNumber()
						.equalsIgnoreCase(execution.getEntityNumber())) {
			isConsistent = false;	
		} else if (context.getTargetFlowElement() instanceof EventSupportTask) {
			String entityNum = MetadataDao.getNumberById(((EventSupportTask) context.getTargetFlowElement()).getEntityId());
			// If the metadata lookup returns null, equalsIgnoreCase yields false and the node
			// counts as inconsistent.
			if (!execution.getEntityNumber().equalsIgnoreCase(entityNum)) {
				isConsistent = false;			
			}
		}
		return isConsistent;
	}
}
