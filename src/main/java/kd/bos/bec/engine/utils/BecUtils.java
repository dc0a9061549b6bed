package kd.bos.bec.engine.utils;

import java.util.Map;

import kd.bos.bec.engine.EventDispatchContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.exception.WFErrorCode;

/**
 * Helpers of the business event center.
 */
public class BecUtils {

    /** What a calculator plugin implements: a text computed from the event being dispatched. */
    public interface PluginCalculator {
        String calculate(EventDispatchContext context);
    }

    private BecUtils() {
    }

    /**
     * Runs the calculator plugin that pluginMap names under "className" (a class implementing
     * PluginCalculator, with a public no-argument constructor) on the event and returns its
     * text; null when no class is named. A class that cannot serve throws.
     */
    public static String pluginCalculator(Map<String, Object> pluginMap, EventDispatchContext context) {
        Object className = pluginMap == null ? null : pluginMap.get("className");
        if (WfUtils.isEmptyString(className)) {
            return null;
        }
        Object plugin;
        try {
            plugin = Class.forName(className.toString().trim()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw notCalculator(className, e);
        }
        if (!(plugin instanceof PluginCalculator)) {
            throw notCalculator(className, null);
        }
        return ((PluginCalculator) plugin).calculate(context);
    }

    private static WFEngineException notCalculator(Object className, Throwable cause) {
        return new WFEngineException(cause, WFErrorCode.emptyErrorCode(),
                ResManager.loadKDString("插件[%s]不是可用的计算插件。", "BecUtils_1", "bos-wf-engine", className));
    }
}
