/*
 * Wraps the Tencent IM V2 SDK through one lazily created instance. login initialises the SDK, logs
 * in the user stored in ConfigStorage and then copies that user's nickname and avatar into the IM
 * profile. The group methods turn numeric room ids into strings and forward joining, leaving,
 * creating and text sending to V2TIMManager. The listener methods only register or unregister the
 * caller's listeners there. Connection events such as connecting, failure, being kicked offline or
 * an expired signature are only logged by the inner listener passed to initSDK.
 */
package com.talvatia.live.utils;

import android.text.TextUtils;
import android.util.Log;

import com.talvatia.live.MyApplication;
import com.talvatia.live.network.ConfigStorage;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMLogListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public class IMManager {
    private static final String TAG = "IMManager";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static IMManager imManager;
    /**
     * The one SDK listener handed to initSDK; the same object is reused on every init.
     */
    private MyV2TIMSDKListener timsdkListener = new MyV2TIMSDKListener();
    /**
     * Added by createGroup; its created callback does nothing, so it matters only as a fixed
     * instance that can be removed and added again.
     */
    private V2TIMGroupListener groupCreatedListener = new V2TIMGroupListener() {
        @Override
        public void onGroupCreated(String groupID) {
        }
    };

    public static IMManager getInstance(){
        if (imManager == null){
            imManager = new IMManager();
        }
        return imManager;
    }

    private IMManager() {
    }

    /** 初始化sdk */
    private boolean init(){
        //设置配置项
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // Builds a debug-level config whose SDK log lines go to Logcat under TAG, then initialises
        // the SDK with the application context; init returns false when initSDK fails.
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_DEBUG);
        config.setLogListener(new V2TIMLogListener() {
            @Override
            public void onLog(int logLevel, String logContent) {
                // 监听日志回调
                Log.d(TAG, logContent);
            }
        });
        // SDKAppID
        return V2TIMManager.getInstance().initSDK(MyApplication.getApplication(), 0, config, timsdkListener);
    }

    /** 用户登录, with the sign the backend issued (getUserSign) */
    public void login(String userSig){
        // If getUserBean() returns null, this line throws before anything else runs.
        final String userId = ConfigStorage.getInstance().getUserBean().getId();

        // init runs on every login call, not only the first.
        if (!init()){
            Log.d(TAG, "init fail: ");
            return;
        }

        // TextUtils.equals treats two nulls as equal, so the isEmpty check keeps a missing id from
        // looking like an existing login; a matching non-empty id skips login and only refreshes
        // the profile.
        if(TextUtils.equals(userId, V2TIMManager.getInstance().getLoginUser()) && !TextUtils.isEmpty(userId)) {
            //已经登录过
            setSelfInfo();
            return;
        }
        // The profile is set only after a successful login; failures are logged and never retried.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "login success");
                setSelfInfo();
            }

            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "login fail: " + desc);
            }
        });
    }

    /**
     * Profile fields are read from the stored user at call time, and both outcomes of the update
     * are ignored.
     */
    private void setSelfInfo(){
        //设置自己的昵称、头像
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(ConfigStorage.getInstance().getUserBean().getNickname());
        info.setFaceUrl(ConfigStorage.getInstance().getUserBean().getAvatar());
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** 退出登录 */
    public void logout(){
        // The outcome is only logged; callers are not told.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "logout success");
            }

            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "logout failure, code:" + code + ", desc:" + desc);
            }
        });
    }

    /**加入直播群 */
    public void joinGroup(int groupId,V2TIMCallback callback){
        // Room ids are ints here but strings in the SDK; "hi" is passed as the join message, and
        // the outcome goes to the caller's callback.
        V2TIMManager.getInstance().joinGroup(String.valueOf(groupId), "hi", callback);
    }

    /*** 退出直播群*/
    public void quitGroup(int groupId){
        // The outcome of leaving is only logged.
        V2TIMManager.getInstance().quitGroup(String.valueOf(groupId), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "quitGroup success");
            }

            @Override
            public void onError(int error_code, String error_message) {
                Log.d(TAG, "quitGroup fail ：" + error_message);
            }
        });
    }

    public void createGroup(String groupId){
        // Creates an "AVChatRoom" group with the given id and the fixed name "groupA"; the
        // returned id is only logged.
        V2TIMManager.getInstance().createGroup("AVChatRoom", groupId, "groupA", new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, " createGroup onSuccess ：" + s);
            }

            @Override
            public void onError(int errorCod, String errorInfo) {
                Log.d(TAG, " createGroup Failed ：" + errorInfo);
            }
        });

        // One listener, so repeated calls do not pile them up
        V2TIMManager.getInstance().removeGroupListener(groupCreatedListener);
        V2TIMManager.getInstance().addGroupListener(groupCreatedListener);


    }

    /*** 发送直播群消息*/
    public void sendGroupTextMessage(String s,int groupId,V2TIMValueCallback<V2TIMMessage> callback){
        // Sent at normal priority; the caller's callback receives the sent message or the error.
        V2TIMManager.getInstance().sendGroupTextMessage(s, String.valueOf(groupId), V2TIMMessage.V2TIM_PRIORITY_NORMAL, callback);
    }


    /*** 添加接收消息的监听者*/
    public void addSimpleMsgListener(V2TIMSimpleMsgListener v2TIMSimpleMsgListener){
        V2TIMManager.getInstance().addSimpleMsgListener(v2TIMSimpleMsgListener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener v2TIMSimpleMsgListener){
        V2TIMManager.getInstance().removeSimpleMsgListener(v2TIMSimpleMsgListener);
    }

    public void addGroupListener(V2TIMGroupListener v2TIMGroupListener){
        V2TIMManager.getInstance().addGroupListener(v2TIMGroupListener);
    }

    public void removeGroupListener(V2TIMGroupListener v2TIMGroupListener){
        V2TIMManager.getInstance().removeGroupListener(v2TIMGroupListener);
    }

    /**
     * Each override calls the SDK's default first and then logs the event.
     */
    public class MyV2TIMSDKListener extends V2TIMSDKListener {
        @Override
        public void onConnecting() {
            super.onConnecting();
            Log.d(TAG, "onConnecting");
        }

        @Override
        public void onConnectSuccess() {
            super.onConnectSuccess();
            Log.d(TAG, "onConnectSuccess");

        }

        @Override
        public void onConnectFailed(int code, String error) {
            super.onConnectFailed(code, error);
            Log.d(TAG, "onConnectFailed ："+ error);
        }

        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            Log.d(TAG, "onKickedOffline");

        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            Log.d(TAG, "onUserSigExpired");
        }
    }
}
