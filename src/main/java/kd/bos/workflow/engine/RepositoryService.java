package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.BpmnModel;

public interface RepositoryService {
    <T> List<T> findEntitiesByFilters(String p0, QFilter[] p1, String p2, String p3);
     Object findEntityById(Long p0, String p1, String p2);
     BpmnModel getBpmnModel(Long p0, Long p1);
}
