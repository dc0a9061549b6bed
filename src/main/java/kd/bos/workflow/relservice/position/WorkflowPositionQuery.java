package kd.bos.workflow.relservice.position;

/**
 * The position (job) queries of users that the host supplies as the extension named "default".
 */
public interface WorkflowPositionQuery {
}
