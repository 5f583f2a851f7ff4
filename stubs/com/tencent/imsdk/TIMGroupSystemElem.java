// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk;

/** A group system notice; this stand-in sends none, the type exists for the app's checks. */
public class TIMGroupSystemElem extends TIMElem {
    private int subtype;

    public int getSubtype() {
        return subtype;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
