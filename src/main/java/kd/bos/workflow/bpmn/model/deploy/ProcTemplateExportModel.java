package kd.bos.workflow.bpmn.model.deploy;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObject;

public class ProcTemplateExportModel {
    public  List<DynamicObject> getCategories() {
        throw new UnsupportedOperationException("TODO");
    }
    public  List<DynamicObject> getResources() {
        throw new UnsupportedOperationException("TODO");
    }
    public  List<DynamicObject> getTemplates() {
        throw new UnsupportedOperationException("TODO");
    }
}
