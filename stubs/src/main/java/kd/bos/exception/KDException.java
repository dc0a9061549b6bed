// Stands in for the platform: the platform's unchecked exception, carrying an error code.
package kd.bos.exception;

public class KDException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final ErrorCode errorCode;

    public KDException(ErrorCode errorCode, Object... args) {
        this(null, errorCode, args);
    }

    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(message(errorCode, args), cause);
        this.errorCode = errorCode;
    }

    private static String message(ErrorCode errorCode, Object... args) {
        if (errorCode == null || errorCode.getMessage() == null) {
            return null;
        }
        return args == null || args.length == 0 ? errorCode.getMessage() : String.format(errorCode.getMessage(), args);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
