package kd.bos.workflow.engine;

import java.util.Date;

/**
 * Administration of the engine.
 */
public interface ManagementService {

    /**
     * Checks that enabling the delegation in the period (its stored one where a date is null)
     * makes no mutual delegation (error code bos.wf.existsMutualDelegate) and no longer ring of
     * enabled delegations (bos.wf.existsDelegateRing); throws a KDBizException if it does.
     */
    void validateDelegateSetting(Long delegateSettingId, Date startTime, Date endTime);
}
