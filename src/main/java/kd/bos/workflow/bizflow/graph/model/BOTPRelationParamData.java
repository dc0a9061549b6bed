/*
 * Holds the working state shared by one graph build in four mutable maps. Each map starts empty.
 * The getters return the maps themselves, so callers fill them in place.
 */
package kd.bos.workflow.bizflow.graph.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BOTPRelationParamData {
	private Map<String, String> entityMap = new HashMap<>(16);
	private Map<String, BillRelation> relationMap = new HashMap<>(16);
	private Map<String, Set<String>> entityBillMap = new HashMap<>(16);
	private Map<String, Integer> leafNodeLevelMap = new HashMap<>(16);

	public Map<String, String> getEntityMap() {
		return entityMap;
	}

	public Map<String, BillRelation> getRelationMap() {
		return relationMap;
	}

	public Map<String, Set<String>> getEntityBillMap() {
		return entityBillMap;
	}

	public Map<String, Integer> getLeafNodeLevelMap() {
		return leafNodeLevelMap;
	}

}
