// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The in-process IM service: one logged-in user, the groups it has joined and the message listeners.
 * A message sent to a joined group comes back to the listeners as the group's new message. Every
 * callback is posted on the main thread.
 */
public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static TIMManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    final Set<String> groups = new HashSet<>();
    TIMUserConfig userConfig = new TIMUserConfig();
    String user;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void login(final String identifier, final String userSig, final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                    callBack.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
                    return;
                }
                user = identifier;
                if (userConfig.connectionListener != null) {
                    userConfig.connectionListener.onConnected();
                }
                callBack.onSuccess();
                if (userConfig.refreshListener != null) {
                    userConfig.refreshListener.onRefresh();
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                user = null;
                groups.clear();
                callBack.onSuccess();
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    void deliver(List<TIMMessage> messages) {
        for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
            if (listener.onNewMessages(messages)) {
                break;
            }
        }
    }
}
