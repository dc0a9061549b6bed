package kd.bos.workflow.engine.impl.jobexecutor;

import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.engine.WfUtils;

/**
 * Base of the job handlers: reads a job's configuration.
 */
public abstract class AbstractJobHandler implements JobHandler {

    private static final String REQUEST_CONTEXT = "_requestContext_";

    protected Log log = LogFactory.getLog(getClass());

    /**
     * The job configuration (JSON) as a map; the request context it carries, if any, becomes the
     * thread's request context.
     */
    protected Map<String, Object> restoreContext(String configuration) {
        Map<String, Object> payload = JSON.parseObject(configuration);
        if (payload.containsKey(REQUEST_CONTEXT)) {
            WfUtils.restoreRequestContext(configuration);
        }
        return payload;
    }
}
