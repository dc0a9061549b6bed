// Stands in for the platform: an error an operation met on one bill.
package kd.bos.entity.operate.result;

public class OperateErrorInfo implements IOperateInfo {
    private String errorCode;
    private Object pkValue;
    private String title;
    private String message;

    public OperateErrorInfo(String errorCode, Object pkValue, String title, String message) {
        this.errorCode = errorCode;
        this.pkValue = pkValue;
        this.title = title;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public Object getPkValue() {
        return pkValue;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
