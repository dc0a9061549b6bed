// Stands in for the platform: an operation-log entry that names its operation key and builds its
// texts from resource bridges.
package kd.bos.log.api;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;

public class OpLogAppInfo extends AppLogInfo {
    private String opKey;

    public String getOpKey() {
        return opKey;
    }

    public void setOpName(String opKey, String opName) {
        this.opKey = opKey;
        setOpName(opName);
    }

    public void setOpName(String opKey, MultiLangEnumBridge opName) {
        setOpName(opKey, opName.loadKDString());
    }

    public void setOpDesc(MultiLangEnumBridge description, String... args) {
        setOpDescription(args == null || args.length == 0 ? description.loadKDString() : String.format(description.loadKDString(), (Object[]) args));
    }
}
