/*
 * Sets up Umeng push for the app. preInit gives the SDK its app key and channel early, and init
 * completes configuration, installs the message and click handlers, registers the vendor push
 * channels and then registers the device. Registration logs either the returned device token or
 * the failure code and description. Incoming notification and custom messages keep the SDK's
 * default handling and are logged. Tapping a notification that carries extras serialises them to
 * JSON under "push_message" and opens the app, at HomeActivity when the app process is alive or
 * through the launch intent otherwise.
 */
package com.talvatia.live.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talvatia.live.MyApplication;
import com.talvatia.live.utils.Utils;
import com.talvatia.live.view.activity.HomeActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {

    public static final String TAG = "PushHelper";

    /**
     * Passes the same app key and "default" channel that init uses later.
     */
    public static void preInit(Context context){
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY",
                "default");
    }

    /**
     * Steps run in a fixed order: SDK init, resource package, handlers, vendor channels and last
     * device registration, so the handlers are already attached when register is called.
     */
    public static void init(Context context) {

        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "default",
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // 获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Points the SDK at the application's own package for the resources it uses.
        mPushAgent.setResourcePackageName(MyApplication.getApplication().getPackageName());
        pushSetting(context);
        registerDevicePush(context);
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String s) {

                Log.d(TAG, "deviceToken: " + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "register failed! " + "code:" + s + ",desc:" + s1);
            }
        });

    }

    /**
     * 注册设备至友盟相应厂商通道
     *
     * @param context
     */
    private static void registerDevicePush(Context context) {
        //注册小米通道
        MiPushRegistar.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");

        //注册华为通道
        HuaWeiRegister.register(context.getApplicationContext());

        //注册魅族通道
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        //注册OPPO通道
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        //注册vivo通道
        VivoRegister.register(context);

        //注册荣耀通道
        HonorRegister.register(context);
    }

    /**
     * Attaches receive and click handlers to the PushAgent; init calls this before the device is
     * registered.
     */
    private static void pushSetting(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);

        //设置通知数量显示
        mPushAgent.setDisplayNotificationNumber(0);

        // 设置接收到消息的回调
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // Keeps the SDK's default handling of the notification and only adds a log line
                // with the raw payload.
                super.dealWithNotificationMessage(context, uMessage);
                Log.d(TAG, "notification receiver:" + uMessage.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Returns the SDK's default notification unchanged; this is where a custom
                // notification would be built.
                return super.getNotification(context, uMessage);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                super.dealWithCustomMessage(context, uMessage);
                Log.d(TAG, "custom receiver:" + uMessage.getRaw().toString());
            }
        });

        // 设置点击事件的回调
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                // The default opening runs first; the log line follows it.
                super.openActivity(context, uMessage);
                Log.d(TAG, "click openActivity: " + uMessage.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                // super is not called here, so the SDK's default launch is skipped; this method
                // decides itself and does nothing when the message has no extras.
                Log.d(TAG, "click launchApp: " + uMessage.getRaw().toString());
                Map<String, String> map = uMessage.getExtra();//获取推送过来的消息，根据这里做逻辑
                if (map != null) {
                    // Alive: HomeActivity is started with NEW_TASK, needed when starting an
                    // activity from a non-Activity context, and CLEAR_TOP, which drops activities
                    // above an existing HomeActivity.
                    if (Utils.isAppAlive(MyApplication.getApplication().getPackageName())) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("push_message", JSON.toJSONString(map));
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else {
                        // Not alive: the package's launcher intent starts the app with
                        // RESET_TASK_IF_NEEDED, carrying the same "push_message" JSON.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(MyApplication.getApplication().getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        Bundle bundle = new Bundle();
                        bundle.putString("push_message", JSON.toJSONString(map));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                // Keeps the default dismissal and logs the raw payload.
                super.dismissNotification(context, uMessage);
                Log.d(TAG, "click dismissNotification: " + uMessage.getRaw().toString());
            }
        });
    }
}
