package kd.bos.workflow.engine.identity;

import kd.bos.dataentity.entity.ILocaleString;

/**
 * A platform user as the engine sees it.
 */
public interface User {

    String getId();

    ILocaleString getName();

    String getNumber();
}
