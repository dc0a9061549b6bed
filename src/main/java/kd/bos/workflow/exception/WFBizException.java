package kd.bos.workflow.exception;

import kd.bos.exception.ErrorCode;

/**
 * A business rule of the flow was broken; the business administrator handles it.
 */
public class WFBizException extends WFEngineException {

    private static final long serialVersionUID = 1L;

    public WFBizException(ErrorCode errorCode, Object... args) {
        super(errorCode, args);
    }
}
