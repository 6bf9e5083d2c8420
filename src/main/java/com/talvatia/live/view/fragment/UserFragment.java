/*
 * Shows the user page: nickname, avatar, unread-message badge, cache size and version text, plus
 * buttons to other screens and account actions. initData fills the views from the stored UserBean
 * when the view is created. onVisible re-reads the cache size and asks UserPresenter for a fresh
 * user, which getUserS saves and redraws. Logout and account cancellation both remove the push
 * alias for the user id, run StoreUtils.clear and open the login screen. Cancellation needs two
 * confirmations and a successful clearUser result first.
 */
package com.talvatia.live.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talvatia.live.R;
import com.talvatia.live.dto.CityBean;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.network.Constants;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.StoreUtils;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.UserPresenter;
import com.talvatia.live.utils.CacheUtils;
import com.talvatia.live.utils.SpUtils;
import com.talvatia.live.view.activity.CollectActivity;
import com.talvatia.live.view.activity.OrderListActivity;
import com.talvatia.live.view.activity.WebViewActivity;
import com.talvatia.live.view.activity.user.BindPhoneActivity;
import com.talvatia.live.view.activity.user.FeedbackActivity;
import com.talvatia.live.view.activity.user.LoginActivity;
import com.talvatia.live.view.activity.user.MsgListActivity;
import com.talvatia.live.view.activity.user.UserEditActivity;
import com.talvatia.live.view.base.BaseFragment;
import com.talvatia.live.view.iview.IUserView;
import com.talvatia.live.view.widgets.dialog.CommonDialog;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserFragment extends BaseFragment implements IUserView {

    @BindView(R.id.iv_avatar)
    ImageView mAvatar;
    @BindView(R.id.tv_username)
    TextView mTvName;
    @BindView(R.id.tv_cache)
    TextView mTvCache;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    /**
     * A TextView that holds the unread-message count, not an image.
     */
    @BindView(R.id.iv_dot)
    TextView mIvDot;

    private UserPresenter mPresenter;
    /**
     * Last known user, first read from ConfigStorage and later replaced in getUserS; it can be
     * null, so logout checks it before using the id.
     */
    private UserBean mUserBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListener();
    }

    /**
     * The version line joins the app name with a fixed suffix.
     */
    private void initData() {
        mPresenter = new UserPresenter(this);
        mTvVersion.setText("版本：" + getString(R.string.app_name) + "V1.0.2");
        mTvCache.setText(CacheUtils.getCacheSize(getActivity()));

        mUserBean = ConfigStorage.getInstance().getUserBean();
        // With no stored user, the name, avatar and badge keep their layout defaults until
        // getUserS runs.
        if (mUserBean != null) {
            mTvName.setText(mUserBean.getNickname());
            Glide.with(getContext()).load(mUserBean.getAvatar()).error(R.mipmap.ic_default_avatar).placeholder(R
                    .mipmap.ic_default_avatar).into(mAvatar);
            // The badge is hidden when the count is 0 or below, but its text is set either way.
            mIvDot.setVisibility(mUserBean.getMessage_flag() > 0 ? View.VISIBLE : View.GONE);
            mIvDot.setText(String.valueOf(mUserBean.getMessage_flag()));
        }
    }

    /**
     * One handler serves every listed view and chooses the action by view id.
     */
    @OnClick({R.id.tv_order, R.id.tv_collect, R.id.tv_feedback, R.id.tv_cancel_user, R.id.tv_logout, R.id.rl_clear_cache, R.id.tv_protocol1, R.id.iv_msg, R
            .id.tv_update, R.id.tv_protocol2, R.id.iv_setting, R.id.tv_change_psd})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_msg:
                Intent intentMsg = new Intent(getContext(), MsgListActivity.class);
                startActivity(intentMsg);
                break;
            case R.id.iv_setting:
                Intent intentUserInfo = new Intent(getContext(), UserEditActivity.class);
                startActivity(intentUserInfo);
                break;
            case R.id.tv_order:
                Intent intentOrder = new Intent(getContext(), OrderListActivity.class);
                startActivity(intentOrder);
                break;
            case R.id.tv_collect:
                Intent intentCollect = new Intent(getContext(), CollectActivity.class);
                startActivity(intentCollect);
                break;
            case R.id.tv_feedback:
                Intent intentFeedback = new Intent(getContext(), FeedbackActivity.class);
                startActivity(intentFeedback);
                break;
            // clearUser is called only after both dialogs are confirmed, and each dialog closes
            // whichever button is pressed. The result arrives later in clearUserSuccess or
            // clearUserFail.
            case R.id.tv_cancel_user:
                new CommonDialog.Builder(getContext()).setTitle("提示")
                        .setDesc("您是否要注销该账号，如果注销则所有数据将会被删除！")
                        .setButton("取消", "确认")
                        .setOnClickListener((dialog, positive) -> {
                            if (positive) {
                                new CommonDialog.Builder(getContext()).setTitle("提示")
                                        .setDesc("请您再次确认，是否注销该账号")
                                        .setButton("取消", "确认")
                                        .setOnClickListener((dialog2, positive2) -> {
                                            if (positive2) {
                                                mPresenter.clearUser();
                                            }
                                            dialog2.dismiss();
                                        })
                                        .show();
                            }
                            dialog.dismiss();
                        })
                        .show();
                break;
            // The alias callback only logs its outcome; the clearing and navigation below do not
            // wait for it.
            case R.id.tv_logout:
                if (mUserBean != null) {
                    PushAgent.getInstance(getActivity()).deleteAlias(mUserBean.getId(),
                            "jkaobang", (isSuccess, message) -> Log.d("umeng", "deleteAlias = " + isSuccess + "," + message));
                }
                StoreUtils.clear();
                ToastUtils.showCenterToast("退出成功");
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
            // After the user confirms, the cache is cleared and the size label is blanked; the
            // next onVisible computes the size again.
            case R.id.rl_clear_cache:
                new CommonDialog.Builder(getContext())
                        .setTitle("提示")
                        .setDesc("是否确定清除缓存 " + mTvCache.getText().toString())
                        .setButton("取消", "确定")
                        .setOnClickListener((dialog, positive) -> {
                            if (positive) {
                                CacheUtils.clearIntExtCache(getActivity());
                                mTvCache.setText("");
                            }
                            dialog.dismiss();
                        })
                        .show();
                break;
            case R.id.tv_protocol1:
                Intent intent1 = new Intent(getContext(), WebViewActivity.class);
                intent1.putExtra("title", "隐私政策");
                intent1.putExtra("url", Constants.WEB_PAGE_PROTOCOL_1);
                startActivity(intent1);
                break;
            case R.id.tv_protocol2:
                Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                intent2.putExtra("title", "用户协议");
                intent2.putExtra("url", Constants.WEB_PAGE_PROTOCOL_2);
                startActivity(intent2);
                break;
            case R.id.tv_update:
                // ask for an update check
                EventBus.getDefault().post(new MessageEvent(8));
                break;
            // Type 2 is the extra this screen passes to BindPhoneActivity for the change-password
            // path.
            case R.id.tv_change_psd:
                Intent intentPsd = new Intent(getContext(), BindPhoneActivity.class);
                intentPsd.putExtra("type", 2);
                startActivity(intentPsd);
                break;
            default:
                break;
        }
    }

    /**
     * Adds no handling of its own and only forwards the event to BaseFragment.
     */
    @Subscribe
    @Override
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * Runs each time the page becomes visible: it refreshes the cache size and requests the user
     * with only the common request fields.
     */
    @Override
    protected void onVisible() {
        mTvCache.setText(CacheUtils.getCacheSize(getActivity()));
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        mPresenter.getUser(request);
        Log.d("UserFragment", "onVisible");
    }

    @Override
    public void updateUserS() {

    }

    @Override
    public void updateUserF(String message) {

    }

    /**
     * Follows the same steps as logout, but shows the success toast before clearing.
     */
    @Override
    public void clearUserSuccess() {
        if (mUserBean != null) {
            PushAgent.getInstance(getActivity()).deleteAlias(mUserBean.getId(),
                    "jkaobang", (isSuccess, message) -> Log.d("umeng", "deleteAlias = " + isSuccess + "," + message));
        }
        ToastUtils.showCenterToast("注销成功");
        StoreUtils.clear();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void clearUserFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * Expects a non-null user; it is stored before the views are redrawn, so the next initData
     * shows the same data.
     */
    @Override
    public void getUserS(UserBean userBean) {
        mUserBean = userBean;
        ConfigStorage.getInstance().saveUserBean(userBean);
        mTvName.setText(mUserBean.getNickname());
        Glide.with(getContext()).load(mUserBean.getAvatar()).error(R.mipmap.ic_default_avatar).placeholder(R
                .mipmap.ic_default_avatar).into(mAvatar);
        mIvDot.setVisibility(mUserBean.getMessage_flag() > 0 ? View.VISIBLE : View.GONE);
        mIvDot.setText(String.valueOf(mUserBean.getMessage_flag()));
    }

    @Override
    public void getUserF(String message) {

    }

    /**
     * Stores the city list as one JSON string under the key "User:city".
     */
    @Override
    public void getCityS(List<CityBean> cityBeans) {
        SpUtils.putString("User:city", JSON.toJSONString(cityBeans));
    }

    private void initListener() {
    }

    @Override
    public void getCityF(String msg) {

    }
}
