package kd.bos.workflow.domain.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The node lifecycle listeners: parts that follow the lifecycle of process definitions register
 * here and are told when a definition is enabled (activated) or disabled (suspended).
 */
public class NodeLifecycleUtil {

    /** Told of a process definition's lifecycle changes. */
    public interface NodeLifecycleListener {

        void activated(Long procDefId);

        void suspended(Long procDefId);
    }

    private static final List<NodeLifecycleListener> LISTENERS = new CopyOnWriteArrayList<>();

    private NodeLifecycleUtil() {
    }

    public static void register(NodeLifecycleListener listener) {
        LISTENERS.add(listener);
    }

    public static void executeLifecycleActivateListener(Long procDefId) {
        for (NodeLifecycleListener listener : LISTENERS) {
            listener.activated(procDefId);
        }
    }

    public static void executeLifecycleSuspendListener(Long procDefId) {
        for (NodeLifecycleListener listener : LISTENERS) {
            listener.suspended(procDefId);
        }
    }
}
