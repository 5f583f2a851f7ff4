// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
