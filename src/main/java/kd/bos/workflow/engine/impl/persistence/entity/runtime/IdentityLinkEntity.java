package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;

public class IdentityLinkEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_participant";

    public IdentityLinkEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public ILocaleString getTrustName() {
        return getLocaleString("trustname");
    }

    public String getType() {
        return getString("type");
    }

    public ILocaleString getUserName() {
        return getLocaleString("username");
    }

    public ILocaleString getUserNameFormatter() {
        return getLocaleString("usernameformatter");
    }
}
