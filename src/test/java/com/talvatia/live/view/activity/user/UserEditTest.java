package com.talvatia.live.view.activity.user;

import static com.talvatia.live.view.fragment.ProfileTest.api;
import static com.talvatia.live.view.fragment.ProfileTest.next;
import static com.talvatia.live.view.fragment.ProfileTest.open;
import static com.talvatia.live.view.fragment.ProfileTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.live.R;
import com.talvatia.live.StartApp;
import com.talvatia.live.TestBackend;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.utils.AvatarUtils;
import com.talvatia.live.utils.SpUtils;
import com.talvatia.live.view.fragment.ProfileTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 个人信息 (UserEditActivity) from the profile page, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {


    @Before
    public void setUp() throws Exception {
        ProfileTest.clickClock();
    }

    private static Activity openEdit() throws Exception {
        Activity home = StartApp.launch("13800000000", "123456");
        tap(home, R.id.tv_tab_user);
        tap(home, R.id.iv_setting);
        Activity edit = open(next());
        TestBackend.await(() -> SpUtils.getString("User:city", null) != null);
        return edit;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int check(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void input(Activity a, int id, String typed) {
        tap(a, id);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_connect)).setText(typed);
        tap(d.findViewById(R.id.tv_confirm));
    }

    private static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void editProfileWithCityAndGalleryAvatarSaves() throws Exception {
        Activity edit = openEdit();
        assertEquals(Arrays.asList("张三", "张三丰", "28", "zhangsan@example.com", "广东省深圳市南山区"), Arrays.asList(
                text(edit, R.id.tv_nickname), text(edit, R.id.tv_username), text(edit, R.id.tv_age),
                text(edit, R.id.tv_email), text(edit, R.id.tv_city)));
        assertEquals(R.mipmap.ic_login_checked, check(edit, R.id.iv_check));
        assertEquals(R.mipmap.ic_login_uncheck, check(edit, R.id.iv_check_1));

        input(edit, R.id.tv_nickname, "小张");
        input(edit, R.id.tv_username, "张小三");
        input(edit, R.id.tv_email, "z@x.cn");
        tap(edit, R.id.tv_age);
        EditText age = ShadowDialog.getLatestDialog().findViewById(R.id.et_connect);
        assertEquals(InputType.TYPE_CLASS_NUMBER, age.getInputType());
        age.setText("12345");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("123", text(edit, R.id.tv_age));
        tap(edit, R.id.iv_check_1);
        assertEquals(R.mipmap.ic_login_uncheck, check(edit, R.id.iv_check));
        assertEquals(R.mipmap.ic_login_checked, check(edit, R.id.iv_check_1));

        // The picker offers the backend's three levels; the third wheel picks 福田区.
        tap(edit, R.id.tv_city);
        List<NumberPicker> wheels = new ArrayList<>();
        View confirm = null;
        for (View v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
            else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) confirm = v;
        }
        assertEquals(Arrays.asList("广东省", "北京市"), Arrays.asList(wheels.get(0).getDisplayedValues()));
        assertEquals(Arrays.asList("南山区", "福田区"), Arrays.asList(wheels.get(2).getDisplayedValues()));
        wheels.get(2).setValue(1);
        tap(confirm);
        assertEquals("广东省深圳市福田区", text(edit, R.id.tv_city));

        // Gallery (102) -> crop (101) into the cache file -> upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(edit, R.id.rl_avatar);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(1);
        ShadowActivity shadow = shadowOf(edit);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(102, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(101, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "png",
                new File(edit.getExternalCacheDir(), cropped.getLastPathSegment()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The uploaded image replaces the default one (Glide's error drawable, were it to fail).
        TestBackend.await(() -> check(edit, R.id.iv_avatar) != R.mipmap.ic_default_avatar);
        assertNotEquals(R.mipmap.ic_default_avatar, check(edit, R.id.iv_avatar));

        tap(edit, R.id.tv_confirm);
        TestBackend.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = api("getUser", ConfigStorage.getInstance().getToken(), "").getJSONObject("data");
        assertEquals("小张/张小三/123/z@x.cn/2/广东省/深圳市/福田区", String.join("/", user.getString("nickname"),
                user.getString("username"), user.getString("age"), user.getString("email"), user.getString("sex"),
                user.getString("province"), user.getString("city"), user.getString("county")));
        assertTrue(user.getString("avatar"), user.getString("avatar").contains("/uploads/"));
        assertEquals(user.getString("avatar"), ConfigStorage.getInstance().getUserBean().getAvatar());
        assertEquals("小张", ConfigStorage.getInstance().getUserBean().getNickname());
    }

    @Test
    public void cameraGoesToCropRefusalToastsAndNoChangeJustCloses() throws Exception {
        StartApp.launch("13800000000", "123456");
        Activity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        assertEquals("13800000000", text(edit, R.id.tv_phone));
        ShadowActivity shadow = shadowOf(edit);
        while (shadow.getNextStartedActivityForResult() != null) {
            // what the start opened
        }
        tap(edit, R.id.rl_avatar);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(0);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        edit.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());
        shadow.getNextStartedActivityForResult(); // the permission request
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(edit, R.id.rl_avatar);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(0);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(100, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No photo saved: nothing to crop.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertNull(shadow.getNextStartedActivityForResult());
        Files.write(new File(AvatarUtils.headPath).toPath(), new byte[]{1});
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(101, crop.requestCode);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

        tap(edit, R.id.tv_confirm);
        assertTrue(edit.isFinishing());
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());
    }
}
