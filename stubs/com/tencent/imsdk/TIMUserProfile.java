// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;
    private final String nickName;

    TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
