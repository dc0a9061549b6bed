package kd.bos.workflow.exception;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.workflow.engine.WfUtils;

/**
 * Error codes of the workflow engine ("bos.wf.*") with their message patterns.
 */
public class WFErrorCode {

    private static final String PROJECT = "bos-wf-engine";

    private WFErrorCode() {
    }

    public static ErrorCode emptyErrorCode() {
        return new ErrorCode("bos.wf.emptyError", "%s");
    }

    public static ErrorCode illegAlargumentException() {
        return new ErrorCode("bos.wf.illegalArgument", ResManager.loadKDString("非法参数：%s", "WFErrorCode_1", PROJECT));
    }

    public static ErrorCode licenseVerifyException() {
        return new ErrorCode("bos.wf.licenseVerify",
                ResManager.loadKDString("工作流服务许可校验不通过，请检查许可。", "WFErrorCode_2", PROJECT));
    }

    public static ErrorCode licenseExceedLimitException() {
        return new ErrorCode("bos.wf.licenseExceedLimit",
                ResManager.loadKDString("启用的流程数已超出许可允许的数量。", "WFErrorCode_3", PROJECT));
    }

    /** Args: the process's entity number, the node id, the node's entity number. */
    public static ErrorCode entityNotMatchError() {
        return new ErrorCode("bos.wf.entityNotMatch",
                ResManager.loadKDString("流程单据[%1$s]与节点[%2$s]的单据[%3$s]不一致。", "WFErrorCode_4", PROJECT));
    }

    public static ErrorCode messageJobHandlerException() {
        return new ErrorCode("bos.wf.messageJobHandler", ResManager.loadKDString("消息任务处理失败：%s", "WFErrorCode_5", PROJECT));
    }

    public static ErrorCode businessBizOperationError() {
        return new ErrorCode("bos.wf.businessBizOperation", ResManager.loadKDString("执行业务操作失败：%s", "WFErrorCode_6", PROJECT));
    }

    /** The operation's own error code when it names one, else the engine's. */
    public static ErrorCode businessBizOperationValidateError(String errorCode) {
        return new ErrorCode(WfUtils.isEmpty(errorCode) ? "bos.wf.businessBizOperationValidate" : errorCode,
                ResManager.loadKDString("业务操作校验不通过：%s", "WFErrorCode_7", PROJECT));
    }

    /**
     * The error text as an administrator reads it. Texts are loaded in one language only here (no
     * translations), so the text loaded for the current language is already that text; blank
     * gives "".
     */
    public static String getAdminLangError(String text) {
        return WfUtils.getEmptyStringValue(text);
    }
}
