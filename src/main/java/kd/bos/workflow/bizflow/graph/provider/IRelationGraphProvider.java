package kd.bos.workflow.bizflow.graph.provider;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.bizflow.graph.model.BillRelation;

public interface IRelationGraphProvider {
     List<BillRelation> getBillRelations(boolean p0);
}
