package com.talvatia.live.view.fragment;

import static org.junit.Assert.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.live.R;
import com.talvatia.live.StartApp;
import com.talvatia.live.TestBackend;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.view.activity.HomeActivity;
import com.talvatia.live.view.activity.WebViewActivity;
import com.talvatia.live.view.activity.user.BindPhoneActivity;
import com.talvatia.live.view.activity.user.LoginActivity;
import com.umeng.message.PushAgent;

import java.io.File;

import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile page (home 我的) against the stub backend; its static helpers serve the other user tests. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.get();
    }

    @Test
    public void profileShowsStoredThenFreshUserAndItsRowsWork() throws Exception {
        StartApp.launch("13800000000", "123456");
        assertEquals("1", PushAgent.getInstance(null).getAlias("jkaobang"));
        UserBean stored = ConfigStorage.getInstance().getUserBean();
        stored.setNickname("旧名");
        stored.message_flag = 0;
        ConfigStorage.getInstance().saveUserBean(stored);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = home.findViewById(R.id.tv_username);
        TextView dot = home.findViewById(R.id.iv_dot);
        assertEquals("旧名", name.getText().toString());
        assertEquals(View.GONE, dot.getVisibility());

        tap(home, R.id.tv_tab_user);
        TestBackend.await(() -> "张三".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("2", dot.getText().toString());

        // Clearing the cache asks first.
        File junk = new File(home.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[3 << 20]);
        tap(home, R.id.tv_tab_home);
        tap(home, R.id.tv_tab_user);
        TextView cache = home.findViewById(R.id.tv_cache);
        assertTrue(cache.getText().toString(), cache.getText().toString().startsWith("3.0"));
        tap(home, R.id.rl_clear_cache);
        assertEquals("是否确定清除缓存 " + cache.getText(), text(ShadowDialog.getLatestDialog(), R.id.tv_desc));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(junk.exists());
        tap(home, R.id.rl_clear_cache);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertFalse(junk.exists());
        assertEquals("", cache.getText().toString());

        // 检查更新 shows the update dialog even on the latest version.
        ShadowDialog.getLatestDialog().dismiss();
        tap(home, R.id.tv_update);
        TestBackend.await(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发现新版本，为了您更好的使用软件请下载更新！", text(ShadowDialog.getLatestDialog(), R.id.tv_title));

        tap(home, R.id.tv_protocol1);
        assertEquals("隐私政策", started(WebViewActivity.class).getStringExtra("title"));
        tap(home, R.id.tv_protocol2);
        assertEquals("用户协议", started(WebViewActivity.class).getStringExtra("title"));

        tap(home, R.id.tv_change_psd);
        Activity psd = open(started(BindPhoneActivity.class));
        TextView phone = psd.findViewById(R.id.register_phone);
        assertEquals("13800000000", phone.getText().toString());
        assertFalse(phone.isEnabled());

        tap(home, R.id.tv_logout);
        assertNull(PushAgent.getInstance(null).getAlias("jkaobang"));
        assertNull(ConfigStorage.getInstance().getUserBean());
        started(LoginActivity.class);
    }

    @Test
    public void deletingTheAccountAsksTwiceThenDeletesItOnTheBackend() throws Exception {
        Activity home = StartApp.launch("13800000000", "123456");
        String token = ConfigStorage.getInstance().getToken();
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.tv_cancel_user);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        tap(home, R.id.tv_cancel_user);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("请您再次确认，是否注销该账号", text(second, R.id.tv_desc));
        assertEquals(200, api("getUser", token, "").getIntValue("code"));
        tap(second.findViewById(R.id.tv_confirm));
        TestBackend.await(() -> ConfigStorage.getInstance().getUserBean() == null);
        started(LoginActivity.class);
        assertEquals("该手机号未注册", api("getPsdNotice", "", "mobile=13800000000").getString("msg"));
    }

    // ---- helpers shared by the user tests

    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static Intent started(Class<?> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a view after a second's pause (screens drop taps closer than 500 ms), then runs the main looper. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The text of view id in each row a list shows ("-" for a row without it). */
    public static List<String> rows(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            out.add(v == null ? "-" : v.getText().toString());
        }
        return out;
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A form POST straight to the backend with the given token, to see its state. */
    public static JSONObject api(String name, String token, String form) throws Exception {
        URLConnection c = new URL(System.getProperty("mapi.host") + "/index.php/mapi/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.getOutputStream().write(form.getBytes(UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }
}
