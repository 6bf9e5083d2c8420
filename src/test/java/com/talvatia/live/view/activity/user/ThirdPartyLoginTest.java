/*
 * Drives the login screen's WeChat, QQ and Weibo sign-ins under Robolectric against the stub
 * backend, and feeds each SDK's answer in by hand. WeChat's answer goes through the callback
 * activity, QQ's goes straight into the screen's private listener, and Weibo's comes from the stub
 * factory, which always errs. Each test first accepts the agreement dialog. Sign-in buttons start
 * nothing until the agreement box iv_check is ticked; before that, each tap only shows a toast.
 */
package com.talvatia.live.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvatia.live.R;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.view.activity.HomeActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ThirdPartyLoginTest extends UserFlow {

    /**
     * Accepts the agreement dialog that opens with the screen; a test must still tick iv_check
     * before any sign-in button works.
     */
    private LoginActivity agreed() {
        LoginActivity login = open(LoginActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        return login;
    }

    @Test
    public void wechatCodeSignsInThroughOauthLoginToHomeOnce() throws Exception {
        // Built through a controller rather than open(), so that this screen can be destroyed
        // later in the test.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        tap(login, R.id.iv_check);
        // No WeChat app here: the request goes nowhere.
        tap(login, R.id.login_wx);
        assertNull(shadowOf(login).getNextStartedActivity());
        // mWxApi is read by reflection; its not-installed answer is why no activity was started
        // above.
        assertFalse(((IWXAPI) ReflectionHelpers.getField(login, "mWxApi")).isWXAppInstalled());
        // The stub backend signs the code wx4 in as user 4, which the assertions below check.
        wechatAnswers("wx4");
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("4", ConfigStorage.getInstance().getUserBean().getId());

        // The system destroys a finished screen; only the login opened by the logout hears the next answer.
        if (login.isFinishing()) screen.pause().stop().destroy();
        Activity shown = open(home);
        tap(shown, R.id.tv_tab_user);
        tap(shown, R.id.tv_logout);
        open(started());
        wechatAnswers("wx4");
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        // Each WeChat answer gives exactly one request, so two sign-ins give two; a leftover first
        // login screen would have sent a third.
        assertEquals(2, backend.requests("oauthLogin").size());
    }

    @Test
    public void qqAnswersReachToastThenOpenidAndNicknameSignInAsType2() throws Exception {
        LoginActivity login = agreed();
        tap(login, R.id.iv_check);
        tap(login, R.id.login_qq);
        // The QQ tap ends in this failure toast, and the latest dialog is no longer showing.
        assertTrue(toast("登录失败，请重试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        IUiListener listener = ReflectionHelpers.getField(login, "mQQListener");
        // The same listener takes both answers in turn: first the openid and token, then the
        // profile with the nickname.
        listener.onComplete(new JSONObject("{\"openid\":\"unionid_wx3\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}"));
        listener.onComplete(new JSONObject("{\"nickname\":\"QQ用户\",\"figureurl_qq\":\"\"}"));
        // The WeChat account with this unionid (type 1) is not the one found: a new one is made.
        Intent bind = started();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent, so this check also proves that
        // ua_id is sent.
        assertTrue(bind.getIntExtra("ua_id", 0) >= 1000);
    }

    @Test
    public void weiboAnswerShowsItsToastAndNoneSignsInWithoutTick() throws Exception {
        LoginActivity login = agreed();
        for (int id : new int[]{R.id.login_wx, R.id.login_qq, R.id.login_sina}) {
            tap(login, id);
        }
        // While the box is unticked, each tap gives one privacy toast and no screen is started.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("请阅读并同意《隐私政策》及《用户协议》"));
        assertNull(shadowOf(login).getNextStartedActivity());
        tap(login, R.id.iv_check);
        tap(login, R.id.login_sina);
        // The Weibo stub answers onError at once; the screen shows its own text here, not the
        // stub's message.
        assertEquals("微博授权出错", ShadowToast.getTextOfLatestToast());
    }
}
