/*
 * Hands other modules the engine's supported languages from WfMultiLangUtils; the private
 * constructor blocks instances.
 */
package kd.bos.workflow.util;

import kd.bos.lang.Lang;
import kd.bos.workflow.engine.WfMultiLangUtils;

/**
 * Multi-language helpers shared with other modules.
 */
public class WfComMultiLangUtil {

    private WfComMultiLangUtil() {
    }

    public static Lang[] getSupportLangs() {
        return WfMultiLangUtils.getSupportLangs();
    }
}
