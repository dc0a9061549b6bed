package kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

/**
 * The outcome of a bill calculation: the bill the node runs on, whether and how it was converted, and
 * the calculation's log.
 */
public class BillCalculatorResult {

    private static final Log logger = LogFactory.getLog(BillCalculatorResult.class);

    private String type;
    private String entityNumber;
    private String businessKey;
    private boolean scuess;
    private String conversionType;
    private final List<String> logs = new ArrayList<>();

    /** The calculation's type and the execution's bill, until a conversion gives another. */
    public static BillCalculatorResult createInstance(BillCalculatorCtx context, ExecutionEntity execution) {
        BillCalculatorResult result = new BillCalculatorResult();
        result.type = context.getType();
        result.entityNumber = execution.getEntityNumber();
        result.businessKey = execution.getBusinessKey();
        return result;
    }

    public String getType() {
        return type;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public boolean isScuess() {
        return scuess;
    }

    public void setScuess(boolean scuess) {
        this.scuess = scuess;
    }

    public String getConversionType() {
        return conversionType;
    }

    public void setConversionType(String conversionType) {
        this.conversionType = conversionType;
    }

    public List<String> getLogs() {
        return logs;
    }

    public void logInfo(String message) {
        logs.add(message);
        logger.info(String.format("[%s-%s] %s", entityNumber, businessKey, message));
    }
}
