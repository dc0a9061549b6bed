package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ProcTemplateCategoryEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_proctemplatecategory";

    public ProcTemplateCategoryEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getNumber() {
        return getString("number");
    }

    public void setParentId(Long value) {
        set("parent_id", value);
    }
}
