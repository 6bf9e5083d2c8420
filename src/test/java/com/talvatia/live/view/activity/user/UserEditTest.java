package com.talvatia.live.view.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.utils.AvatarUtils;
import com.talvatia.live.utils.SpUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 个人信息 (UserEditActivity) from the profile page, against the stub backend. */
public class UserEditTest extends UserFlow {

    @Before
    public void setUp() throws Exception {
        // Each test has new cache folders; FileProvider and AvatarUtils keep the first ones in statics.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The camera writes its photo here; the second test creates this file to stand for a taken
        // photo.
        AvatarUtils.headPath = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "head_camera.jpg").getPath();
    }

    /**
     * The resource id the view's drawable was made from; an avatar loaded from a file matches none
     * of the app's mipmaps.
     */
    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the row's edit dialog, types into it and confirms; the dialog stays the latest one
     * afterwards.
     */
    private static void input(Activity a, int id, String typed) {
        tap(a, id);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_connect)).setText(typed);
        tap(d.findViewById(R.id.tv_confirm));
    }

    /**
     * Item 0 of the avatar menu takes a photo and item 1 picks from the gallery.
     */
    private static void avatarFrom(Activity a, int item) {
        tap(a, R.id.rl_avatar);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(item);
    }

    /**
     * Depth first, each parent before its children; the picker test relies on this order to find
     * views by index.
     */
    private static void views(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void editProfileWithCityAndGalleryAvatarSaves() throws Exception {
        Activity home = Taps.signIn();
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.iv_setting);
        Activity edit = open(started());
        // The screen stores the city once its user load ends; the fields are only filled after
        // that.
        TestBackend.await(() -> SpUtils.getString("User:city", null) != null);
        assertEquals("张三 张三丰 28 zhangsan@example.com 广东省深圳市南山区", String.join(" ", text(edit, R.id.tv_nickname),
                text(edit, R.id.tv_username), text(edit, R.id.tv_age), text(edit, R.id.tv_email), text(edit, R.id.tv_city)));
        assertEquals(R.mipmap.ic_login_checked, image(edit, R.id.iv_check));

        input(edit, R.id.tv_nickname, "小张");
        input(edit, R.id.tv_username, "张小三");
        input(edit, R.id.tv_email, "z@x.cn");
        // The age field keeps at most three digits: "12345" is saved as "123".
        input(edit, R.id.tv_age, "12345");
        assertEquals("123", text(edit, R.id.tv_age));
        // The latest dialog is still the age one, which takes numbers only.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_connect)).getInputType());
        // Switching to the second tick unticks the first; it is saved as sex 2.
        tap(edit, R.id.iv_check_1);
        assertEquals(R.mipmap.ic_login_uncheck, image(edit, R.id.iv_check));
        assertEquals(R.mipmap.ic_login_checked, image(edit, R.id.iv_check_1));

        // The picker offers the backend's three levels; the third wheel picks 福田区.
        tap(edit, R.id.tv_city);
        List<View> picker = new java.util.ArrayList<>();
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker);
        // In depth-first order the confirm button comes before the row of wheels: [确定, wheel 1,
        // wheel 2, wheel 3].
        picker.removeIf(v -> !(v instanceof NumberPicker) && !(v instanceof TextView && "确定".contentEquals(((TextView) v).getText())));
        assertEquals(List.of("广东省", "北京市"), List.of(((NumberPicker) picker.get(1)).getDisplayedValues()));
        ((NumberPicker) picker.get(3)).setValue(1);
        tap(picker.get(0));
        assertEquals("广东省深圳市福田区", text(edit, R.id.tv_city));

        // Gallery (102) -> crop (101) into the cache file -> upload -> shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        avatarFrom(edit, 1);
        ShadowActivity shadow = shadowOf(edit);
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(102, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(101, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop would write this file; a real 3x3 PNG under the output Uri's last segment gives
        // the upload an image to send.
        ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "png",
                new File(edit.getExternalCacheDir(), cropped.getLastPathSegment()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Glide's error drawable would be the default one.
        TestBackend.await(() -> image(edit, R.id.iv_avatar) != R.mipmap.ic_default_avatar);
        assertNotEquals(R.mipmap.ic_default_avatar, image(edit, R.id.iv_avatar));

        tap(edit, R.id.tv_confirm);
        TestBackend.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Reads the user back from the backend, so the save itself is checked, not the screen.
        JSONObject user = api("getUser", ConfigStorage.getInstance().getToken(), "").getJSONObject("data");
        // The picked city is saved as three fields: province, city and county.
        assertEquals("小张 张小三 123 z@x.cn 2 广东省 深圳市 福田区", String.join(" ", user.getString("nickname"),
                user.getString("username"), user.getString("age"), user.getString("email"), user.getString("sex"),
                user.getString("province"), user.getString("city"), user.getString("county")));
        assertTrue(user.getString("avatar").contains("/uploads/"));
        // The stored user is updated along with the backend.
        assertEquals(user.getString("avatar"), ConfigStorage.getInstance().getUserBean().getAvatar());
        assertEquals("小张", ConfigStorage.getInstance().getUserBean().getNickname());
    }

    @Test
    public void cameraGoesToCropRefusalToastsAndNoChangeJustCloses() throws Exception {
        Taps.signIn();
        // Built directly rather than reached through the home screen.
        Activity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        assertEquals("13800000000", text(edit, R.id.tv_phone));
        ShadowActivity shadow = shadowOf(edit);
        // Drains the starts made while the screen was created, so the next read sees only the
        // avatar flow.
        while (shadow.getNextStartedActivityForResult() != null) {
            // what the start opened
        }
        avatarFrom(edit, 0);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests itself, so the denial is delivered here
        // by hand.
        edit.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());
        shadow.getNextStartedActivityForResult(); // the permission request
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        avatarFrom(edit, 0);
        IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(100, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No photo saved: nothing to crop.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertNull(shadow.getNextStartedActivityForResult());
        // A one-byte file at headPath is enough for the crop to start.
        Files.write(new File(AvatarUtils.headPath).toPath(), new byte[]{1});
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(101, crop.requestCode);
        // The crop reads the photo from the Uri the camera was told to write to.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        // A cancelled crop leaves the avatar as it was.
        shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

        // With nothing changed, confirm closes the screen without saving: the latest toast is
        // still the permission one, not 修改成功.
        tap(edit, R.id.tv_confirm);
        assertTrue(edit.isFinishing());
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());
    }
}
