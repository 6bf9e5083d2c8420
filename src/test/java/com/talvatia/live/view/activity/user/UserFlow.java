package com.talvatia.live.view.activity.user;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubBackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;
import com.talvatia.live.view.base.BaseShareActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the tests that open each started screen themselves, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class UserFlow {

    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        // A new stub backend for each test, so no state is shared between tests.
        backend = Taps.start();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent started) throws Exception {
        // Needs an explicit intent: one without a component throws a NullPointerException here.
        return open((Class<T>) Class.forName(started.getComponent().getClassName()), started);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view after a second's pause (screens drop taps closer than 500 ms), then runs the main looper. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Fails when the view has no click listener, as performClick then returns false.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for the next activity the app starts. */
    public static Intent started() throws Exception {
        Intent[] next = new Intent[1];
        // A one-element array, since the lambda can only read effectively final locals; the check
        // polls until the app starts a screen.
        TestBackend.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next activity the app starts, which must be one of type. */
    public static Intent started(Class<?> type) throws Exception {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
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
        // Sends the answer so that it starts the app's WeChat callback activity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The callback screen must finish once it has handed the answer on.
        assertTrue(open(started()).isFinishing());
    }

    protected static boolean toast(String text) throws Exception {
        // The toast may follow a backend answer, so it is waited for before it is checked.
        TestBackend.await(() -> ShadowToast.showedToast(text));
        return ShadowToast.showedToast(text);
    }

    /** The text of view id in each row a list shows ("-" for a row without it). */
    public static List<String> rows(RecyclerView list, int id) {
        // Fifty milliseconds lets the list lay out its rows; only rows currently laid out are
        // read, not the whole adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            out.add(v == null ? "-" : v.getText().toString());
        }
        return out;
    }

    /** A form POST straight to the backend with the given token, to see its state. */
    public static JSONObject api(String name, String token, String form) throws Exception {
        // The host comes from the mapi.host system property; the form goes unencoded, so callers
        // pass it already URL-encoded.
        URLConnection c = new URL(System.getProperty("mapi.host") + "/index.php/mapi/" + name).openConnection();
        // Output makes this a POST.
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.getOutputStream().write(form.getBytes(UTF_8));
        // A non-2xx answer makes getInputStream throw an IOException instead of returning the
        // body.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }
}
