package kd.bos.workflow.engine.msg.model.yzj;

/**
 * The addressing of one request to the external messaging (yunzhijia) server: the app the to-dos
 * belong to, the user's open id there and the task (source id).
 */
public class YzjToDoProperty {

    private final String appId;

    private final String userid;

    private final Long sourceId;

    public YzjToDoProperty(String appId, String userid, Long sourceId) {
        this.appId = appId;
        this.userid = userid;
        this.sourceId = sourceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserid() {
        return userid;
    }

    public Long getSourceId() {
        return sourceId;
    }
}
