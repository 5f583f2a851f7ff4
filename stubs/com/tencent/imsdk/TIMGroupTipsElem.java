// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk;

/** A group tip; TIMGroupManager sends "Join" and "Quit" tips to the group event listener. */
public class TIMGroupTipsElem extends TIMElem {
    private final String tipsType;

    TIMGroupTipsElem(String tipsType) {
        this.tipsType = tipsType;
    }

    public String getTipsType() {
        return tipsType;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
