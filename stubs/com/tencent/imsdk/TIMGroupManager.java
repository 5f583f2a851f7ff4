// Plain stand-in for the Tencent IM SDK (com.tencent.imsdk), written for this project: there is no chat
// server here, so login, groups and messages are kept in this process (see TIMManager).
package com.tencent.imsdk;

/** Joins and quits groups for the user logged in through TIMManager. */
public class TIMGroupManager {
    private static TIMGroupManager instance;

    public static synchronized TIMGroupManager getInstance() {
        if (instance == null) {
            instance = new TIMGroupManager();
        }
        return instance;
    }

    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack callBack) {
        final TIMManager manager = TIMManager.getInstance();
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (manager.user == null) {
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                if (groupId == null || groupId.isEmpty()) {
                    callBack.onError(TIMManager.ERR_INVALID_PARAMETERS, "group id is empty");
                    return;
                }
                // This stub only adds the id to TIMManager's in-process group set and never
                // contacts a server, while the real SDK sends the join request to the Tencent IM
                // service.
                manager.groups.add(groupId);
                callBack.onSuccess();
                if (manager.userConfig.groupEventListener != null) {
                    manager.userConfig.groupEventListener.onGroupTipsEvent(new TIMGroupTipsElem("Join"));
                }
            }
        });
    }

    public void quitGroup(final String groupId, final TIMCallBack callBack) {
        final TIMManager manager = TIMManager.getInstance();
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (manager.user == null) {
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                // This stub checks membership only against that local set, while the real SDK asks
                // the server to quit.
                if (!manager.groups.remove(groupId)) {
                    callBack.onError(TIMManager.ERR_NOT_GROUP_MEMBER, "not a member of the group");
                    return;
                }
                callBack.onSuccess();
                if (manager.userConfig.groupEventListener != null) {
                    manager.userConfig.groupEventListener.onGroupTipsEvent(new TIMGroupTipsElem("Quit"));
                }
            }
        });
    }
}
