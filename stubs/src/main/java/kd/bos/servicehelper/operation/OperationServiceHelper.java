// Stands in for the platform: runs an operation of an entity on its bills.
package kd.bos.servicehelper.operation;

import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * An operation must be declared for the entity in bos_entityoperation. Its type moves the status of
 * each bill (property billstatus, A saved, B submitted, C audited; a bill without a status is saved):
 * submit A to B, unsubmit B to A, audit B to C, unaudit C to B; other types leave the bill unchanged.
 * An id of no bill (keys are compared by value and type), or a bill whose status the move does not
 * start from, fails with an error info; every other id is a successful key.
 */
public class OperationServiceHelper {
    private static final Map<String, String[]> STATUS_MOVES = Map.of("submit", new String[] {"A", "B"},
            "unsubmit", new String[] {"B", "A"}, "audit", new String[] {"B", "C"}, "unaudit", new String[] {"C", "B"});

    private OperationServiceHelper() {
    }

    public static OperationResult executeOperate(String operationKey, String entityNumber, Object[] ids, OperateOption option) {
        Map<String, Object> operation = EntityMetadataCache.getDataEntityOperate(entityNumber, operationKey);
        if (operation == null) {
            throw new KDBizException(String.format("实体%1$s没有操作%2$s。", entityNumber, operationKey));
        }
        String[] move = STATUS_MOVES.get((String) operation.get("type"));
        boolean hasStatus = EntityMetadataCache.getDataEntityType(entityNumber).findProperty("billstatus") != null;
        Map<Object, DynamicObject> bills = BusinessDataServiceHelper.loadFromCache(entityNumber, null,
                new QFilter[] {new QFilter("id", "in", ids)});
        OperationResult result = new OperationResult();
        for (Object id : ids) {
            DynamicObject bill = bills.get(id);
            boolean moves = bill != null && move != null && hasStatus;
            String status = moves && bill.getString("billstatus") != null ? bill.getString("billstatus") : "A";
            if (bill == null) {
                result.getErrorInfos().add(new OperateErrorInfo("billNotExist", id, operationKey, String.format("单据%s不存在。", id)));
            } else if (moves && !move[0].equals(status)) {
                result.getErrorInfos().add(new OperateErrorInfo("billStatusError", id, operationKey,
                        String.format("单据%1$s的状态%2$s不能执行该操作。", id, status)));
            } else {
                if (moves) {
                    bill.set("billstatus", move[1]);
                    SaveServiceHelper.save(new DynamicObject[] {bill});
                }
                result.getSuccessPkIds().add(id);
            }
        }
        result.setMessage(String.format("%1$s：成功%2$d，失败%3$d。", operationKey, result.getSuccessPkIds().size(),
                result.getErrorInfos().size()));
        return result;
    }
}
