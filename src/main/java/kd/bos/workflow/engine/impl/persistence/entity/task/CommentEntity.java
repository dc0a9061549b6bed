package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;

public class CommentEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hicomment";

    public CommentEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public void setPresentAssignee(ILocaleString value) {
        set("presentassignee", value);
    }
}
