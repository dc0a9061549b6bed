package kd.bos.workflow.service.impl;

/**
 * The module's start: hands out the one workflow service, which builds the engine on first use.
 */
public class ServiceFactory {

    private static final WorkflowServiceImpl WORKFLOW_SERVICE = new WorkflowServiceImpl();

    private ServiceFactory() {
    }

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(getService(serviceClass.getSimpleName()));
    }

    /** The service by its interface's simple name: WorkflowService or IWorkflowCoreService. */
    public static Object getService(String serviceName) {
        if ("WorkflowService".equals(serviceName) || "IWorkflowCoreService".equals(serviceName)) {
            return WORKFLOW_SERVICE;
        }
        throw new IllegalArgumentException("no service " + serviceName);
    }
}
