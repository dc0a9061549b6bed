/*
 * Wraps a bos_user row read by field name; a null row stands for no user, giving a null id and
 * number and an empty name instead of throwing.
 */
package kd.bos.workflow.engine.identity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;

/**
 * A user read from bos_user; built from null it is the empty user.
 */
public class UserInfo implements User {

    private final DynamicObject user;

    public UserInfo(DynamicObject user) {
        this.user = user;
    }

    @Override
    public String getId() {
        return user == null ? null : user.getString("id");
    }

    @Override
    public ILocaleString getName() {
        // An empty LocaleString rather than null, so callers can read or join its texts without a
        // null check.
        return user == null ? new LocaleString() : user.getLocaleString("name");
    }

    @Override
    public String getNumber() {
        return user == null ? null : user.getString("number");
    }
}
