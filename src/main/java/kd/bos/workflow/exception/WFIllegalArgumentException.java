package kd.bos.workflow.exception;

/**
 * An argument the engine was given is not allowed.
 */
public class WFIllegalArgumentException extends WFEngineException {

    private static final long serialVersionUID = 1L;

    public WFIllegalArgumentException(String message) {
        super(WFErrorCode.illegAlargumentException(), message);
    }
}
