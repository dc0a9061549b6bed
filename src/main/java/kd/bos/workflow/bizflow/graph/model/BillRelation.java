/*
 * Each node keeps its bill fields in mutable properties and its outgoing edges in a final list
 * that callers fill through getTargets. No equals is defined, so list lookups such as contains and
 * indexOf match nodes by identity, not by key.
 */
package kd.bos.workflow.bizflow.graph.model;

import java.util.ArrayList;
import java.util.List;

import kd.bos.workflow.bizflow.graph.util.BizFlowGraphUtil;

/**
 * A bill in the relation graph and the bills made from it (its targets). A virtual node only pads
 * the graph to an even depth.
 */
public class BillRelation {

    /**
     * Not updated when entityNumber or businessKey change; it holds whatever the last setUniqueKey
     * call stored.
     */
    private String uniqueKey;
    private String entityNumber;
    private String entityName;
    private String businessKey;
    private String billNo;
    private String status;
    private Long activityInstId;
    private boolean virtual;
    private boolean crossTenant;
    private final List<BillRelation> targets = new ArrayList<>();

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    /**
     * Builds the key as entityNumber + "_" + businessKey, so "pur_order" and "1001" give
     * "pur_order_1001"; the entityNumber and businessKey fields themselves are left untouched.
     */
    public void setUniqueKey(String entityNumber, String businessKey) {
        this.uniqueKey = BizFlowGraphUtil.getUniqueKey(entityNumber, businessKey);
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getActivityInstId() {
        return activityInstId;
    }

    public void setActivityInstId(Long activityInstId) {
        this.activityInstId = activityInstId;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /** True for a bill of another tenant, which the graph shows but does not look up. */
    public boolean isCrossTenant() {
        return crossTenant;
    }

    /**
     * Returns the live list, so adding to it links a new target into the graph at once.
     */
    public List<BillRelation> getTargets() {
        return targets;
    }
}
