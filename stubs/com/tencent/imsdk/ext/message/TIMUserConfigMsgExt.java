// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

/** The message options of a user config: kept, as this stand-in stores no messages anyway. */
public class TIMUserConfigMsgExt extends TIMUserConfig {
    private boolean storage = true;
    private boolean readReceipt;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigMsgExt enableStorage(boolean enable) {
        storage = enable;
        return this;
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
        readReceipt = enable;
        return this;
    }
}
