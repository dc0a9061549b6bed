package kd.bos.workflow.engine;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Settings of the engine: key/value rows of the configuration center (wf_confcenter). A missing or
 * blank value gives the default named on each getter; a switch is on when its value is "true".
 */
public class WfConfigurationUtil {

    private WfConfigurationUtil() {
    }

    /** workflow.billrelationgraph.stacktype: "billtype" groups the bill relation graph by bill type; default null. */
    public static String getBillRelationGraphStackType() {
        return getValue("workflow.billrelationgraph.stacktype");
    }

    /** workflow.billrelationgraph.countlevel.useold: count graph levels the old way; default false. */
    public static boolean getCountLevelUseOld() {
        return isOn("workflow.billrelationgraph.countlevel.useold", false);
    }

    /** workflow.participant.displaysetting: show participants with their display format; default false. */
    public static boolean isDisplaySetting() {
        return isOn("workflow.participant.displaysetting", false);
    }

    /** workflow.username.repeatformat: add the job number to repeated user names; default false. */
    public static boolean isEnableUserNameRepeatFormat() {
        return isOn("workflow.username.repeatformat", false);
    }

    /** workflow.msgchannel.&lt;channel&gt;.enable: to-dos go to the standard channel; default true. */
    public static boolean isEnabledStrandardChannel(String channel) {
        return isOn("workflow.msgchannel." + channel + ".enable", true);
    }

    /** workflow.bec.eventdispatcher.enable: engine events go to the business event center; default true. */
    public static boolean isEnableBecEventDispatcher() {
        return isOn("workflow.bec.eventdispatcher.enable", true);
    }

    /** workflow.performance.testing: the engine runs a performance test; default false. */
    public static boolean isPerformanceTesting() {
        return isOn("workflow.performance.testing", false);
    }

    public static boolean isOn(String key, boolean defaultValue) {
        String value = getValue(key);
        return WfUtils.isEmpty(value) ? defaultValue : "true".equalsIgnoreCase(value.trim());
    }

    public static String getValue(String key) {
        DynamicObject row = QueryServiceHelper.queryOne("wf_confcenter", "value", new QFilter[] {new QFilter("key", "=", key)});
        return row == null ? null : row.getString("value");
    }
}
