package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class IdentityLinkEntityManager extends AbstractEntityManager<IdentityLinkEntity> {

    public IdentityLinkEntityManager() {
        super(IdentityLinkEntity.ENTITY_NUMBER, IdentityLinkEntity::new);
    }

    public  List<IdentityLinkEntity> findIdentityLinksByTaskId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
