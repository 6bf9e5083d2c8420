/*
 * Shows the signed-in user's profile and lets them edit it. initData loads the stored UserBean
 * from ConfigStorage into the views and asks UserPresenter for the city list, which getCityS keeps
 * for the three-level picker. The gender icons, input dialogs, city picker and uploaded avatar all
 * write into that one userBean and set isEdit. Confirm sends the bean's fields through updateUser
 * only when isEdit is set, and updateUserS then stores the bean and closes. An avatar goes from a
 * bottom dialog through a permission check, the camera or gallery, a crop step and an upload whose
 * callbacks delete the cached crop file.
 */
package com.talvatia.live.view.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.talvatia.live.R;
import com.talvatia.live.dto.CityBean;
import com.talvatia.live.dto.UploadBean;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.UpLoadPresenter;
import com.talvatia.live.presenter.UserPresenter;
import com.talvatia.live.utils.AvatarUtils;
import com.talvatia.live.utils.CityDataMaker;
import com.talvatia.live.utils.PermissionsUtils;
import com.talvatia.live.utils.SpUtils;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.iview.IUploadView;
import com.talvatia.live.view.iview.IUserView;
import com.talvatia.live.view.widgets.TitleNavBar;
import com.talvatia.live.view.widgets.dialog.BottomDialog;
import com.talvatia.live.view.widgets.dialog.CommonInputDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for both presenters, so upload results and user or city results all come back
 * to this activity.
 */
public class UserEditActivity extends BaseActivity implements IUploadView, IUserView {
    private String TAG = "UserEditActivity";
    private UpLoadPresenter mUpLoadPresenter;
    /**
     * Created in initPresenter and first used in initData, so initPresenter has to run before
     * initData.
     */
    private UserPresenter mPresenter;
    /**
     * Working copy that every editing control writes into; it comes from ConfigStorage in
     * initData, and the click handlers use it without a null check.
     */
    private UserBean userBean;
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    //头像
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    //昵称
    @BindView(R.id.tv_nickname)
    TextView mTvNick;
    //用户名
    @BindView(R.id.tv_username)
    TextView mTvName;
    //手机号
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    //邮箱
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    //性别
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    /**
     * Second gender toggle; iv_check stands for sex 1 and this icon for sex 2, and only one is
     * shown checked at a time.
     */
    @BindView(R.id.iv_check_1)
    ImageView mIvCheck1;
    //年龄
    @BindView(R.id.tv_age)
    TextView mTvAge;
    //城市
    @BindView(R.id.tv_city)
    TextView mTvCity;
    // 是否有数据改变
    private boolean isEdit = false;
    //拍照权限
    private PermissionsUtils permissionsUtils = new PermissionsUtils();
    /**
     * The camera path asks for the camera and both storage permissions, while the gallery path
     * below asks only for storage.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    //缓存
    private File mFileSave;
    /**
     * mFileSave is the cache file that request 101 uploads, and mUriSave, made from it, is passed
     * as the first argument to every startPhotoZoom call.
     */
    private Uri mUriSave;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_edit;
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> finish());
        mTitleBar.setTitle("个人信息");
        mTvPhone.setOnClickListener(view -> startActivity(new Intent(this, ChangePhoneActivity.class)));
        // The picker is built once here without data; showCity supplies the lists through
        // setPicker before showing it, so the indexes below refer to the lists from the latest
        // showCity call. For example, selection 0,1,2 reads mProvinces[0], mCities[0][1] and
        // mAreas[0][1][2].
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                isEdit = true;
                userBean.setProvince(mProvinces.get(options1));
                userBean.setCity(mCities.get(options1).get(option2));
                userBean.setCounty(mAreas.get(options1).get(option2).get(options3));
                // The label is the three names joined with no separator, the same form initData
                // uses.
                mTvCity.setText(userBean.getProvince() + userBean.getCity() + userBean.getCounty());
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(getResources().getColor(R.color.common_bg_color))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .build();
    }

    private List<CityBean> mCityData;
    private List<String> mProvinces;
    private List<List<String>> mCities;
    private List<List<List<String>>> mAreas;
    private CityDataMaker cityDataMaker;
    private OptionsPickerView pvCustomOptions;

    @Override
    public void initData() {
        //城市数据
        mPresenter.getCityList();
        // With no stored user the views keep their layout defaults.
        userBean = ConfigStorage.getInstance().getUserBean();
        if (userBean != null) {
            Glide.with(this)
                    .load(userBean.getAvatar())
                    .error(R.mipmap.ic_default_avatar)
                    .placeholder(R.mipmap.ic_default_avatar)
                    .into(mIvAvatar);
            mTvNick.setText(userBean.getNickname());
            mTvName.setText(userBean.getUsername());
            mTvPhone.setText(userBean.getPhone());
            mTvAge.setText(userBean.getAge());
            mTvEmail.setText(userBean.getEmail());
            mTvCity.setText(userBean.getProvince() + userBean.getCity() + userBean.getCounty());

            // Sex 1 checks the first icon and 2 the second; any other value, such as 0, leaves
            // both unchecked.
            int iv1 = userBean.getSex() != 1 ? R.mipmap.ic_login_uncheck :
                    R.mipmap.ic_login_checked;
            int iv2 = userBean.getSex() != 2 ? R.mipmap.ic_login_uncheck :
                    R.mipmap.ic_login_checked;
            mIvCheck.setImageResource(iv1);
            mIvCheck1.setImageResource(iv2);
        }
    }

    @Override
    protected void initPresenter() {
        mUpLoadPresenter = new UpLoadPresenter(this);
        mPresenter = new UserPresenter(this);
    }

    @OnClick({R.id.tv_nickname, R.id.tv_city,
            R.id.tv_username, R.id.tv_email,
            R.id.tv_confirm, R.id.rl_avatar,
            R.id.iv_check, R.id.iv_check_1,
            R.id.tv_age})
    void onClick(View view) {
        // Gender clicks change the bean at once, while the text fields, city and avatar are
        // changed through dialogs and callbacks.
        switch (view.getId()) {
            case R.id.iv_check:
                mIvCheck.setImageResource(R.mipmap.ic_login_checked);
                mIvCheck1.setImageResource(R.mipmap.ic_login_uncheck);
                isEdit=true;
                userBean.setSex(1);
                break;
            case R.id.iv_check_1:
                mIvCheck.setImageResource(R.mipmap.ic_login_uncheck);
                mIvCheck1.setImageResource(R.mipmap.ic_login_checked);
                isEdit=true;
                userBean.setSex(2);
                break;
            case R.id.rl_avatar:
                showDialog();
                break;
            case R.id.tv_city:
                showCity();
                break;
            case R.id.tv_nickname:
                showInputDialog("nickname");
                break;
            case R.id.tv_username:
                showInputDialog("username");
                break;
            case R.id.tv_age:
                showInputDialog("age");
                break;
            case R.id.tv_email:
                showInputDialog("email");
                break;
            case R.id.tv_confirm:
                // When nothing was edited the screen just closes and no request is sent.
                if (!isEdit){
                    //没有数据改变
                    finish();
                    return;
                }
                //提交修改
                Map<String, Object> m = HttpsUtil.getCommonPostRequest();
                m.put("username", userBean.getUsername());
                m.put("nickname", userBean.getNickname());
                m.put("avatar", userBean.getAvatar());
                m.put("email", userBean.getEmail());
                m.put("age", userBean.getAge());
                m.put("sex", userBean.getSex());
                m.put("province", userBean.getProvince());
                m.put("city", userBean.getCity());
                m.put("county", userBean.getCounty());
                mPresenter.updateUser(m);
                break;
            default:
                break;
        }
    }

    private void showCity() {
        // The three level lists are rebuilt from the latest mCityData each time the picker opens.
        // If any level is empty, a toast is shown and the picker stays closed.
        cityDataMaker = new CityDataMaker(mCityData);
        mProvinces = cityDataMaker.getProvinces();
        mCities = cityDataMaker.getCities();
        mAreas = cityDataMaker.getAreas();
        if (mProvinces.isEmpty() || mCities.isEmpty() || mAreas.isEmpty()) {
            ToastUtils.showCenterToast("城市信息加载失败，请返回重试！");
            return;
        }
        pvCustomOptions.setPicker(mProvinces, mCities, mAreas);//三级选择器
        pvCustomOptions.show();
    }

    private void showInputDialog(String msg) {
        // tv stays null for an unknown key; onClick passes only the four keys handled below.
        TextView tv = null;
        isEdit=true;
        CommonInputDialog.Builder builder = new CommonInputDialog.Builder(this);
        switch (msg) {
            case "nickname":
                tv = mTvNick;
                builder.setHint("请输入您的昵称");
                builder.setText(userBean.getNickname());
                builder.setInputType(InputType.TYPE_CLASS_TEXT, 8);
                break;
            case "username":
                tv = mTvName;
                builder.setHint("请输入您的姓名");
                builder.setText(userBean.getUsername());
                builder.setInputType(InputType.TYPE_CLASS_TEXT, 8);
                break;
            case "age":
                tv = mTvAge;
                builder.setHint("请输入您的年龄");
                builder.setText(userBean.getAge());
                builder.setInputType(InputType.TYPE_CLASS_NUMBER, 3);
                break;
            case "email":
                tv = mTvEmail;
                builder.setHint("请输入您的邮箱");
                builder.setText(userBean.getEmail());
                builder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 20);
                break;
            default:
                break;
        }
        // An effectively final copy is needed so the lambda can capture the chosen TextView.
        TextView finalTv = tv;
        builder.setOnClickListener((dialog, ok, text) -> {
            if (ok) {
                finalTv.setText(text);
            }
            dialog.dismiss();
            // After the dialog closes, all four labels are copied back into the bean. The bean
            // therefore matches what is displayed, and a cancel leaves both the label and the bean
            // value as they were.
            userBean.setNickname(mTvNick.getText().toString());
            userBean.setUsername(mTvName.getText().toString());
            userBean.setAge(mTvAge.getText().toString());
            userBean.setEmail(mTvEmail.getText().toString());
        });
        builder.show();
    }

    private void showDialog() {
        // Position 0 opens the camera and position 1 the gallery; the dialog is dismissed after
        // either choice.
        String[] strings = new String[]{"拍照", "从相册选择"};
        BottomDialog dialog = new BottomDialog(this);
        dialog.initDialog(null, null, strings, (view1, position, id) -> {
            if (position == 0) {
                onCamera();
            } else if (position == 1) {
                onPhoto();
            }
            dialog.dismissDialog();
        });
        dialog.showDialog();
    }

    private void onPhoto() {
        permissionsUtils.checkPermissions(this, this.permissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissions() {
                // A cache file is created, named with the current time under the external cache
                // directory, only when none exists or it was deleted. Otherwise the existing file
                // and Uri are reused, so camera and gallery share one mFileSave.
                if (mFileSave == null || !mFileSave.exists()) {
                    mFileSave = new File(getExternalCacheDir(), System.currentTimeMillis() + "_headimg_cache.jpg");
                    mUriSave = AvatarUtils.getUriFormFile(UserEditActivity.this, mFileSave);
                }
                AvatarUtils.startImageCapture(UserEditActivity.this);
            }

            @Override
            public void forbidPermissions() {
                ToastUtils.showCenterToast("请打开存储权限");
            }
        });
    }

    private void onCamera() {
        permissionsUtils.checkPermissions(this, this.cameraPermissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissions() {
                // Same rule as the gallery path: keep the current cache file unless it is missing.
                if (mFileSave == null || !mFileSave.exists()) {
                    mFileSave = new File(getExternalCacheDir(), System.currentTimeMillis() + "_headimg_cache.jpg");
                    mUriSave = AvatarUtils.getUriFormFile(UserEditActivity.this, mFileSave);
                }
                AvatarUtils.startCamera(UserEditActivity.this);
            }

            @Override
            public void forbidPermissions() {
                ToastUtils.showCenterToast("请打开相机权限");
            }
        });
    }

    @Override
    public void uploadProcess(int progress) {

    }

    @Override
    public void uploadSuccess(UploadBean bean) {
        Glide.with(this)
                .load(bean.getImage())
                .error(R.mipmap.ic_default_avatar)
                .placeholder(R.mipmap.ic_default_avatar)
                .into(mIvAvatar);
        //上传头像成功
        userBean.setAvatar(bean.getImage());
        isEdit=true;
        // Deleting and clearing the cache file here and in uploadFail makes the next capture
        // create a fresh file.
        if (mFileSave != null) {
            mFileSave.delete();
            mFileSave = null;
        }
    }

    @Override
    public void uploadFail(String msg) {
        ToastUtils.showCenterToast(msg);
        if (mFileSave != null) {
            mFileSave.delete();
            mFileSave = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any crop file left behind, for example after a cancelled crop or an upload still
        // pending.
        if (mFileSave != null) {
            mFileSave.delete();
            mFileSave = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionsUtils can call passPermissions or forbidPermissions on the
        // callback it was given.
        permissionsUtils.onRequestPermissionsResult(UserEditActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode:" + requestCode + "---resultCode:" + resultCode);
        // The avatar steps chain through request codes: 100 (camera done) and 102 (gallery pick)
        // both start a crop, and 101 (crop done) uploads. Any result that is not RESULT_OK, such
        // as a cancel, is ignored and leaves the cache file in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                //1.拍照完成
                File picture = new File(AvatarUtils.headPath);
                if (picture.exists()) {
                    Uri uri = AvatarUtils.getUriFormFile(this, new File(AvatarUtils.headPath));
                    AvatarUtils.startPhotoZoom(mUriSave, uri, 800, this);
                }
            } else if (requestCode == 102) {
                //2.开始裁剪
                if (data != null) {
                    Uri uri = data.getData();
                    AvatarUtils.startPhotoZoom(mUriSave, uri, 800, this);
                }
            } else if (requestCode == 101) {
                //3.上传头像
                if (data != null) {
                    // The upload sends mFileSave; the returned Intent is only checked for null and
                    // its contents are not read.
                    mUpLoadPresenter.uploadFile(mFileSave);
                }
            }
        }
    }

    @Override
    public void updateUserS() {
        //存储sp
        ToastUtils.showCenterToast("修改成功");
        // The edited bean replaces the stored user before the screen closes, so other screens
        // reading ConfigStorage see the change.
        ConfigStorage.getInstance().saveUserBean(userBean);
        finish();
    }

    @Override
    public void updateUserF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getCityS(List<CityBean> data) {
        mCityData = data;
        // The list is also cached as a JSON string in SpUtils under the key "User:city".
        SpUtils.putString("User:city", JSON.toJSONString(data));
    }

    /**
     * This callback and the four below it have empty bodies, so those results have no effect on
     * this screen.
     */
    @Override
    public void getUserS(UserBean data) {

    }

    @Override
    public void getUserF(String msg) {

    }

    @Override
    public void getCityF(String msg) {

    }

    @Override
    public void clearUserSuccess() {

    }

    @Override
    public void clearUserFail(String msg) {

    }
}
