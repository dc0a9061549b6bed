/*
 * Each operation name is built as a bridge on the module's resource project. The String getters
 * load the bridge's text at the moment of the call, so the name follows whatever language is
 * current then.
 */
package kd.bos.workflow.engine;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;

/**
 * Operation names of the module in the current language.
 */
public class WFMultiLangConstants {

    /**
     * The resource project that both resource ids are looked up in.
     */
    private static final String PROJECT = "bos-wf-engine";

    private WFMultiLangConstants() {
    }

    public static MultiLangEnumBridge getEnableProcessBridgeName() {
        return new MultiLangEnumBridge("启用流程", "WFMultiLangConstants_1", PROJECT);
    }

    public static String getEnableProcessName() {
        return getEnableProcessBridgeName().loadKDString();
    }

    public static MultiLangEnumBridge getDisableProcessBridgeName() {
        return new MultiLangEnumBridge("禁用流程", "WFMultiLangConstants_2", PROJECT);
    }

    public static String getDisableProcessName() {
        return getDisableProcessBridgeName().loadKDString();
    }
}
