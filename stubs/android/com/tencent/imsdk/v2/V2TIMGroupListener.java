// Stands in for Tencent IM v2's group event listener.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMGroupListener {
    public void onGroupCreated(String groupID) {
    }

    public void onReceiveRESTCustomData(String groupID, byte[] customData) {
    }

    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
    }
}
