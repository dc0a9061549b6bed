package kd.bos.workflow.engine.impl.log;

import kd.bos.dataentity.resource.ResManager;

/**
 * Steps of participant parsing noted in the run-time log; each description is a format pattern.
 */
public enum ParticipantParseProcess {

    /** %s: the participants that are not enabled. */
    PARTICIPANTUNENABLE("参与人%s未启用，已被过滤。", "ParticipantParseProcess_1");

    private final String desc;

    private final String resourceId;

    ParticipantParseProcess(String desc, String resourceId) {
        this.desc = desc;
        this.resourceId = resourceId;
    }

    public String getDesc() {
        return ResManager.loadKDString(desc, resourceId, "bos-wf-engine");
    }
}
