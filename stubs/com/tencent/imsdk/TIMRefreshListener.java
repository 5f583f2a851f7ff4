// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {

    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
