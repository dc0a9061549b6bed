package kd.bos.workflow.exception;

import kd.bos.exception.ErrorCode;

/**
 * The object the flow needs (a task, an instance...) no longer exists.
 */
public class WFObjectNotFoundException extends WFEngineException {

    private static final long serialVersionUID = 1L;

    public WFObjectNotFoundException(ErrorCode errorCode, Object... args) {
        super(errorCode, args);
    }
}
