package kd.bos.workflow.engine.msg.info;

import kd.bos.dataentity.entity.ILocaleString;

/**
 * A message to send: its title and content per language.
 */
public class MessageInfo {

    private ILocaleString messageTitle;

    private ILocaleString messageContent;

    public ILocaleString getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(ILocaleString messageTitle) {
        this.messageTitle = messageTitle;
    }

    public ILocaleString getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(ILocaleString messageContent) {
        this.messageContent = messageContent;
    }
}
