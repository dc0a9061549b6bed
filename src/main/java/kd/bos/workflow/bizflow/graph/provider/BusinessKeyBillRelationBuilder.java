/*
 * Builds an in-memory graph of bill relations around one current bill and returns its topmost
 * bills as roots. Provider calls fetch the downstream (target) and upstream (source) links. Each
 * related bill becomes a BillRelation, or a StackedBillRelation when one entity, or one entity and
 * bill type, has at least stackSize bills at the same step. Downstream bills are attached as
 * targets of the current bill, and the current bill is attached as a target of its sources.
 * paramData's relationMap and stackedUniqueKeyMap make sure each bill is built only once, and
 * those map entries are what stop recursion on cycles. Afterwards the reachable bills are
 * collected per entity into paramData's entityBillMap.
 */
package kd.bos.workflow.bizflow.graph.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.bizflow.graph.model.BOTPRelationParamData;
import kd.bos.workflow.bizflow.graph.model.BillRelation;
import kd.bos.workflow.bizflow.graph.model.BillTypeInfo;
import kd.bos.workflow.bizflow.graph.model.StackedBillRelation;
import kd.bos.workflow.bizflow.graph.util.BizFlowGraphUtil;
import kd.bos.workflow.engine.WfConfigurationUtil;

/**
 * Type parameters as the code uses them: R is the row key of every link map, U is the node type
 * walked upstream through getSourceNodes, and D is the node type walked downstream through
 * getTargetNodes.
 */
public class BusinessKeyBillRelationBuilder<P extends AbstractBusinessKeyRelationGraphProvider<R, U, D>, R, U, D> {

    protected P provider;
    protected Log log = LogFactory.getLog(this.getClass());
    /**
     * Stacking threshold, read once when the builder is created; every comparison against it uses
     * >=, so a count equal to it already stacks.
     */
    private int stackSize;
    /**
     * true: 按单据类型分组、校验压缩单据，false：按实体分组、校验压缩单据，默认false
     */
    private boolean enableBillType = false;

    /**
     * key-当前单据唯一标识<单据ID+实体标识>，value-对应的压缩单据唯一标识<单据ID+实体标识>
     */
    private Map<String, String> stackedUniqueKeyMap = new HashMap<>(32);


    /**
     * Set by buildBillRelation and read by both link-walk methods, so those methods only give
     * correct results after buildBillRelation has stored the current bill here.
     */
    protected String billEntityNumber;
    protected String billPrimaryKey;


    public BusinessKeyBillRelationBuilder(P provider) {
        this.stackSize = BizFlowGraphUtil.getBillRelationGraphStackSize();
        this.provider = provider;
        // Only the configured stack type "billtype" turns on splitting by bill type; any other
        // value keeps grouping by entity alone.
        this.enableBillType = "billtype".equals(WfConfigurationUtil.getBillRelationGraphStackType());
    }

    /**
     * 构建单据关联关系图
     *
     * @param paramData 参数数据
     * @param current   当前单据
     * @return 单据关联关系图的根节点
     */
    protected List<BillRelation> buildBillRelation(BOTPRelationParamData paramData, BillRelation current) {
        // Downstream is built first, then upstream. Both sides share paramData's relationMap, so a
        // bill already built on one side is reused, not rebuilt, on the other.
        this.billEntityNumber = current.getEntityNumber();
        this.billPrimaryKey = current.getBusinessKey();
        // 单据关联关系图的根节点
        List<BillRelation> roots = new ArrayList<>();
        // 1. 构建下链关系
        this.initBillLinkDownRelation(paramData, current);
        // 2. 构建上链关系
        this.initBillLinkUpRelation(roots, paramData, current);

        // 3. 赋值助手对象（按实体缓存当前关联关系图中涉及的所有单据编号）
        stackedUniqueKeyMap.clear();
        // The walk starts from the roots and follows targets only. The current bill and its
        // downstream bills are reached because the current bill sits below every root.
        Set<String> handled = new HashSet<>();
        this.initAssistMapDatas(paramData, roots, handled);
        return roots;
    }

    /**
     * 构建单据下链关联关系图
     *
     * @param paramData 参数数据
     * @param current   当前单据关联关系类
     */
    protected void initBillLinkDownRelation(BOTPRelationParamData paramData, BillRelation current) {
        String fullClass = this.getClass().getName();
        log.info(String.format("%s getBillLinkDownNodes(%s,%s)", fullClass, this.billEntityNumber, this.billPrimaryKey));
        Map<Long, D> downNodes = this.provider.getBillLinkDownNodes(this.billEntityNumber, this.billPrimaryKey);
        if (downNodes == null || downNodes.isEmpty()) {
            return;
        }
        // The down-node map is keyed by numeric bill id, so the primary key must parse as a Long;
        // Long.valueOf throws NumberFormatException otherwise.
        Long billId = Long.valueOf(this.billPrimaryKey);
        D linkDownNode = downNodes.get(billId);
        this.initBillRelation(linkDownNode, current, paramData);
    }

    private void initBillRelation(D linkDownNode, BillRelation current, BOTPRelationParamData paramData) {
        // 1.获取当前节点的下游节点数据
        Map<R, D> tNodes = this.provider.getTargetNodes(linkDownNode);
        // 2.递归构建关联关系图
        this.initBillRelation(tNodes, current, paramData);
    }

    /**
     * 构建单据对应所有下游单据关联关系图（根据下游单据数量，决定是否构建压缩单据）
     * 单据量没有超阈值，即不构建压缩，则构建为一对一结构
     * 单据量超过阈值，则构建单据压缩结构，一对多结构
     *
     * @param tNodes    下游单据节点map数据
     * @param current   当前单据
     * @param paramData 参数数据
     */
    private void initBillRelation(Map<R, D> tNodes, BillRelation current, BOTPRelationParamData paramData) {
        if (tNodes.isEmpty()) {
            return;
        }
        int size = tNodes.size();
        // Example with stackSize 10: 12 targets take the stacked path, but that path re-checks
        // each entity group. A split of 7 and 5 across two entities still yields 12 individual
        // nodes, while 12 of one entity yields one stacked node.
        if (size >= this.stackSize) {
            this.initStackedBillRelation(tNodes, current, paramData);
        } else {
            this.initSingleBillRelation(tNodes, current, paramData);
        }
    }

    /**
     * 构建单据下游单据压缩关联关系图
     *
     * @param tNodes    下游节点数据
     * @param current   当前单据
     * @param paramData 参数数据
     */
    private void initStackedBillRelation(Map<R, D> tNodes, BillRelation current, BOTPRelationParamData paramData) {
        // Groups targets by entity, keeping each business key only once per group. Every group
        // gets the same capacity hint, based on the total count.
        Map<String, GroupedRelationInfo<R, D>> groupedInfoMap = new HashMap<>(16);
        int estimatedSize = this.getEstimatedSize(tNodes.size());
        for (Map.Entry<R, D> entry : tNodes.entrySet()) {
            R row = entry.getKey();
            String entityNumber = this.provider.getEntityNumberFromRow(row);
            String businessKey = this.provider.getBusinessKey(row);
            GroupedRelationInfo<R, D> info = groupedInfoMap.get(entityNumber);
            if (info == null) {
                info = new GroupedRelationInfo<>(estimatedSize);
                info.setEntityNumber(entityNumber);
                groupedInfoMap.put(entityNumber, info);
            }
            info.addRelationInfo(row, entry.getValue(), businessKey);
        }

        // 按单据类型分组、校验单据数量
        if (this.enableBillType) {
            for (GroupedRelationInfo<R, D> info : groupedInfoMap.values()) {
                // When the utility returns no bill-type split, the whole entity group is used as
                // it is. Otherwise each bill-type part is threshold-checked and stacked on its
                // own.
                Map<Long, List<String>> groupedBills = BizFlowGraphUtil.groupBillsByBillType(info.getEntityNumber(), info.getBillIds());
                if (groupedBills == null || groupedBills.isEmpty()) {
                    this.initBillRelationByGroupedInfo(current, paramData, info);
                    continue;
                }
                BillTypeInfo billType = null;
                Map<Long, BillTypeInfo> billTypeMap = BizFlowGraphUtil.getBillTypeInfos(groupedBills.keySet());
                for (Map.Entry<Long, List<String>> entry : groupedBills.entrySet()) {
                    Long billTypeId = entry.getKey();
                    List<String> billIds = entry.getValue();
                    billType = billTypeMap.get(billTypeId);

                    // The part keeps the order of billIds, and its first id becomes the key the
                    // stacked node is registered under.
                    GroupedRelationInfo<R, D> relationInfo = info.getPart(billIds);
                    relationInfo.setBillType(billType);
                    this.initBillRelationByGroupedInfo(current, paramData, relationInfo);
                }
            }
        } else {
            for (GroupedRelationInfo<R, D> info : groupedInfoMap.values()) {
                this.initBillRelationByGroupedInfo(current, paramData, info);
            }
        }
    }

    /**
     * 创建下游单据关联关系图
     *
     * @param current   当前单据
     * @param paramData 参数数据
     * @param info      关联关系分组信息，包含单据类型信息
     */
    private void initBillRelationByGroupedInfo(BillRelation current, BOTPRelationParamData paramData, GroupedRelationInfo<R, D> info) {
        List<String> ids = info.getBillIds();
        // The threshold is checked again per group; smaller groups fall back to one node per bill.
        if (ids.size() >= this.stackSize) {
            String entityNumber = info.getEntityNumber();
            String uniqueKey = BizFlowGraphUtil.getUniqueKey(entityNumber, info.getOneBusinessKey());
            Map<String, BillRelation> relationMap = paramData.getRelationMap();
            // If the stacked node, or the stack holding its first bill, already exists, it is only
            // linked. It is not expanded again, which ends recursion on repeated or cyclic paths.
            BillRelation child = this.getExistingBillRelation(relationMap, uniqueKey);
            if (child != null) {
                current.getTargets().add(child);
                return;
            }

            child = this.createStackedBillRelation(info.getOneRow(), info.getBillType(), ids, paramData.getEntityMap());
            current.getTargets().add(child);
            // Registering before recursing lets a path that loops back to this group find the node
            // instead of rebuilding it.
            relationMap.put(uniqueKey, child);
            Map<R, D> tgtRowNodeMap = new HashMap<>();
            for (D node : info.getNodes()) {
                Map<R, D> nodes = this.provider.getTargetNodes(node);
                if (nodes == null || nodes.isEmpty()) {
                    continue;
                }
                for (Map.Entry<R, D> entry : nodes.entrySet()) {
                    R row = entry.getKey();
                    String id = this.provider.getBusinessKey(row);
                    String entity = this.provider.getEntityNumberFromRow(row);
                    // Links between members of the same stack are dropped, so the stacked node
                    // gets no edge to itself. Only targets outside the group are expanded.
                    if (entityNumber.equals(entity) && ids.contains(id)) {
                        continue;
                    }
                    tgtRowNodeMap.put(row, entry.getValue());
                }
            }
            // The combined targets of all members hang under the stacked node, and they go through
            // the threshold check again.
            this.initBillRelation(tgtRowNodeMap, child, paramData);
            return;
        }
        this.initSingleBillRelation(info.getRowNodeMap(), current, paramData);
    }

    /**
     * 构建下游单据关联关系图（无压缩单据）
     *
     * @param tNodes    下游节点数据
     * @param current   当前单据
     * @param paramData 参数数据
     */
    private void initSingleBillRelation(Map<R, D> tNodes, BillRelation current, BOTPRelationParamData paramData) {
        // 记录当前单据关联的节点
        BillRelation child = null;
        // Rows are de-duplicated by business key alone within this call, so a later row with a key
        // already seen is skipped even when its entity differs.
        Set<String> billIds = new HashSet<>(tNodes.size());
        Map<String, BillRelation> relationMap = paramData.getRelationMap();
        for (Map.Entry<R, D> entry : tNodes.entrySet()) {
            R row = entry.getKey();
            String businessKey = this.provider.getBusinessKey(row);
            if (!billIds.add(businessKey)) {
                continue;
            }
            String entityNumber = this.provider.getEntityNumberFromRow(row);
            String uniqueKey = BizFlowGraphUtil.getUniqueKey(entityNumber, businessKey);
            BillRelation relation = this.getExistingBillRelation(relationMap, uniqueKey);
            // An existing node is linked but not recursed into, which prevents endless loops and
            // duplicate subtrees.
            if (relation != null) {
                child = relation;
                current.getTargets().add(child);
                continue;
            }

            child = this.provider.createBillRelation(row, paramData.getEntityMap());
            current.getTargets().add(child);
            // Registered before its own targets are walked, so a cycle back to this bill resolves
            // to this node.
            relationMap.put(uniqueKey, child);
            this.initBillRelation(entry.getValue(), child, paramData);
        }
    }

    /**
     * 构建上游单据关联关系图
     *
     * @param roots     上游单据关联关系图的根节点
     * @param paramData 参数数据
     * @param current   当前单据
     */
    protected void initBillLinkUpRelation(List<BillRelation> roots, BOTPRelationParamData paramData, BillRelation current) {
        String fullClass = this.getClass().getName();
        log.info(String.format("%s getBillLinkUpNodes(%s,%s)", fullClass, this.billEntityNumber, this.billPrimaryKey));
        // 获取上游节点数据
        Map<Long, U> upNodes = this.provider.getBillLinkUpNodes(this.billEntityNumber, this.billPrimaryKey);
        if (upNodes == null || upNodes.isEmpty()) {
            // With no upstream links, the current bill is the only root.
            roots.add(current);
            return;
        }

        Long billId = Long.valueOf(this.billPrimaryKey);

        U linkUpNode = upNodes.get(billId);

        // 添加统计当前节点的叶子节点的最大层级信息
        this.handleLeafNodeLevel(paramData.getLeafNodeLevelMap(), buildUniKey(billEntityNumber, billPrimaryKey), linkUpNode);

        this.initBillRelation(linkUpNode, current, roots, paramData);
        // roots stays empty when the source map was empty, or when every source already existed.
        // In both cases the current bill becomes the root.
        if (roots.isEmpty()) {
            roots.add(current);
        }
    }

    private void handleLeafNodeLevel(Map<String, Integer> leafNodeLevelMap, String currentKey, U linkUpNode) {
        // Failures are logged and swallowed so that a depth error does not stop the graph from
        // being built. The calculation is skipped when the configuration flag for the old counting
        // is set.
        try {
            // 如果使用old标识为true则不计算
            if (!WfConfigurationUtil.getCountLevelUseOld()) {
                // 第一层下标默认为0
                this.countLeafNodeLevel(leafNodeLevelMap, 0, currentKey, linkUpNode, new HashMap<>());
            }
        } catch (Exception e) {
            // 防止计算层级有问题，其他地方卡住执行。
            log.error("handleLeafNodeLevel_计算叶子节点层级发生异常, e = ", e);
        }
    }

    /**
     * Records, for every topmost source (one without sources), the greatest depth at which it is
     * reached from the current bill. Example: current ← A ← B, with B having no sources, stores 2
     * under B's key. If the current bill has no sources, 0 is stored under its own key. Taking the
     * max matters when one source is reached by paths of different lengths. visitedLevels holds the
     * depth each bill was walked at: a bill reached again no deeper adds nothing, and one still on
     * the current path (a cycle) is not walked again.
     */
    private void countLeafNodeLevel(Map<String, Integer> leafNodeLevelMap, Integer level, String currentKey, U linkUpNode,
            Map<String, Integer> visitedLevels) {
        Integer visitedLevel = visitedLevels.get(currentKey);
        if (visitedLevel != null && visitedLevel >= level) {
            return;
        }
        Map<R, U> sNodes = this.provider.getSourceNodes(linkUpNode);
        if (sNodes == null || sNodes.size() == 0) {
            leafNodeLevelMap.put(currentKey, Math.max(leafNodeLevelMap.getOrDefault(currentKey, 0), level));
            return;
        }
        visitedLevels.put(currentKey, Integer.MAX_VALUE);
        for (Map.Entry<R, U> entry : sNodes.entrySet()) {
            R row = entry.getKey();
            // Upstream rows are keyed by getBillIdFromRow, not getBusinessKey, the same as
            // initSingleBillRelation on the upstream side.
            String businessKey = String.valueOf(this.provider.getBillIdFromRow(row));
            String entityNumber = this.provider.getEntityNumberFromRow(row);
            String uniqueKey = BizFlowGraphUtil.getUniqueKey(entityNumber, businessKey);
            this.countLeafNodeLevel(leafNodeLevelMap, level + 1, uniqueKey, entry.getValue(), visitedLevels);
        }
        visitedLevels.put(currentKey, level);
    }

    private String buildUniKey(String entityName, String billId) {
        // Example: ("E", "1") gives "E_1".
        return entityName + "_" + billId;
    }

    private BillRelation initBillRelation(U linkUpNode, BillRelation current, List<BillRelation> roots, BOTPRelationParamData paramData) {
        // 1.获取上游单据
        Map<R, U> sNodes = this.provider.getSourceNodes(linkUpNode);
        // 2.递归构建关联关系图
        return this.initBillRelation(sNodes, current, roots, paramData);
    }

    /**
     * 构建上游单据关联关系
     *
     * @param sNodes    上游单据节点map数据
     * @param current   当前单据
     * @param roots     上游单据关联关系图的根节点
     * @param paramData 参数数据
     * @return 上游单据关联关系图的根节点（有压缩单据则返回压缩单据关联关系）
     */
    private BillRelation initBillRelation(Map<R, U> sNodes, BillRelation current, List<BillRelation> roots, BOTPRelationParamData paramData) {
        // A null result means no sources were found. Callers treat that as "this node is topmost".
        if (sNodes.isEmpty()) {
            return null;
        }

        BillRelation root = null;
        int size = sNodes.size();
        if (size >= this.stackSize) {
            root = this.initStackedBillRelation(sNodes, current, roots, paramData);
        } else {
            root = this.initSingleBillRelation(sNodes, current, roots, paramData);
        }
        return root;
    }

    /**
     * 构建上游单据压缩关联关系
     *
     * @param sNodes    上游节点数据
     * @param current   当前单据
     * @param roots     上游单据关联关系图的根节点
     * @param paramData 参数数据
     * @return 上游单据关联关系图的根节点
     */
    private BillRelation initStackedBillRelation(Map<R, U> sNodes, BillRelation current, List<BillRelation> roots, BOTPRelationParamData paramData) {
        // Sources are grouped exactly like targets on the downstream side, by entity and with
        // duplicate business keys dropped.
        Map<String, GroupedRelationInfo<R, U>> groupedInfoMap = new HashMap<>(16);
        int estimatedSize = this.getEstimatedSize(sNodes.size());
        for (Map.Entry<R, U> entry : sNodes.entrySet()) {
            R row = entry.getKey();
            String entityNumber = this.provider.getEntityNumberFromRow(row);
            String businessKey = this.provider.getBusinessKey(row);
            GroupedRelationInfo<R, U> info = groupedInfoMap.get(entityNumber);
            if (info == null) {
                info = new GroupedRelationInfo<>(estimatedSize);
                info.setEntityNumber(entityNumber);
                groupedInfoMap.put(entityNumber, info);
            }
            info.addRelationInfo(row, entry.getValue(), businessKey);
        }

        // Each group's result overwrites root, so only the last group handled is returned, and
        // HashMap iteration order decides which that is. Other groups' topmost nodes reach roots
        // inside the calls made here.
        BillRelation root = null;
        // 按单据类型分组、校验单据数量
        if (this.enableBillType) {
            for (GroupedRelationInfo<R, U> info : groupedInfoMap.values()) {
                Map<Long, List<String>> groupedBills = BizFlowGraphUtil.groupBillsByBillType(info.getEntityNumber(), info.getBillIds());
                if (groupedBills == null || groupedBills.isEmpty()) {
                    root = this.initBillRelationByGroupedInfo(current, roots, paramData, info);
                } else {
                    BillTypeInfo billType = null;
                    Map<Long, BillTypeInfo> billTypeMap = BizFlowGraphUtil.getBillTypeInfos(groupedBills.keySet());
                    for (Map.Entry<Long, List<String>> entry : groupedBills.entrySet()) {
                        Long billTypeId = entry.getKey();
                        List<String> billIds = entry.getValue();
                        billType = billTypeMap.get(billTypeId);

                        GroupedRelationInfo<R, U> relationInfo = info.getPart(billIds);
                        relationInfo.setBillType(billType);
                        root = this.initBillRelationByGroupedInfo(current, roots, paramData, relationInfo);
                    }
                }
            }
        } else {
            for (GroupedRelationInfo<R, U> info : groupedInfoMap.values()) {
                root = this.initBillRelationByGroupedInfo(current, roots, paramData, info);
            }
        }
        return root;
    }

    /**
     * 创建上游单据压缩关联关系图
     *
     * @param current   当前单据
     * @param roots     上游单据关联关系图的根节点
     * @param paramData 参数数据
     * @param info      关联关系分组信息，包含单据类型信息
     * @return 当前上游单据关联关系图的根节点（非总的根节点，此处可能存在多个根节点）
     */
    private BillRelation initBillRelationByGroupedInfo(BillRelation current, List<BillRelation> roots, BOTPRelationParamData paramData, GroupedRelationInfo<R, U> info) {
        BillRelation root = null;
        List<String> ids = info.getBillIds();
        if (ids.size() >= this.stackSize) {
            String entityNumber = info.getEntityNumber();
            String uniqueKey = BizFlowGraphUtil.getUniqueKey(entityNumber, info.getOneBusinessKey());
            Map<String, BillRelation> relationMap = paramData.getRelationMap();
            BillRelation stacked = this.getExistingBillRelation(relationMap, uniqueKey);
            // A stacked node that is found again gets the current bill as one more target and is
            // returned as this branch's root. roots is left alone, because it was handled when the
            // node was first built.
            if (stacked != null) {
                // 压缩单据关联关系已存在
                stacked.getTargets().add(current);
                return stacked;
            }

            stacked = this.createStackedBillRelation(info.getOneRow(), info.getBillType(), ids, paramData.getEntityMap());
            relationMap.put(uniqueKey, stacked);
            // The current bill is attached below the stack, since the stack's members are sources
            // of it.
            stacked.getTargets().add(current);
            root = stacked;

            Map<R, U> srcRowNodeMap = new HashMap<>();
            for (U node : info.getNodes()) {
                Map<R, U> nodes = this.provider.getSourceNodes(node);
                if (nodes == null || nodes.isEmpty()) {
                    continue;
                }
                for (Map.Entry<R, U> entry : nodes.entrySet()) {
                    R row = entry.getKey();
                    String id = this.provider.getBusinessKey(row);
                    String entity = this.provider.getEntityNumberFromRow(row);
                    // Sources that are themselves members of this stack are skipped, so the stack
                    // does not become its own parent.
                    if (entityNumber.equals(entity) && ids.contains(id)) {
                        continue;
                    }
                    srcRowNodeMap.put(row, entry.getValue());
                }
            }
            // If the combined sources produced a node, that node stands in for this branch's root.
            // Otherwise the stack itself has no sources and is recorded as a root.
            BillRelation parent = this.initBillRelation(srcRowNodeMap, stacked, roots, paramData);
            if (parent != null) {
                root = parent;
            } else {
                roots.add(root);
            }
            return root;
        }
        root = this.initSingleBillRelation(info.getRowNodeMap(), current, roots, paramData);
        return root;
    }

    /**
     * 构建上游单据关联关系图（无压缩单据）
     *
     * @param sNodes    上游节点数据
     * @param current   当前单据
     * @param roots     上游单据关联关系图的根节点
     * @param paramData 参数数据
     * @return 上游单据关联关系图的根节点
     */
    private BillRelation initSingleBillRelation(Map<R, U> sNodes, BillRelation current, List<BillRelation> roots, BOTPRelationParamData paramData) {
        BillRelation root = null;
        // 记录当前单据关联的节点
        BillRelation parent = null;
        // De-duplication within this call uses the bill id from the row, turned into a string.
        Set<String> billIds = new HashSet<>(sNodes.size());
        Map<String, BillRelation> relationMap = paramData.getRelationMap();
        for (Map.Entry<R, U> entry : sNodes.entrySet()) {
            R row = entry.getKey();
            String businessKey = String.valueOf(this.provider.getBillIdFromRow(row));
            if (!billIds.add(businessKey)) {
                continue;
            }
            String entityNumber = this.provider.getEntityNumberFromRow(row);
            String uniqueKey = BizFlowGraphUtil.getUniqueKey(entityNumber, businessKey);

            BillRelation relation = this.getExistingBillRelation(relationMap, uniqueKey);
            if (relation != null) {
                // A source built earlier keeps its own place among the roots or parents. It only
                // gains the current bill as a target and is not walked again.
                relation.getTargets().add(current);
                root = relation;
                continue;
            }

            // root and parent start as the new node. parent is then reused to hold the result of
            // walking further up.
            root = parent = this.provider.createBillRelation(row, paramData.getEntityMap());
            // 必须是进一步上游单据的目标单据
            parent.getTargets().add(current);
            relationMap.put(uniqueKey, parent);
            parent = this.initBillRelation(entry.getValue(), parent, roots, paramData);
            if (parent != null) {
                root = parent;
                continue;
            }
            // Example: current C has sources A and B, A has source X, and neither X nor B has
            // sources. X and B are added to roots, and the call returns B, the last entry's
            // result.
            roots.add(root);
        }
        return root;
    }

    private BillRelation getExistingBillRelation(Map<String, BillRelation> relationMap, String uniqueKey) {
        BillRelation relation = relationMap.get(uniqueKey);
        if (relation != null) {
            return relation;
        }
        // 当前单据可能已在某个压缩单据中，取出对应的压缩单据
        String stackedUniqueKey = this.stackedUniqueKeyMap.get(uniqueKey);
        if (stackedUniqueKey != null) {
            relation = relationMap.get(stackedUniqueKey);
        }
        return relation;
    }

    /**
     * 初始化助手对象数据：按实体构建单据编号map
     *
     * @param paramData 参数数据
     * @param relations 待处理的单据关联关系
     * @param handled   已处理的单据唯一标识
     */
    private void initAssistMapDatas(BOTPRelationParamData paramData, List<BillRelation> relations, Set<String> handled) {
        // handled holds unique keys, so a node reached through several parents, or through a
        // cycle, is recorded and descended into only once.
        for (BillRelation relation : relations) {
            // 避免重复初始化
            if (handled.add(relation.getUniqueKey())) {
                this.initAssistMapData(paramData, relation);
                this.initAssistMapDatas(paramData, relation.getTargets(), handled);
            }
        }
    }

    /**
     * 初始化助手对象数据
     *
     * @param paramData 参数数据
     * @param relation  单据关联关系
     */
    private void initAssistMapData(BOTPRelationParamData paramData, BillRelation relation) {
        // Cross-tenant bills are left out of the per-entity bill map.
        if (relation.isCrossTenant()) {
            return;
        }
        Map<String, Set<String>> entityBillMap = paramData.getEntityBillMap();
        String entityNumber = relation.getEntityNumber();
        Set<String> billIds = entityBillMap.get(entityNumber);
        if (billIds == null) {
            billIds = new HashSet<>();
            entityBillMap.put(entityNumber, billIds);
        }
        // Business keys are grouped per entity, and the set drops repeats.
        billIds.add(relation.getBusinessKey());

    }

    /**
     * 本方法用于单据压缩场景
     *
     * @param row             原数据对象
     * @param billType        单据类型信息
     * @param stackedBillIds  压缩单据id
     * @param entityToNumbers 实体映射表
     * @return 压缩单据结构体
     */
    private StackedBillRelation createStackedBillRelation(R row, BillTypeInfo billType, List<String> stackedBillIds, Map<String, String> entityToNumbers) {
        // The bill type, when there is one, overrides the stack's layout form and display name.
        StackedBillRelation stacked = this.provider.createStackedBillRelation(row, stackedBillIds, entityToNumbers);

        String entityNumber = stacked.getEntityNumber();
        if (billType != null) {
            stacked.setLayoutFormId(billType.getLayout());
            stacked.setEntityName(billType.getName());
        }
        int size = stackedBillIds.size();
        // Starts at index 1 because callers register the stack in relationMap under the first
        // bill's key. Every other member is mapped to the stack's own unique key for
        // getExistingBillRelation to use.
        for (int i = 1; i < size; i++) {
            String billId = stackedBillIds.get(i);
            String uniqueKey = BizFlowGraphUtil.getUniqueKey(entityNumber, billId);
            this.stackedUniqueKeyMap.put(uniqueKey, stacked.getUniqueKey());
        }

        return stacked;
    }

    /**
     * 创建单据关联关系图
     *
     * @param entityNumber 实体标识
     * @param businessKey  单据ID
     * @param entityMap    实体映射表
     * @return 单据关联关系
     */
    protected BillRelation createBillRelation(String entityNumber, String businessKey, Map<String, String> entityMap) {
        // Delegates to the provider's overload that takes an entity number and a business key.
        return this.provider.createBillRelation(entityNumber, businessKey, entityMap);
    }

    private int getEstimatedSize(int relSize) {
        int estimatedSize = 0;
        // 数据量较大时预设容量
        if (relSize >= 10000) {
            // Only large inputs get a capacity hint. Example: 20000 rows give 4000, while 9999
            // rows give 0, which keeps LinkedHashMap's default capacity.
            estimatedSize = relSize / 5;
        }
        return estimatedSize;
    }


    /**
     * Holds the rows and nodes of one entity, or of one entity and bill type. They are kept in
     * insertion order and keyed by business key, and the first bill added represents the whole
     * group when a stack is built.
     */
    private static class GroupedRelationInfo<R, N> {

        private String entityNumber;
        private BillTypeInfo billType;

        private R oneRow;
        private String oneBillId;
        // key-businessKey, value-原始数据R与节点N
        private Map<String, InfoPair<R, N>> infoMap = new LinkedHashMap<>();

        public GroupedRelationInfo(int estimatedSize) {
            // Zero or a negative value keeps the default-sized map set at the field.
            if (estimatedSize > 0) {
                infoMap = new LinkedHashMap<>(estimatedSize);
            }
        }

        public String getEntityNumber() {
            return entityNumber;
        }

        public void setEntityNumber(String entityNumber) {
            this.entityNumber = entityNumber;
        }

        public BillTypeInfo getBillType() {
            return billType;
        }

        public void setBillType(BillTypeInfo billType) {
            this.billType = billType;
        }

        public void addRelationInfo(R row, N node, String businessKey) {
            // The first row seen for a business key wins, and later ones are ignored. oneRow and
            // oneBillId are therefore always the first entry, the same as getBillIds().get(0).
            if (infoMap.containsKey(businessKey)) {
                return;
            }
            if (oneRow == null) {
                oneRow = row;
            }
            if (oneBillId == null) {
                oneBillId = businessKey;
            }
            infoMap.put(businessKey, new InfoPair<>(row, node));
        }

        public List<String> getBillIds() {
            // A fresh list in insertion order, so callers may change it without touching this
            // group.
            return new ArrayList<>(infoMap.keySet());
        }

        public String getOneBusinessKey() {
            return oneBillId != null ? oneBillId : "";
        }

        public R getOneRow() {
            return this.oneRow;
        }

        public Collection<N> getNodes() {
            // Nodes come back in insertion order, one per distinct business key.
            Collection<N> nodes = new ArrayList<>(infoMap.size());
            for (InfoPair<R, N> pair : infoMap.values()) {
                nodes.add(pair.getNode());
            }
            return nodes;
        }

        public Map<R, N> getRowNodeMap() {
            // This map is keyed by row, so rows that are equal to each other collapse into one
            // entry.
            Map<R, N> map = new HashMap<>(infoMap.size());
            for (InfoPair<R, N> pair : infoMap.values()) {
                map.put(pair.getRow(), pair.getNode());
            }
            return map;
        }

        public GroupedRelationInfo<R, N> getPart(List<String> ids) {
            // Every id must already be in this group, because a missing id leaves pair null. The
            // part copies the entity number but not the bill type, which the caller sets.
            GroupedRelationInfo<R, N> part = new GroupedRelationInfo<>(ids.size());
            part.setEntityNumber(this.entityNumber);
            for (String id : ids) {
                InfoPair<R, N> pair = infoMap.get(id);
                part.addRelationInfo(pair.getRow(), pair.getNode(), id);
            }
            return part;
        }

    }

    /**
     * Immutable pair holding the row and the node stored for one business key.
     */
    private static class InfoPair<R, N> {

        private R row;
        private N node;

        public InfoPair(R row, N node) {
            this.row = row;
            this.node = node;
        }

        public R getRow() {
            return this.row;
        }

        public N getNode() {
            return this.node;
        }
    }

}
