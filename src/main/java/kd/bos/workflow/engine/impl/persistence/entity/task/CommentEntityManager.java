package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.orm.query.QFilter;

public class CommentEntityManager extends AbstractEntityManager<CommentEntity> {

    public CommentEntityManager() {
        super(CommentEntity.ENTITY_NUMBER, CommentEntity::new);
    }

}
