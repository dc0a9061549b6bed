package kd.bos.workflow.service;

/**
 * The workflow's core service: gives the module's other services by their interface.
 */
public interface IWorkflowCoreService {

    <T> T getService(Class<T> serviceClass);
}
