package kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class DelegateSettingEntityManager extends AbstractEntityManager<DelegateSettingEntity> {

    public DelegateSettingEntityManager() {
        super(DelegateSettingEntity.ENTITY_NUMBER, DelegateSettingEntity::new);
    }

    public  void enableDelegateSetting(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public  Map<Long, DelegateSettingEntity> findByIds(List<Long> p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
