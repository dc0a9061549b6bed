package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class HistoricIdentityLinkEntityManager extends AbstractEntityManager<HistoricIdentityLinkEntity> {

    public HistoricIdentityLinkEntityManager() {
        super(HistoricIdentityLinkEntity.ENTITY_NUMBER, HistoricIdentityLinkEntity::new);
    }

    public  List<HistoricIdentityLinkEntity> findHistoricIdentityLinksByTaskId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
