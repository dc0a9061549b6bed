/*
 * Builds the relation tree for one bill, given by its entity number and numeric id, then decorates
 * and normalises it. getBillRelations seeds a BOTPRelationParamData with the current bill and
 * passes it to a relation builder, using the integrated one when other relations are requested. It
 * then reads the shared maps to fill bill numbers and start activity instance ids into the
 * registered relations. When more than one root comes back, roots with the same unique key are
 * merged, and shallower roots are padded with virtual nodes so that all roots reach the same
 * depth. Subclasses supply the upstream and downstream lookups and the row conversions through the
 * abstract methods.
 */
package kd.bos.workflow.bizflow.graph.provider;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.botp.ConvertMetaServiceHelper;
import kd.bos.workflow.bizflow.graph.model.BOTPRelationParamData;
import kd.bos.workflow.bizflow.graph.model.BillRelation;
import kd.bos.workflow.bizflow.graph.model.StackedBillRelation;
import kd.bos.workflow.bizflow.graph.util.BizFlowGraphUtil;
import kd.bos.workflow.bizflow.util.BizFlowUtil;
import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.WfConfigurationUtil;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.CirculateRelationEntity;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

/**
 * 获取单据nodeId的线图
 *
 * @param <R> 单据间关系
 * @param <U> 上依赖
 * @param <D> 下依赖
 */
public abstract class AbstractBusinessKeyRelationGraphProvider<R, U, D> implements IRelationGraphProvider {

	protected String billEntityNumber;
	// TODO 当前只支持billPrimaryKey为单据id的实现类
	protected String billPrimaryKey;
	// 根据billPrimaryKey订算出来的，不用在子类中赋值。
	protected Long billId;

	// 用于保存tableId和对应的TableDefine
	private Map<Long, TableDefine> tableDefineMap = new HashMap<>(16);
	/**
	 * Logger named after the concrete subclass, because getClass is evaluated on the running
	 * instance.
	 */
	protected Log log = LogFactory.getLog(this.getClass());

	/**
	 * @param billEntityNumber 单据的实体标识
	 * @param billPrimaryKey   单据的业务主键值
	 */
	public AbstractBusinessKeyRelationGraphProvider(String billEntityNumber, String billPrimaryKey) {
		super();
		this.billEntityNumber = billEntityNumber;
		this.billPrimaryKey = billPrimaryKey;
		// Long.valueOf throws NumberFormatException for a key that is not a decimal long, so a
		// non-numeric business key fails construction.
		this.billId = Long.valueOf(billPrimaryKey);
	}

	/**
	 * 获取单据间的关系
	 *
	 * @return 单据间关系
	 */
	@Override
	public List<BillRelation> getBillRelations(boolean loadOtherRelations) {
		String entityNumber = billEntityNumber;
		String businessKey = billPrimaryKey;
		BOTPRelationParamData paramData = new BOTPRelationParamData();
		BillRelation current = createBillRelation(entityNumber, businessKey, paramData.getEntityMap());
		// The starting bill goes into relationMap before the build, so the later bill-number and
		// activity-id passes can match it by unique key.
		paramData.getRelationMap().put(current.getUniqueKey(), current);
		List<BillRelation> roots = buildBillRelation(paramData, current, loadOtherRelations);
		// 设置单据的单据编号
		Map<String, BillRelation> relationMap = paramData.getRelationMap();
		Map<String, Set<String>> entityBillMap = paramData.getEntityBillMap();
		// Bill numbers and activity ids are decoration only: any failure is logged, and the roots
		// are still returned with those fields possibly unset.
		try {
			setBillRelationBillNo(relationMap, entityBillMap);
			setBillRelationActInstId(relationMap, entityBillMap);
		} catch (Exception e) {
			// 不影响查询流程
			log.error(WfUtils.getExceptionStacktrace(e));
		}
		// A single root needs neither merging nor padding. With several roots, duplicates by
		// unique key are merged first, and the remaining roots are then levelled.
		if (roots.size() > 1) {
			return checkAndReplenishVirtualNode(getMergedRoots(roots),paramData.getLeafNodeLevelMap());
		}
		return roots;
	}

	/**
	 * With loadOtherRelations the plain builder is wrapped by the integrated builder. Either way
	 * the same paramData is passed in, and getBillRelations reads its maps afterwards.
	 */
	private List<BillRelation> buildBillRelation(BOTPRelationParamData paramData, BillRelation current, boolean loadOtherRelations) {
		BusinessKeyBillRelationBuilder<?, R, U, D> builder = createRelationBuilder();
		if (loadOtherRelations) {
			IntegratedBillRelationBuilder<R, U, D> relationBuilder = createIntegratedRelationBuilder(builder);
			return relationBuilder.buildBillRelation(paramData, current);
		}
		return builder.buildBillRelation(paramData, current);
	}

	protected BusinessKeyBillRelationBuilder<?, R, U, D> createRelationBuilder() {
		return new BusinessKeyBillRelationBuilder<>(this);
	}

	protected IntegratedBillRelationBuilder<R, U, D> createIntegratedRelationBuilder(BusinessKeyBillRelationBuilder<?, R, U, D> builder) {
		return new IntegratedBillRelationBuilder<>(builder);
	}

	/**
	 * 根据行构建businessKey，即行对应的单据id
	 *
	 * @param row
	 * @return
	 */
	protected String getBusinessKey(R row) {
		// String.valueOf on a null Long yields the text "null" rather than throwing.
		return String.valueOf(getBillIdFromRow(row));
	}

	protected BillRelation createBillRelation() {
		BillRelation data = new BillRelation();
		// 初始化状态
		data.setStatus("complete");
		return data;
	}

	/**
	 * The unique key is formed from both entity number and business key, and the entity name is
	 * resolved through entityMap.
	 */
	protected BillRelation createBillRelation(String entityNumber, String businessKey, Map<String, String> entityMap) {
		BillRelation relation = createBillRelation();
		relation.setEntityNumber(entityNumber);
		relation.setEntityName(BizFlowUtil.getEntityName(entityMap, entityNumber));
		relation.setBusinessKey(businessKey);
		relation.setUniqueKey(entityNumber, businessKey);
		return relation;
	}

	protected StackedBillRelation createStackedBillRelation(String entityNumber, List<String> stackedBillIds, Map<String, String> entityMap) {
		StackedBillRelation stackedRelation = new StackedBillRelation();
		// 选一个ID作为取值,比如第一个
		String businessKey = stackedBillIds.get(0);
		stackedRelation.setEntityNumber(entityNumber);
		stackedRelation.setBusinessKey(businessKey);
		stackedRelation.setUniqueKey(entityNumber, businessKey);
		// 初始化状态
		stackedRelation.setStatus("complete");
		// 简化处理，不用根据businessKey再查询数据
		stackedRelation.setStackedBusKeys(stackedBillIds);
		return stackedRelation;
	}

	/**
	 * 设置单据的单据编号
	 * 
	 * @param relationMap
	 * @param entityBillMap
	 */
	private void setBillRelationBillNo(Map<String, BillRelation> relationMap, Map<String, Set<String>> entityBillMap) {
		// entityBillMap maps each entity number to its bill ids. Bill numbers are fetched per
		// entity with that entity's bill number field, and the results are keyed by unique key so
		// they can be matched against relationMap.
		Set<String> entityNumbers = entityBillMap.keySet();
		Map<String, String> fieldMap = new HashMap<>(entityNumbers.size());
		// 初始化实体对应的单据编号字段
		BizFlowGraphUtil.initEntityBillNoField(fieldMap, entityNumbers);
		for (Map.Entry<String, Set<String>> entry : entityBillMap.entrySet()) {
			String entityNumber = entry.getKey();
			// Blank entity numbers are skipped, since no bill number field can be resolved for
			// them.
			if (WfUtils.isEmpty(entityNumber)) {
				continue;
			}
			Set<String> billIds = entry.getValue();
			String billNoField = fieldMap.get(entityNumber);
			Map<String, String> billNoMap = new HashMap<>(billIds.size());
			// 初始化实体-单据id对应的单据编号
			BizFlowGraphUtil.initEntityBillNoMap(entityNumber, billIds, billNoField, billNoMap);
			for (Map.Entry<String, String> billEntry : billNoMap.entrySet()) {
				String uniqueKey = billEntry.getKey();
				BillRelation relation = relationMap.get(uniqueKey);
				// Keys with no matching relation in relationMap are ignored.
				if (relation == null) {
					continue;
				}
				relation.setBillNo(billEntry.getValue());
			}

		}
	}

	private void setBillRelationActInstId(Map<String, BillRelation> relationMap, Map<String, Set<String>> entityBillMap) {
		// Ids from all entities are pooled into one set for a single lookup. Because results come
		// back keyed by unique key, entity and id are paired again when matching relationMap.
		Set<String> businessKeys = new HashSet<>(16);
		for (Set<String> ids : entityBillMap.values()) {
			businessKeys.addAll(ids);
		}
		Map<String, Long> actInstMap = getActInstMap(businessKeys);
		// A null result, meaning no source found any rows, is treated the same as an empty one.
		if (actInstMap == null || actInstMap.isEmpty()) {
			return;
		}
		for (Map.Entry<String, Long> entry : actInstMap.entrySet()) {
			String uniqueKey = entry.getKey();
			Long actInstId = entry.getValue();
			BillRelation relation = relationMap.get(uniqueKey);
			if (relation == null) {
				continue;
			}
			relation.setActivityInstId(actInstId);
		}
	}

	private Map<String, Long> getActInstMap(Set<String> businessKeys) {
		Map<String, Long> actInstMap = null;
		WorkflowService wfService = ServiceFactory.getService(WorkflowService.class);
		RepositoryService service = wfService.getRepositoryService();
		HistoryService hiService = wfService.getHistoryService();
		// First source: wf_circulaterelation rows whose businessKey is in the set. Rows without an
		// activity instance id are dropped, and this source is used only if at least one row
		// remains; otherwise the code falls through to the history lookups.
		QFilter[] filters = new QFilter[] { new QFilter("businessKey", "in", businessKeys) };
		String fields = String.format("%s,%s,%s", "businesskey", "actinstid", "entitynumber");
		String orderBy = String.format("%s ASC", "businesskey");
		List<CirculateRelationEntity> relations = service.findEntitiesByFilters("wf_circulaterelation", filters, fields, orderBy);
		if (!relations.isEmpty()) {
			actInstMap = new HashMap<>(relations.size());
			for (CirculateRelationEntity relation : relations) {
				if (WfUtils.isEmpty(relation.getActInstId())) {
					continue;
				}
				actInstMap.put(BizFlowGraphUtil.getUniqueKey(relation.getEntityNumber(), relation.getBusinessKey()), relation.getActInstId());
			}
			if (!actInstMap.isEmpty()) {
				return actInstMap;
			}
		}
		// Second source: StartSignalEvent activity instances found directly by business key,
		// ordered by createDate ascending. Since put overwrites, the latest-created activity wins
		// when a unique key repeats.
		fields = String.format("%s,%s,%s,%s", "id", "businessKey", "createDate", "entitynumber");
		orderBy = String.format("%s ASC", "createDate");
		List<HistoricActivityInstanceEntity> entities = hiService.getHistoricActivityByBusinessKeysAndActType(businessKeys,
				"StartSignalEvent", fields, orderBy);
		if (entities != null && !entities.isEmpty()) {
			actInstMap = new HashMap<>(entities.size());
			for (HistoricActivityInstanceEntity entity : entities) {
				actInstMap.put(BizFlowGraphUtil.getUniqueKey(entity.getEntityNumber(), entity.getBusinessKey()), entity.getId());
			}
		} else {
			// Third source: process instances by business key, then their StartSignalEvent
			// activities by process instance id. procBillMap maps each process back to its
			// business key so the unique key can be rebuilt.
			filters = new QFilter[] { new QFilter("businessKey", "in", businessKeys) };
			List<HistoricProcessInstanceEntity> processes = service.findEntitiesByFilters("wf_hiprocinst", filters, fields, null);
			if (!processes.isEmpty()) {
				Map<Long, String> procBillMap = new HashMap<>(processes.size());
				for (HistoricProcessInstanceEntity process : processes) {
					procBillMap.put(process.getId(), process.getBusinessKey());
				}
				fields = String.format("%s,%s,%s,%s", "id", "processInstanceId", "createDate", "entitynumber");
				List<HistoricActivityInstanceEntity> actInsts = hiService.getHistoricActivityByActivityType(procBillMap.keySet(),
						"StartSignalEvent", fields, orderBy);
				if (actInsts != null && !actInsts.isEmpty()) {
					actInstMap = new HashMap<>(actInsts.size());
					for (HistoricActivityInstanceEntity actInst : actInsts) {
						String businessKey = procBillMap.get(actInst.getProcessInstanceId());
						actInstMap.put(BizFlowGraphUtil.getUniqueKey(actInst.getEntityNumber(), businessKey), actInst.getId());
					}
				}
			}
		}
		// Returns null when no source produced an entry.
		return actInstMap;
	}

	private List<BillRelation> getMergedRoots(List<BillRelation> roots) {
		// The LinkedHashMap keeps the first root for each unique key, in input order, and folds
		// later roots with that key into it. For example, roots A, B, A' give [A with A' merged
		// in, B].
		Map<String, BillRelation> map = new LinkedHashMap<>(roots.size());
		for (BillRelation root : roots) {
			String id = root.getUniqueKey();
			BillRelation relation = map.get(id);
			if (relation == null) {
				relation = root;
				// 以此作为根节点
				map.put(id, relation);
			} else {
				// 合并relation和root
				mergeBillRelation(relation, root);
			}
		}
		return new ArrayList<>(map.values());
	}

	/**
	 * <p>
	 * 只会把another合并到relation中
	 * </p>
	 * 
	 * @param relation
	 * @param another
	 */
	private void mergeBillRelation(BillRelation relation, BillRelation another) {
		// Only another is merged into relation. If another has no targets, nothing is moved; if
		// relation has none, all of another's targets are attached below.
		List<BillRelation> targets = relation.getTargets();
		List<BillRelation> anotherTargets = another.getTargets();
		if (anotherTargets.isEmpty()) {
			return;
		}
		// 取targets的交集
		Map<String, BillRelation> relationTgtsMap = new HashMap<>(targets.size());
		for (BillRelation target : targets) {
			relationTgtsMap.put(target.getUniqueKey(), target);
		}
		Map<String, BillRelation> anotherTgtsMap = new HashMap<>(anotherTargets.size());
		for (BillRelation target : anotherTargets) {
			anotherTgtsMap.put(target.getUniqueKey(), target);
		}
		// Targets present in both trees are merged recursively by unique key, so shared branches
		// are combined level by level.
		Sets.SetView<String> keys = Sets.intersection(relationTgtsMap.keySet(), anotherTgtsMap.keySet());
		if (!keys.isEmpty()) {
			for (String key : keys) {
				mergeBillRelation(relationTgtsMap.get(key), anotherTgtsMap.get(key));
			}
		}
		// anotherTargets-targets
		Sets.SetView<String> difference = Sets.difference(anotherTgtsMap.keySet(), relationTgtsMap.keySet());
		if (!difference.isEmpty()) {
			for (String key : difference) {
				// 复用另一棵树，等于拿过来放自己这棵树上
				targets.add(anotherTgtsMap.get(key));
			}
		}
	}

	/**
	 * Pads shallower roots so that every root reaches the same depth. A root at level L below the
	 * maximum M is placed under a chain of M - L new virtual nodes. For example, levels [3, 1, 3]
	 * give root 0 unchanged, root 1 under two virtual nodes, and root 2 unchanged because its len
	 * is 0.
	 */
	private List<BillRelation> checkAndReplenishVirtualNode(List<BillRelation> roots,Map<String, Integer> leafNodeLevelMap) {
		int size = roots.size();
		List<Integer> levels = new ArrayList<>(size);
		countRootsLevel(roots, levels, leafNodeLevelMap);
		List<Integer> oriLevels = new ArrayList<>(size);
		oriLevels.addAll(levels);
		Collections.sort(levels);
		int maxLevel = levels.get(size - 1);
		// If the smallest level equals the largest, all roots are equally deep and the list is
		// returned unchanged.
		if (levels.get(0) == maxLevel) {
			return roots;
		}
		List<BillRelation> datas = new ArrayList<>(size);
		// Virtual node keys come from the current time in milliseconds, incremented once per node,
		// so keys created within one call differ from each other.
		long base = System.currentTimeMillis();
		// indexOf picks the first root that has the maximum level; other roots at that level fall
		// into the len == 0 branch.
		int index = oriLevels.indexOf(maxLevel);
		for (int i = 0; i < size; i++) {
			BillRelation root = roots.get(i);
			// 合并到上次放进去的节点就可以（只会存在一个根节点）
			if (i == index) {
				datas.add(root);
				continue;
			}
			int len = maxLevel - oriLevels.get(i);
			if (len > 0) {
				BillRelation prev = null;
				BillRelation temp = null;
				BillRelation newRoot = new BillRelation();
				newRoot.setVirtual(true);
				newRoot.setUniqueKey(String.valueOf(base++));
				datas.add(newRoot);
				prev = newRoot;
				// newRoot already counts as one level, so len - 1 more nodes are chained. For len
				// 2 the chain is newRoot -> temp -> root.
				for (int j = 1; j < len; j++) {
					// 根节点占一个len了，从1开始
					temp = new BillRelation();
					temp.setVirtual(true);
					temp.setUniqueKey(String.valueOf(base++));
					prev.getTargets().add(temp);
					prev = temp;
				}
				prev.getTargets().add(root);
			} else {
				// 直接增加到NODES
				datas.add(root);
			}
		}
		return datas;

	}

	private void countRootsLevel(List<BillRelation> roots, List<Integer> levels, Map<String, Integer> leafNodeLevelMap) {
		// When leafNodeLevelMap has entries and the configuration does not ask for the old
		// counting, levels are read from that map by each root's unique key. Otherwise each root's
		// depth is computed by walking its tree.
		if(leafNodeLevelMap!=null && leafNodeLevelMap.size()!=0 && !WfConfigurationUtil.getCountLevelUseOld()) {
			for (BillRelation root : roots) {
				levels.add(leafNodeLevelMap.get(root.getUniqueKey()));
			}
		}else {
			for (BillRelation root : roots) {
				levels.add(getLevel(root));
			}
		}
	}

	/**
	 * Depth counted in nodes: a leaf is 1, and any other node is one more than its deepest target.
	 * For example, A -> B -> C together with A -> D gives 3.
	 */
	private int getLevel(BillRelation relation) {
		List<BillRelation> targets = relation.getTargets();
		if (targets.isEmpty()) {
			return 1;
		}
		List<Integer> levels = new ArrayList<>(targets.size());
		for (BillRelation target : targets) {
			levels.add(getLevel(target));
		}
		if (levels.size() > 1) {
			// Sorting puts the largest child depth last, which is the value read below.
			Collections.sort(levels);
		}
		return levels.get(levels.size() - 1) + 1;
	}

	/**
	 * 获取表定义
	 *
	 * @param mainTableId
	 * @return
	 */
	protected TableDefine getTableDefine(Long mainTableId) {
		// Definitions are cached per table id for this provider's lifetime. A failed load caches a
		// placeholder whose entity number is the table id as text, so the load is not retried.
		TableDefine tableDefine = tableDefineMap.get(mainTableId);
		if (tableDefine == null) {
			try {
				tableDefine = ConvertMetaServiceHelper.loadTableDefine(mainTableId);
			} catch (Exception e) {
				// 有可能获取meta失败，捕获异常后直接构造tabledefine
				tableDefine = new TableDefine();
				tableDefine.setEntityNumber(String.valueOf(mainTableId));
				log.error(WfUtils.getExceptionStacktrace(e));
			}
			tableDefineMap.put(mainTableId, tableDefine);
		}
		return tableDefine;
	}

	/**
	 * 根据当前业务的实体标识和business key，查询向下游层级
	 *
	 * @param entityNumber 业务对象的实体标识
	 * @param businessKey  业务主键的值
	 * @return 返回下游scheme集合
	 */
	protected abstract Map<Long, D> getBillLinkDownNodes(String entityNumber, String businessKey);

	/**
	 * Upstream counterpart of getBillLinkDownNodes, taking the same entity number and business key
	 * arguments.
	 */
	protected abstract Map<Long, U> getBillLinkUpNodes(String entityNumber, String businessKey);

	/**
	 * 获取行中的目标nodeId和nodeId
	 *
	 * @param downNode
	 * @return
	 */
	protected abstract Map<R, D> getTargetNodes(D downNode);

	/**
	 * Upstream counterpart of getTargetNodes: maps rows to up nodes for the given up node.
	 */
	protected abstract Map<R, U> getSourceNodes(U upNode);

	/**
	 * 创建节点数据后的后续处理
	 *
	 * @param row          行数据
	 * @param entityMap    单据编码
	 * @return
	 */
	protected abstract BillRelation createBillRelation(R row, Map<String, String> entityMap);

	/**
	 * 创建合单节点后的后续处理
	 *
	 * @param row            行数据
	 * @param stackedBillIds 合单节点的ID集合
	 * @param entityMap      单据编码
	 * @return
	 */
	protected abstract StackedBillRelation createStackedBillRelation(R row, List<String> stackedBillIds, Map<String, String> entityMap);

	/**
	 * 获取行对应的单据id
	 *
	 * @param row
	 * @return
	 */

	protected abstract Long getBillIdFromRow(R row);

	/**
	 * Entity number of the bill a row refers to; it is the row-level counterpart of
	 * getBillIdFromRow.
	 */
	protected abstract String getEntityNumberFromRow(R row);
}
