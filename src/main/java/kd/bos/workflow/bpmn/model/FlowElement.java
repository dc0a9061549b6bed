package kd.bos.workflow.bpmn.model;

import kd.bos.dataentity.entity.LocaleString;

/**
 * An element of a process model: a node or a sequence flow, with its id, its name per language and
 * its type (the node kind, e.g. "UserTask", "AuditTask", "StartEvent", "ExclusiveGateway").
 */
public class FlowElement {

    private String id;

    private String type;

    private LocaleString name = new LocaleString();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }
}
