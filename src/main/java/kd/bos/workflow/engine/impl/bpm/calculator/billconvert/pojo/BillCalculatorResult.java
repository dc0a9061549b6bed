package kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

/**
 * The outcome of a bill calculation: the bill the node runs on and whether and how it was converted;
 * its steps are logged.
 */
public class BillCalculatorResult {

    private static final Log logger = LogFactory.getLog(BillCalculatorResult.class);

    private String type;
    private String entityNumber;
    private String businessKey;
    private boolean scuess;
    private String conversionType;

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

    public void logInfo(String message) {
        logger.info(String.format("[%s-%s] %s", entityNumber, businessKey, message));
    }
}
