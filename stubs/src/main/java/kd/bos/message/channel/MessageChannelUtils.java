// Stands in for the platform: the message channels, rows of msg_channel.
package kd.bos.message.channel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.message.channel.model.MsgChannelInfo;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MessageChannelUtils {
    private MessageChannelUtils() {
    }

    /** The channel of that number, or null when there is none. */
    public static MsgChannelInfo getChannelConfig(String channel) {
        DynamicObject row = QueryServiceHelper.queryOne("msg_channel", "enable, mobileapp, email",
                new QFilter[] {new QFilter("number", "=", channel)});
        return row == null ? null : new MsgChannelInfo(row.getBoolean("enable"), row.getString("mobileapp"), row.getBoolean("email"));
    }

    public static boolean isEmailChannel(String channel) {
        MsgChannelInfo info = getChannelConfig(channel);
        return info != null && info.isEmail();
    }
}
