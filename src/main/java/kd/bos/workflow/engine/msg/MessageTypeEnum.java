package kd.bos.workflow.engine.msg;

/**
 * Kinds of task hand-over that a message tells of; the number is the type the task handle log
 * keeps.
 */
public enum MessageTypeEnum {

    COORDINATE("coordinate"), TRANSFER("transfer");

    private final String number;

    MessageTypeEnum(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
