package kd.bos.workflow.engine.msg.ctx;

/**
 * What a message job knows of the process it tells of; the engine stores it as JSON in the job's
 * configuration.
 */
public class MessageContext {

    private Long processInstanceId;

    private boolean immediatelyRetry = true;

    public Long getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(Long processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    /** Whether a failed send is retried at once (false when the scheduler re-runs the job). */
    public boolean isImmediatelyRetry() {
        return immediatelyRetry;
    }

    public void setImmediatelyRetry(boolean immediatelyRetry) {
        this.immediatelyRetry = immediatelyRetry;
    }
}
