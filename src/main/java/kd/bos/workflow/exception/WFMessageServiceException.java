package kd.bos.workflow.exception;

import kd.bos.exception.ErrorCode;

/**
 * A message channel failed to handle a to-do or message.
 */
public class WFMessageServiceException extends WFEngineException {

    private static final long serialVersionUID = 1L;

    public WFMessageServiceException(Throwable cause, ErrorCode errorCode, String message) {
        super(cause, errorCode, message);
    }
}
