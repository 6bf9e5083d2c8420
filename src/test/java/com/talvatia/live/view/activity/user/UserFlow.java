package com.talvatia.live.view.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import backend.StubBackend;

import com.talvatia.live.TestBackend;
import com.talvatia.live.network.service.CommonService;
import com.talvatia.live.view.base.BaseShareActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the sign-in tests: screens driven through their views against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class UserFlow {

    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestBackend.get();
        CommonService.getInstance().WX_SERVER = backend.url() + "/sns/";
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent started) throws Exception {
        return open((Class<T>) Class.forName(started.getComponent().getClassName()), started);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        // Screens drop taps closer than 500 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the next activity the app starts. */
    protected static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        TestBackend.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** WeChat's answer to a sign-in, sent the way the WeChat app sends it to the callback activity. */
    protected static void wechatAnswers(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + BaseShareActivity.WX_APP_ID;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        assertTrue(open(started()).isFinishing());
    }

    protected static boolean toast(String text) throws Exception {
        TestBackend.await(() -> ShadowToast.showedToast(text));
        return ShadowToast.showedToast(text);
    }
}
