/*
 * Works on the graph state held in BOTPRelationParamData. The basic builder fills that state
 * first; this class then reads its relation map, queries the flow records in creation order and
 * links or adds nodes. Through addRelation it keeps the relation map and the entity-to-bill map in
 * step with each node it adds. The query runs once, over the keys known before it.
 */
package kd.bos.workflow.bizflow.graph.provider;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bizflow.graph.model.BOTPRelationParamData;
import kd.bos.workflow.bizflow.graph.model.BillRelation;
import kd.bos.workflow.bizflow.graph.util.BizFlowGraphUtil;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.CirculateRelationEntity;

/**
 * Builds the graph with the basic builder, then adds the relations the flow recorded
 * (wf_circulaterelation) from or to a bill of that graph: a missing source or target bill becomes a new
 * node, and a new source above a root takes its place among the roots.
 */
public class IntegratedBillRelationBuilder<R, U, D> {

    private final BusinessKeyBillRelationBuilder<?, R, U, D> builder;

    public IntegratedBillRelationBuilder(BusinessKeyBillRelationBuilder<?, R, U, D> builder) {
        this.builder = builder;
    }

    public List<BillRelation> buildBillRelation(BOTPRelationParamData paramData, BillRelation current) {
        List<BillRelation> roots = builder.buildBillRelation(paramData, current);
        Map<String, BillRelation> relationMap = paramData.getRelationMap();
        Set<String> businessKeys = new HashSet<>();
        for (BillRelation relation : relationMap.values()) {
            businessKeys.add(relation.getBusinessKey());
        }
        // Matches on business keys alone, so a record may match through another entity's bill with
        // the same key; both lookups then miss and the record is skipped.
        QFilter filter = new QFilter("businesskey", "in", businessKeys).or(new QFilter("sourcebusinesskey", "in", businessKeys));
        // Oldest first, so a node added for an earlier record is already in the relation map when
        // a later record names it.
        List<CirculateRelationEntity> circulations = WfUtils.getWfService().getRepositoryService()
                .findEntitiesByFilters(CirculateRelationEntity.ENTITY_NUMBER, new QFilter[] {filter}, null, "createdate asc");
        boolean rootsChanged = false;
        for (CirculateRelationEntity circulation : circulations) {
            BillRelation source = relationMap.get(BizFlowGraphUtil.getUniqueKey(circulation.getSourceEntityNumber(), circulation.getSourceBusinessKey()));
            BillRelation target = relationMap.get(BizFlowGraphUtil.getUniqueKey(circulation.getEntityNumber(), circulation.getBusinessKey()));
            if ((source == null && target == null) || WfUtils.isEmpty(circulation.getSourceEntityNumber())) {
                continue;
            }
            // Source outside the graph: the new source takes its target's root slot, so roots [A]
            // with a record from X to A become [X]. If the target was not a root, X is appended as
            // a further root.
            if (source == null) {
                source = addRelation(paramData, circulation.getSourceEntityNumber(), circulation.getSourceBusinessKey());
                int index = roots.indexOf(target);
                if (index >= 0) {
                    roots.set(index, source);
                } else {
                    roots.add(source);
                }
                rootsChanged = true;
            } else if (target == null) {
                target = addRelation(paramData, circulation.getEntityNumber(), circulation.getBusinessKey());
            }
            // Skips an edge that the basic builder or an earlier record already made.
            if (!source.getTargets().contains(target)) {
                source.getTargets().add(target);
            }
        }
        if (rootsChanged) {
            // the recorded depths no longer fit the roots: count them from the graph
            paramData.getLeafNodeLevelMap().clear();
        }
        return roots;
    }

    /**
     * Registers the node so later records find it, and records its key under its entity number,
     * creating that entity's set on first use.
     */
    private BillRelation addRelation(BOTPRelationParamData paramData, String entityNumber, String businessKey) {
        BillRelation relation = builder.createBillRelation(entityNumber, businessKey, paramData.getEntityMap());
        paramData.getRelationMap().put(relation.getUniqueKey(), relation);
        paramData.getEntityBillMap().computeIfAbsent(entityNumber, number -> new HashSet<>()).add(businessKey);
        return relation;
    }
}
