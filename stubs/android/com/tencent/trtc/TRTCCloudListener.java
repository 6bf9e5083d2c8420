// Stands in for TRTC's event listener.
package com.tencent.trtc;

import android.os.Bundle;

/**
 * Declares five of TRTC's many empty callbacks.
 */
public abstract class TRTCCloudListener {
    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onExitRoom(int reason) {
    }

    public void onStopPublishing(int err, String errMsg) {
    }
}
