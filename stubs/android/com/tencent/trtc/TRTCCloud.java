// Stands in for TRTC (native audio/video rooms): keeps the listener and the room; no media flows, so
// remote views stay blank. exitRoom() reports onExitRoom(0) later on the main thread, to the
// listener set when it was called.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;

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
        room = params;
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
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void stopAllRemoteView() {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }
}
