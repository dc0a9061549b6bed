package kd.bos.workflow.engine.msg.model.yzj;

/**
 * What a request to the external messaging (yunzhijia) server does; its path is
 * "/&lt;type&gt;/todo/&lt;state in lower case&gt;".
 */
public enum YzjToDoState {
    CREATE, DEAL, DELETE, CHECK, PROCESS_COMPLETE, PROCESS_DELETE, PROCESS_START
}
