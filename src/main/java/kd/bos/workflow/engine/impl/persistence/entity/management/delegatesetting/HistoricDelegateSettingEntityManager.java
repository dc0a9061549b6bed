package kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class HistoricDelegateSettingEntityManager extends AbstractEntityManager<HistoricDelegateSettingEntity> {

    public HistoricDelegateSettingEntityManager() {
        super(HistoricDelegateSettingEntity.ENTITY_NUMBER, HistoricDelegateSettingEntity::new);
    }

}
