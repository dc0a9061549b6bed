package kd.bos.workflow.exception;

import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.ErrorCode;

/**
 * A bill operation run by the flow did not succeed; it carries the operation's result.
 */
public class WFBizOperationException extends WFEngineException {

    private static final long serialVersionUID = 1L;

    private transient OperationResult operationResult;

    public WFBizOperationException(Throwable cause, ErrorCode errorCode, String message) {
        super(cause, errorCode, message);
    }

    public OperationResult getOperationResult() {
        return operationResult;
    }

    public void setOperationResult(OperationResult operationResult) {
        this.operationResult = operationResult;
    }
}
