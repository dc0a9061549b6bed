package kd.bos.workflow.engine;

/**
 * Constants shared by the engine's records.
 */
public class WfConstanst {

    /** The owner id of participants and comments the process administrator added automatically. */
    public static final Long ADMIN = 1L;

    private WfConstanst() {
    }
}
