// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk;

import java.util.Collections;

/** A group conversation: a message sent to a joined group comes back to the message listeners. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final TIMManager manager = TIMManager.getInstance();
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (manager.user == null) {
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                if (type == TIMConversationType.Group && !manager.groups.contains(peer)) {
                    callBack.onError(TIMManager.ERR_NOT_GROUP_MEMBER, "not a member of the group");
                    return;
                }
                msg.setSender(manager.user, true);
                callBack.onSuccess(msg);
                manager.deliver(Collections.singletonList(msg));
            }
        });
    }
}
