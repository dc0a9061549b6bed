package kd.bos.workflow.bpmn.model;

/**
 * A node that names the entity (bill) it works on.
 */
public interface IEntitySupport {

    String getEntityNumber();
}
