// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk;

import java.util.List;

/** Returning true stops the batch from reaching the listeners added after this one. */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
