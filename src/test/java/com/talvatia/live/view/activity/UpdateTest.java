/*
 * Covers the version check at start-up and from the profile page. A launch with no signed-in user
 * gets a guest token, and a newer backend version brings up a dialog whose confirm starts a
 * DownloadManager request. When the backend reports the same version, start-up shows only a toast,
 * while the profile's update row shows a dialog with no cancel button.
 */
package com.talvatia.live.view.activity;

import static com.talvatia.live.Taps.dialog;
import static com.talvatia.live.Taps.tap;
import static com.talvatia.live.Taps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.network.ConfigStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start: guest token, the version check, its dialog and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void newerVersionAtStartOffersTheDownload() throws Exception {
        // Launching with no user leaves the app with a guest token.
        Taps.launch(null, null);
        String host = Taps.backend.url();
        assertTrue(ConfigStorage.getInstance().getToken().startsWith("guest_"));
        // The dialog is found by its message text.
        Dialog update = dialog("发现新版本，为了您更好的使用软件请下载更新！");
        assertTrue(texts(update).contains("(如果安装失败请到应用市场手动更新)"));
        tap(update.findViewById(R.id.tv_confirm));
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first download queued with the system DownloadManager.
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The APK is served from the backend's /static path, and the download is titled with the
        // version name.
        assertEquals(host + "/static/app-1.0.3.apk", shadowOf(request).getUri().toString());
        assertEquals("1.0.3", shadowOf(request).getTitle().toString());
        assertTrue(!update.isShowing());
    }

    @Test
    public void sameVersionToastsLatestButTheProfileCheckShowsTheDialog() throws Exception {
        Taps.signIn();
        // The backend's version entry is set to 102, so the check finds no newer build.
        Taps.backend.state().getJSONObject("version").put("android_version", 102);
        // Both resets let the next checks see only what opening home produces.
        ShadowDialog.reset();
        ShadowToast.reset();
        Activity home = Taps.open(HomeActivity.class);
        assertTrue(ShadowToast.showedToast("当前版本为最新版本！"));
        // At start-up a current version gets only the toast, never the dialog.
        assertNull(dialog("当前版本为最新版本！"));
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.tv_update);
        Dialog update = dialog("当前版本为最新版本！");
        // The profile's dialog hides its cancel button, leaving confirm as the only way out.
        assertEquals(View.GONE, update.findViewById(R.id.tv_cancel).getVisibility());
        tap(update.findViewById(R.id.tv_confirm));
        assertTrue(!update.isShowing());
    }
}
