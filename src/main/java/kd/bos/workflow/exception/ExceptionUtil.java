package kd.bos.workflow.exception;

import java.util.Arrays;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo.BillCalculatorResult;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

/**
 * Builds the engine's exceptions for failures of bill checks, business operations and message jobs;
 * each keeps the failure as its cause and the cause's error code.
 */
public class ExceptionUtil {

    private static final Log logger = LogFactory.getLog(ExceptionUtil.class);

    private ExceptionUtil() {
    }

    /** Marks the calculation failed (the reason is logged on it) and names the node in the exception. */
    public static RuntimeException createBillCalcExeption(WFEngineException e, ExecutionEntity execution,
            BillCalculatorResult result, FlowElement element) {
        result.setScuess(false);
        result.logInfo(e.getMessage());
        String node = element != null ? element.getId() : execution.getActivityId();
        return new WFEngineException(e, withCode(e.getErrorCode()), ResManager.loadKDString("节点[%1$s]单据计算失败：%2$s",
                "ExceptionUtil_1", "bos-wf-engine", node, e.getMessage()));
    }

    /**
     * The failure of operation opNum on the bills ids of entityNumber, called from the plug-in context; a
     * failure that already is an operation's failure is kept as it is, with its operation result.
     */
    public static RuntimeException createBusinessException(String opNum, String entityNumber, Object[] ids, Object context,
            Exception e) {
        if (e instanceof WFBizOperationException) {
            return (WFBizOperationException) e;
        }
        String text = ResManager.loadKDString("操作[%1$s]执行失败，实体：%2$s，主键：%3$s，原因：%4$s", "ExceptionUtil_2",
                "bos-wf-engine", opNum, entityNumber, Arrays.toString(ids), e.getMessage());
        logger.error(String.format("%s context[%s]", text, context), e);
        return new WFBizOperationException(e, WFErrorCode.businessBizOperationError(), text);
    }

    public static WFMessageServiceException createWFMessageServiceException(JobEntity job, KDException e) {
        return createWFMessageServiceException(job, e, e.getErrorCode());
    }

    public static WFMessageServiceException createWFMessageServiceException(JobEntity job, Exception e, ErrorCode errorCode) {
        String text = ResManager.loadKDString("任务[%1$s]（%2$s）处理失败：%3$s", "ExceptionUtil_3", "bos-wf-engine",
                job.getId(), job.getJobHandlerType(), e.getMessage());
        return new WFMessageServiceException(e, withCode(errorCode), text);
    }

    /** The code with a pattern that shows the built text as it is. */
    private static ErrorCode withCode(ErrorCode errorCode) {
        return new ErrorCode(errorCode == null ? WFErrorCode.emptyErrorCode().getCode() : errorCode.getCode(), "%s");
    }
}
