package kd.bos.workflow.engine.msg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.message.channel.MessageChannelUtils;
import kd.bos.message.channel.model.MsgChannelInfo;
import kd.bos.workflow.engine.msg.handler.MessageCenterServiceHandler;
import kd.bos.workflow.engine.msg.handler.YunzhijiaServiceHandler;

/**
 * The engine's message service: one handler per enabled message channel. The external messaging
 * (yunzhijia) channels go to that server, every other channel through the platform's message
 * centre.
 */
public class MessageServiceImpl {

    private final Map<String, AbstractMessageServiceHandler> handlers = new ConcurrentHashMap<>();

    /** The handler of the channel, or null when the channel does not exist or is disabled. */
    public AbstractMessageServiceHandler getService(String channel) {
        MsgChannelInfo info = channel == null ? null : MessageChannelUtils.getChannelConfig(channel);
        if (info == null || !info.isEnable()) {
            return null;
        }
        return handlers.computeIfAbsent(channel, c -> c.startsWith(YunzhijiaServiceHandler.YUNZHIJIA)
                ? new YunzhijiaServiceHandler(c) : new MessageCenterServiceHandler(c));
    }
}
