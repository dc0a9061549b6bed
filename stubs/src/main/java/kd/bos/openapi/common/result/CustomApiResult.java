// Stands in for the platform: the answer of an OpenAPI method.
package kd.bos.openapi.common.result;

public class CustomApiResult<T> {
    private final boolean success;
    private final String errorCode;
    private final String message;
    private final T data;

    private CustomApiResult(boolean success, String errorCode, String message, T data) {
        this.success = success;
        this.errorCode = errorCode;
        this.message = message;
        this.data = data;
    }

    public static <R> CustomApiResult<R> success(R data) {
        return new CustomApiResult<>(true, null, null, data);
    }

    public static <R> CustomApiResult<R> fail(String errorCode, String message) {
        return new CustomApiResult<>(false, errorCode, message, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
