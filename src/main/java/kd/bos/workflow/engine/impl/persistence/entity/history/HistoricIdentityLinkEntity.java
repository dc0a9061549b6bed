package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;

public class HistoricIdentityLinkEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hiparticipant";

    public HistoricIdentityLinkEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public ILocaleString getTrustName() {
        return getLocaleString("trustname");
    }

    public ILocaleString getUserName() {
        return getLocaleString("username");
    }

    public ILocaleString getUserNameFormatter() {
        return getLocaleString("usernameformatter");
    }
}
