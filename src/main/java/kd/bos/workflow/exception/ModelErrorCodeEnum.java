package kd.bos.workflow.exception;

import kd.bos.dataentity.resource.ResManager;

/**
 * Error codes of the model API with their descriptions; the *_WITHERROR descriptions take the cause
 * as %s.
 */
public enum ModelErrorCodeEnum {
    PARAMS_CHECK_ERROR("wf.model.001", "参数校验失败：必填参数为空。"),
    GETPROCESSINFOBYENTITYNUMBER_FAIL("wf.model.002", "根据单据实体编码获取启用的流程失败。"),
    GETPROCDEFINFOBYID_FAIL("wf.model.003", "根据流程id获取流程定义信息失败。"),
    ENABLEPROCESS_FAIL("wf.model.004", "启用流程失败。"),
    ENABLEPROCESS_FAIL_WITHERROR("wf.model.005", "启用流程失败：%s"),
    DISABLEPROCESS_FAIL("wf.model.006", "禁用流程失败。"),
    DISABLEPROCESS_FAIL_WITHERROR("wf.model.007", "禁用流程失败：%s"),
    GETPROCDEFINFOBYSCHEMEID_FAIL("wf.model.008", "根据方案id获取流程方案失败。"),
    GETPROCDEFBYSCHEMENUMBER_FAIL("wf.model.009", "根据方案编码获取流程方案失败。"),
    GETPROCELEMENTSBYPROCDEFID_FAIL("wf.model.010", "根据流程定义id获取节点信息失败。"),
    GETPROCELEMENTSBYSCHEMEID_FAIL("wf.model.011", "根据方案id获取节点信息失败。"),
    GETPROCELEMENTSBYSCHEMENUMBER_FAIL("wf.model.012", "根据方案编码获取节点信息失败。"),
    GETPROCDEFINFOBYNUMBERANDVERSON_FAIL("wf.model.013", "根据编码和版本号获取流程定义失败。"),
    GETDYNCONFSCHEMESBYPROCDEFID_FAIL("wf.model.014", "根据流程定义id获取方案列表失败。"),
    GETVARIABLESBYPROCINSTID_FAIL("wf.model.015", "根据流程实例id获取变量信息失败。"),
    GETWORKFLOWMODELMULTILANGUAGEIDSERROR("wf.model.016", "获取流程设计资源Id失败。"),
    GETWORKFLOWTEMPLATEMULTILANGUAGEIDSERROR("wf.model.017", "获取流程模板资源Id失败。"),
    GETPROCESSCATEGORYDATAERROR("wf.model.018", "获取流程分类树数据失败。"),
    GETPROCESSTEMPLATECATEGORYDATAERROR("wf.model.019", "获取流程模板分类树数据失败。"),
    GETWORKFLOWRESOURCEIDSBYCATEGORYIDERROR("wf.model.020", "根据流程类别ID获取全部的工作流多语言词条ID失败。"),
    GETWORKFLOWMODELRESOURCEIDSBYCATEGORYIDERROR("wf.model.021", "根据流程类别ID获取流程设计的多语言词条ID失败。"),
    APPLYWORKFLOWMULTILANGUAGEWORDS4MODELANDTPLERROR("wf.model.022", "回写多语言流程设计和流程模板失败。"),
    MAKEWORKFLOWMULTILANGUAGEPACKAGE4MODELANDTPLERROR("wf.model.023", "制作流程设计和流程模板多语言安装包失败。");

    private final String code;

    private final String desc;

    ModelErrorCodeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /** The description in the current language. */
    public String getDesc() {
        return ResManager.loadKDString(desc, "ModelErrorCodeEnum_" + name(), "bos-wf-engine");
    }
}
