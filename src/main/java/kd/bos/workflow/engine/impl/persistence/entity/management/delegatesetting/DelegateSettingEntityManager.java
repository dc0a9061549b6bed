/*
 * Loads and updates wf_delegatesetting records as DelegateSettingEntity objects. It adds a batch
 * lookup keyed by id and a shortcut that enables one saved setting.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class DelegateSettingEntityManager extends AbstractEntityManager<DelegateSettingEntity> {

    public DelegateSettingEntityManager() {
        super(DelegateSettingEntity.ENTITY_NUMBER, DelegateSettingEntity::new);
    }

    /** Marks the saved delegation as enabled. */
    public void enableDelegateSetting(Long id) {
        // If findById returns null for an unknown id, the next line throws NullPointerException.
        DelegateSettingEntity setting = findById(id);
        setting.setEnable(true);
        // The flag is changed on the loaded object only, so this update is what writes it back.
        update(setting);
    }

    /** The stored delegations among the ids, by id. */
    public Map<Long, DelegateSettingEntity> findByIds(List<Long> ids) {
        // A null list throws here. The map is sized by ids.size(). Ids missing from storage have
        // no entry, and repeated ids collapse into one entry. For example, ids [5, 5, 9] with only
        // 5 stored gives {5}.
        Map<Long, DelegateSettingEntity> settings = new HashMap<>(ids.size());
        for (DelegateSettingEntity setting : findByQueryFilters(new QFilter[] {new QFilter("id", "in", ids)})) {
            settings.put(setting.getId(), setting);
        }
        return settings;
    }
}
