package kd.bos.workflow.exception;

import kd.bos.dataentity.resource.ResManager;

/**
 * Error codes of the task API with their descriptions.
 */
public enum TaskErrorCodeEnum {
    PERMISSION_DENIED("wf.task.001", "无权限执行该操作。");

    private final String code;

    private final String desc;

    TaskErrorCodeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /** The description in the current language. */
    public String getDesc() {
        return ResManager.loadKDString(desc, "TaskErrorCodeEnum_" + name(), "bos-wf-engine");
    }
}
