// Stands in for TRTC (native audio/video rooms): keeps the listener and the room; no media flows, so
// remote views stay blank. exitRoom() reports onExitRoom(0) later on the main thread, to the
// listener set when it was called. Entering with no userSig is refused with onError(-3320). A run
// acts as the room through remoteVideo() and reads where each remote stream shows with remoteView().
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private final Map<String, TXCloudVideoView> views = new HashMap<>();

    public static TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params.userSig == null || params.userSig.isEmpty()) {
            if (listener != null) listener.onError(-3320, "进房参数 userSig 不正确", null);
            return;
        }
        room = params;
    }

    /** The room the app is in, or null. */
    public static TRTCCloudDef.TRTCParams room() {
        return instance == null ? null : instance.room;
    }

    /** A remote user's camera stream turns on or off, as the room reports it to the app's listener. */
    public static void remoteVideo(String userId, boolean available) {
        if (instance != null && instance.room != null && instance.listener != null) {
            instance.listener.onUserVideoAvailable(userId, available);
        }
    }

    public static TXCloudVideoView remoteView(String userId) {
        return instance == null ? null : instance.views.get(userId);
    }

    public void exitRoom() {
        if (room == null) return;
        room = null;
        TRTCCloudListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onExitRoom(0));
    }

    public void stopLocalAudio() {
    }

    public void stopLocalPreview() {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        views.put(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        views.remove(userId);
    }

    public void stopAllRemoteView() {
        views.clear();
    }

    /**
     * This stub ignores the render params, while TRTC applies them to how the remote stream is
     * drawn.
     */
    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }
}
