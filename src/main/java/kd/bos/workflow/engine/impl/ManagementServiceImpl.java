/*
 * validateDelegateSetting runs inside one engine command. It loads the delegation, takes its
 * period from the arguments or the record, and keeps the other enabled delegations whose period
 * and scope meet it. It then rejects a direct swap of assignor and trustee before searching
 * breadth-first for a longer chain back to the assignor. Nothing is saved; the only effect is the
 * exception.
 */
package kd.bos.workflow.engine.impl;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.DelegateSettingEntity;

/**
 * Administration of the engine; each call runs as a command.
 */
public class ManagementServiceImpl implements ManagementService {

    /**
     * Scope value that lets a delegation meet any other one whatever their bills.
     */
    private static final String SCOPE_ALL = "3";

    private final ProcessEngineConfigurationImpl processEngineConfiguration;

    public ManagementServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
        this.processEngineConfiguration = processEngineConfiguration;
    }

    @Override
    public void validateDelegateSetting(Long delegateSettingId, Date startTime, Date endTime) {
        processEngineConfiguration.getCommandExecutor().execute(commandContext -> {
            DelegateSettingEntity setting = commandContext.getDelegateSettingEntityManager().findById(delegateSettingId);
            Date start = startTime != null ? startTime : setting.getStartTime();
            Date end = endTime != null ? endTime : setting.getEndTime();
            // The other enabled delegations whose period and scope meet this one's.
            List<DelegateSettingEntity> others = commandContext.getDelegateSettingEntityManager().findByQueryFilters(
                    new QFilter[] {new QFilter("enable", "=", true), new QFilter("id", "!=", delegateSettingId)});
            // Dropped unless the periods overlap, with ends inclusive, and either side has scope 3
            // or both name the same bill. Example: this one for bill 10 and another for bill 11,
            // neither with scope 3, do not meet.
            others.removeIf(other -> other.getStartTime().after(end) || other.getEndTime().before(start)
                    || !(SCOPE_ALL.equals(setting.getScope()) || SCOPE_ALL.equals(other.getScope())
                            || Objects.equals(setting.getEntraBillId(), other.getEntraBillId())));
            for (DelegateSettingEntity other : others) {
                // A swap is caught here first so that it gets its own error code; the ring search
                // below would also reach it.
                if (other.getAssignorId().equals(setting.getTrusteeId()) && other.getTrusteeId().equals(setting.getAssignorId())) {
                    throw new KDBizException(new ErrorCode("bos.wf.existsMutualDelegate", ResManager.loadKDString(
                            "受托人已将工作委托给委托人，不能相互委托。", "ManagementServiceImpl_1", "bos-wf-engine")));
                }
            }
            // Follows the delegations on from the trustee: reaching the assignor closes a ring.
            Set<Long> reached = new HashSet<>();
            Deque<Long> pending = new ArrayDeque<>();
            pending.add(setting.getTrusteeId());
            while (!pending.isEmpty()) {
                Long user = pending.poll();
                if (user.equals(setting.getAssignorId())) {
                    throw new KDBizException(new ErrorCode("bos.wf.existsDelegateRing", ResManager.loadKDString(
                            "启用后的委托将形成委托环，不能启用。", "ManagementServiceImpl_2", "bos-wf-engine")));
                }
                // Each user is expanded once, so loops among other delegations that never pass the
                // assignor still end. Example: A to B, with others B to C and C to A; C is reached
                // from B, then A, which throws.
                if (reached.add(user)) {
                    others.stream().filter(other -> user.equals(other.getAssignorId()))
                            .forEach(other -> pending.add(other.getTrusteeId()));
                }
            }
            return null;
        });
    }
}
