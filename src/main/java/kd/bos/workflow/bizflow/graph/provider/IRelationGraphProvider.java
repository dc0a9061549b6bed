package kd.bos.workflow.bizflow.graph.provider;

import java.util.List;

import kd.bos.workflow.bizflow.graph.model.BillRelation;

/**
 * Gives the relation graph of a bill: its root bills with their targets.
 */
public interface IRelationGraphProvider {

    List<BillRelation> getBillRelations(boolean loadOtherRelations);
}
