// Stands in for the platform: the settings of one message channel (a msg_channel row).
package kd.bos.message.channel.model;

public class MsgChannelInfo {
    private final boolean enable;
    private final String mobileapp;
    private final boolean email;

    public MsgChannelInfo(boolean enable, String mobileapp, boolean email) {
        this.enable = enable;
        this.mobileapp = mobileapp;
        this.email = email;
    }

    public boolean isEnable() {
        return enable;
    }

    /** The mobile app the channel reaches, e.g. "cloudHub". */
    public String getMobileapp() {
        return mobileapp;
    }

    public boolean isEmail() {
        return email;
    }
}
