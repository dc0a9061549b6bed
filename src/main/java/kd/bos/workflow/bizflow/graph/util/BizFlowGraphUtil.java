package kd.bos.workflow.bizflow.graph.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.bizflow.graph.model.BillTypeInfo;
import kd.bos.workflow.engine.WfConfigurationUtil;
import kd.bos.workflow.engine.WfUtils;

/**
 * Helpers of the bill relation graph: its settings, bill types and bill numbers.
 */
public class BizFlowGraphUtil {

    /** Setting (wf_confcenter): the number of related bills of one entity or bill type from which they are stacked. */
    private static final String STACK_SIZE = "workflow.billrelationgraph.stacksize";

    private static final int DEFAULT_STACK_SIZE = 5;

    private static final String BILLNO = "billno";

    private BizFlowGraphUtil() {
    }

    public static int getBillRelationGraphStackSize() {
        String value = WfConfigurationUtil.getValue(STACK_SIZE);
        return WfUtils.isEmpty(value) ? DEFAULT_STACK_SIZE : Integer.parseInt(value.trim());
    }

    public static String getUniqueKey(String entityNumber, String businessKey) {
        return entityNumber + "_" + businessKey;
    }

    /**
     * The bill ids by the id of the bill type each bill has (0 for none), in the given order; empty when
     * the entity has no bill type field.
     */
    public static Map<Long, List<String>> groupBillsByBillType(String entityNumber, List<String> billIds) {
        Map<Long, List<String>> groups = new LinkedHashMap<>();
        MainEntityType type = EntityMetadataCache.getDataEntityType(entityNumber);
        if (!(type instanceof BillEntityType)) {
            return groups;
        }
        String field = ((BillEntityType) type).getBillType();
        Map<String, Long> billTypes = new HashMap<>(billIds.size());
        for (DynamicObject bill : QueryServiceHelper.query(entityNumber, "id," + field, idFilter(billIds))) {
            billTypes.put(bill.getString("id"), bill.getLong(field));
        }
        for (String billId : billIds) {
            groups.computeIfAbsent(billTypes.getOrDefault(billId, 0L), id -> new ArrayList<>()).add(billId);
        }
        return groups;
    }

    /** Name and layout of the bill types (bos_billtype) by id. */
    public static Map<Long, BillTypeInfo> getBillTypeInfos(Set<Long> billTypeIds) {
        Map<Long, BillTypeInfo> infos = new HashMap<>(billTypeIds.size());
        for (DynamicObject billType : BusinessDataServiceHelper.load("bos_billtype", "id,name,layout",
                new QFilter[] {new QFilter("id", "in", billTypeIds)})) {
            infos.put(billType.getLong("id"), new BillTypeInfo(billType.getString("name"), billType.getString("layout")));
        }
        return infos;
    }

    /** The bill number field (billno) of each of the entities that has one. */
    public static void initEntityBillNoField(Map<String, String> fieldMap, Set<String> entityNumbers) {
        for (String entityNumber : entityNumbers) {
            if (WfUtils.isNotEmpty(entityNumber) && EntityMetadataCache.getDataEntityType(entityNumber).findProperty(BILLNO) != null) {
                fieldMap.put(entityNumber, BILLNO);
            }
        }
    }

    /** The bill numbers of the entity's bills, by unique key. */
    public static void initEntityBillNoMap(String entityNumber, Set<String> billIds, String billNoField, Map<String, String> billNoMap) {
        if (billNoField == null) {
            return;
        }
        for (DynamicObject bill : QueryServiceHelper.query(entityNumber, "id," + billNoField, idFilter(billIds))) {
            billNoMap.put(getUniqueKey(entityNumber, bill.getString("id")), bill.getString(billNoField));
        }
    }

    private static QFilter[] idFilter(Collection<String> billIds) {
        return new QFilter[] {new QFilter("id", "in", WfUtils.stringListToLongArray(billIds))};
    }
}
