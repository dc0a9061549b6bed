// Stands in for the platform: the result of an operation on bills, the keys it succeeded on and its errors.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class OperationResult {
    private List<Object> successPkIds = new ArrayList<>();
    private List<OperateErrorInfo> errorInfos = new ArrayList<>();
    private String message;

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public void setSuccessPkIds(List<Object> successPkIds) {
        this.successPkIds = successPkIds;
    }

    public List<OperateErrorInfo> getErrorInfos() {
        return errorInfos;
    }

    @JSONField(serialize = false)
    public List<IOperateInfo> getAllErrorOrValidateInfo() {
        return new ArrayList<>(errorInfos);
    }

    /** True when no bill failed. */
    @JSONField(serialize = false)
    public boolean isSuccess() {
        return errorInfos.isEmpty();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        List<String> errors = new ArrayList<>();
        for (OperateErrorInfo info : errorInfos) {
            errors.add(info.getMessage());
        }
        return "OperationResult{success=" + isSuccess() + ", successPkIds=" + successPkIds + ", errors=" + errors + "}";
    }
}
