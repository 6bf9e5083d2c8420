// Stands in for Tencent IM v2's client: the app's side of the in-memory IM server (IMServer).
// Callbacks answer at once on the calling thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on IMServer's groups directly. Unlike the SDK, initSDK ignores the app ID and reports
 * connecting, then connected, before it returns. Login accepts any non-empty userSig without
 * checking it. createGroup ignores the type and name, and joinGroup ignores the message. A sent
 * text comes back as an empty V2TIMMessage.
 */
public class V2TIMManager {
    static V2TIMManager instance;
    String loginUser;
    String loginSig;
    private V2TIMSDKConfig config;
    private V2TIMUserFullInfo self = new V2TIMUserFullInfo();
    final List<V2TIMGroupListener> groupListeners = new ArrayList<>();
    final List<V2TIMSimpleMsgListener> msgListeners = new ArrayList<>();

    public static V2TIMManager getInstance() {
        if (instance == null) instance = new V2TIMManager();
        return instance;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        this.config = config;
        listener.onConnecting();
        listener.onConnectSuccess();
        return true;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (config == null) {
            callback.onError(6013, "sdk not initialized");
        } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(6017, "invalid userID or userSig");
        } else {
            loginUser = userID;
            loginSig = userSig;
            log("login " + userID);
            callback.onSuccess();
        }
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (error(null, callback)) return;
        self = info;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        callback.onSuccess();
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (error(groupID, callback)) return;
        IMServer.groups.get(groupID).members.put(loginUser, new V2TIMGroupMemberInfo(loginUser, self.nickName, self.faceUrl));
        log("joinGroup " + groupID);
        callback.onSuccess();
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        if (error(groupID, callback)) return;
        IMServer.groups.get(groupID).members.remove(loginUser);
        callback.onSuccess();
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        if (loginUser == null) {
            callback.onError(6014, "not logged in");
        } else if (IMServer.groups.containsKey(groupID)) {
            callback.onError(10021, "group id already used");
        } else {
            IMServer.createGroup(groupID);
            IMServer.groups.get(groupID).members.put(loginUser, new V2TIMGroupMemberInfo(loginUser, self.nickName, self.faceUrl));
            callback.onSuccess(groupID);
            for (V2TIMGroupListener l : new ArrayList<>(groupListeners)) l.onGroupCreated(groupID);
        }
    }

    public void sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        int code = loginUser == null ? 6014 : !IMServer.groups.containsKey(groupID) ? 10010
                : !IMServer.groups.get(groupID).members.containsKey(loginUser) ? 10007
                : IMServer.groups.get(groupID).muted.contains(loginUser) ? 10017 : 0;
        if (code != 0) {
            callback.onError(code, "send failed: " + code);
            return;
        }
        IMServer.groups.get(groupID).messages.add(loginUser + ": " + text);
        callback.onSuccess(new V2TIMMessage());
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    // Answers 6014 when nobody is logged in, 10010 when the group does not exist.
    private boolean error(String groupID, V2TIMCallback callback) {
        int code = loginUser == null ? 6014 : groupID != null && !IMServer.groups.containsKey(groupID) ? 10010 : 0;
        if (code != 0) callback.onError(code, code == 6014 ? "not logged in" : "group not found");
        return code != 0;
    }

    private void log(String text) {
        if (config.logListener != null) config.logListener.onLog(config.logLevel, text);
    }
}
