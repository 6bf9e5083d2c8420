// Stands in for the Tencent IM server (not part of the SDK; the app never calls it): holds the groups,
// and lets a run act as another member (join, leave, send text, mute) or as the backend's REST push.
// Events reach the app's listeners at once, only while the app's login user is in the group; call it
// on the main thread.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMServer {
    static final Map<String, Group> groups = new HashMap<>();
    private static int msgSeq;

    static class Group {
        final Map<String, V2TIMGroupMemberInfo> members = new LinkedHashMap<>();
        final Set<String> muted = new HashSet<>();
        final List<String> messages = new ArrayList<>();
    }

    public static void createGroup(String groupID) {
        groups.putIfAbsent(groupID, new Group());
    }

    public static void join(String groupID, String userID, String nickName, String faceUrl) {
        V2TIMGroupMemberInfo member = new V2TIMGroupMemberInfo(userID, nickName, faceUrl);
        groups.get(groupID).members.put(userID, member);
        for (V2TIMGroupListener l : groupListeners(groupID)) l.onMemberEnter(groupID, Collections.singletonList(member));
    }

    public static void leave(String groupID, String userID) {
        V2TIMGroupMemberInfo member = groups.get(groupID).members.remove(userID);
        for (V2TIMGroupListener l : groupListeners(groupID)) l.onMemberLeave(groupID, member);
    }

    /** The sender must have joined. */
    public static void sendText(String groupID, String userID, String text) {
        Group group = groups.get(groupID);
        group.messages.add(userID + ": " + text);
        String msgID = "msg" + ++msgSeq;
        List<V2TIMSimpleMsgListener> listeners = appIn(groupID) ? new ArrayList<>(V2TIMManager.getInstance().msgListeners) : Collections.emptyList();
        for (V2TIMSimpleMsgListener l : listeners) l.onRecvGroupTextMessage(msgID, groupID, group.members.get(userID), text);
    }

    /** Muted members' sends fail with 10017. */
    public static void mute(String groupID, String userID, boolean muted) {
        Set<String> set = groups.get(groupID).muted;
        if (muted) set.add(userID); else set.remove(userID);
    }

    public static void pushCustomData(String groupID, String data) {
        for (V2TIMGroupListener l : groupListeners(groupID)) l.onReceiveRESTCustomData(groupID, data.getBytes(StandardCharsets.UTF_8));
    }

    /** Texts sent to the group, as "userID: text", the app's included. */
    public static List<String> messages(String groupID) {
        return groups.get(groupID).messages;
    }

    /** The group's member ids, the app's login user included once it joined. */
    public static Set<String> members(String groupID) {
        return groups.get(groupID).members.keySet();
    }

    /** The sign the app's client logged in with, or null. */
    public static String loginSig() {
        return V2TIMManager.getInstance().loginUser == null ? null : V2TIMManager.getInstance().loginSig;
    }

    /** Forgets every group and the client's login and listeners. */
    public static void reset() {
        groups.clear();
        V2TIMManager.instance = null;
    }

    private static boolean appIn(String groupID) {
        String user = V2TIMManager.getInstance().loginUser;
        return user != null && groups.get(groupID).members.containsKey(user);
    }

    private static List<V2TIMGroupListener> groupListeners(String groupID) {
        return appIn(groupID) ? new ArrayList<>(V2TIMManager.getInstance().groupListeners) : Collections.emptyList();
    }
}
