package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.orm.query.QFilter;

public class HistoricTaskInstanceEntityManager extends AbstractEntityManager<HistoricTaskInstanceEntity> {

    public HistoricTaskInstanceEntityManager() {
        super(HistoricTaskInstanceEntity.ENTITY_NUMBER, HistoricTaskInstanceEntity::new);
    }

}
