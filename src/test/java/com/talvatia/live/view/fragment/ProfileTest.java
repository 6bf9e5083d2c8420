/*
 * Checks the home screen's profile tab against the stub backend. The tab first shows the stored
 * user, then the fresh one fetched from the backend, and the tests also drive its cache, logout
 * and account-deletion rows. Each test signs in through Taps.signIn and taps with UserFlow's
 * helpers. Backend state is read directly with api(), to prove that a deletion reached the server
 * and not just the app.
 */
package com.talvatia.live.view.fragment;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.view.activity.HomeActivity;
import com.talvatia.live.view.activity.user.LoginActivity;
import com.talvatia.live.view.activity.user.UserFlow;
import com.umeng.message.PushAgent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The profile page (home 我的) against the stub backend. */
public class ProfileTest extends UserFlow {

    @Test
    public void profileShowsStoredThenFreshUserAndItsRowsWork() throws Exception {
        Taps.signIn();
        // Signing in registered the push alias under jkaobang as the user's id.
        assertEquals("1", PushAgent.getInstance(null).getAlias("jkaobang"));
        UserBean stored = ConfigStorage.getInstance().getUserBean();
        stored.setNickname("旧名");
        // The stored copy is changed so that the first render can be traced to storage; the
        // backend's user is named 张三 and has a dot.
        stored.message_flag = 0;
        ConfigStorage.getInstance().saveUserBean(stored);
        // A freshly built home screen renders the stored user before any backend reply arrives.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = home.findViewById(R.id.tv_username);
        TextView dot = home.findViewById(R.id.iv_dot);
        assertEquals("旧名", name.getText().toString());
        assertEquals(View.GONE, dot.getVisibility());

        tap(home, R.id.tv_tab_user);
        // await polls until the backend's user replaces the stored one on screen.
        TestBackend.await(() -> "张三".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("2", dot.getText().toString());

        // Clearing the cache asks first.
        File junk = new File(home.getCacheDir(), "junk.bin");
        // 3 << 20 is 3,145,728 bytes (3 MiB), so the size shown should start with 3.0.
        Files.write(junk.toPath(), new byte[3 << 20]);
        // Leaving and reopening the tab makes it measure the cache again, now including the new
        // file.
        tap(home, R.id.tv_tab_home);
        tap(home, R.id.tv_tab_user);
        TextView cache = home.findViewById(R.id.tv_cache);
        // The displayed text is passed as the assertion message, so a failure shows what the row
        // said.
        assertTrue(cache.getText().toString(), cache.getText().toString().startsWith("3.0"));
        tap(home, R.id.rl_clear_cache);
        // The question quotes the same size that the row shows.
        assertEquals("是否确定清除缓存 " + cache.getText(), text(ShadowDialog.getLatestDialog(), R.id.tv_desc));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(junk.exists());
        tap(home, R.id.rl_clear_cache);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertFalse(junk.exists());
        // An emptied cache shows no size at all, rather than zero.
        assertEquals("", cache.getText().toString());

        tap(home, R.id.tv_logout);
        // Logout clears the alias and the stored user before it starts the login screen.
        assertNull(PushAgent.getInstance(null).getAlias("jkaobang"));
        assertNull(ConfigStorage.getInstance().getUserBean());
        started(LoginActivity.class);
    }

    @Test
    public void deletingTheAccountAsksTwiceThenDeletesItOnTheBackend() throws Exception {
        Activity home = Taps.signIn();
        // Kept so the backend can be asked directly, outside the app.
        String token = ConfigStorage.getInstance().getToken();
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.tv_cancel_user);
        // Cancelling the first question must leave the account in place; the row is tapped again
        // to go on.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        tap(home, R.id.tv_cancel_user);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("请您再次确认，是否注销该账号", text(second, R.id.tv_desc));
        // Before the second confirm the account still answers with code 200, so the first confirm
        // deleted nothing.
        assertEquals(200, api("getUser", token, "").getIntValue("code"));
        tap(second.findViewById(R.id.tv_confirm));
        // await waits until the app drops its stored user after the deletion.
        TestBackend.await(() -> ConfigStorage.getInstance().getUserBean() == null);
        started(LoginActivity.class);
        // With an empty token, getPsdNotice reports the number as unregistered, which proves the
        // backend removed the account.
        assertEquals("该手机号未注册", api("getPsdNotice", "", "mobile=13800000000").getString("msg"));
    }
}
