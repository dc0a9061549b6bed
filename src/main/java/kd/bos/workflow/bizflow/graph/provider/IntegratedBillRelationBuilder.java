package kd.bos.workflow.bizflow.graph.provider;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.bizflow.graph.model.BillRelation;
import kd.bos.workflow.bizflow.graph.model.BOTPRelationParamData;

public class IntegratedBillRelationBuilder<R, U, D> {
    public IntegratedBillRelationBuilder(BusinessKeyBillRelationBuilder<?, R, U, D> p0) {
    }
    public  List<BillRelation> buildBillRelation(BOTPRelationParamData p0, BillRelation p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
