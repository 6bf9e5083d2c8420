/*
 * Runs one live-course page in one of three modes read from the intent: live, booking or playback.
 * initData asks LivePresenter for the live's details and a user signature. The details reach
 * loadData through getLiveInfoS; loadData fills the page, sets the price and confirm button and,
 * depending on the mode, starts the IM chat or loads the recording into the Jzvd player. The two
 * replies may arrive in either order, so getUserSigS repeats the IM login when the details came
 * first. For an unlocked live in progress, the play button calls initLiveView, which enters a TRTC
 * room, routes the remote main and sub streams into LiveView's two video views and shows the group
 * chat; onPaySuccess unlocks the same paths after payment, and onDestroy leaves the room and group
 * and removes the IM listeners.
 */
package com.talvatia.live.view.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talvatia.live.R;
import com.talvatia.live.adapter.ChatAdapter;
import com.talvatia.live.dto.ChatItemBean;
import com.talvatia.live.dto.CommonBean;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.dto.LiveInfoBean;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.network.Constants;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.LivePresenter;
import com.talvatia.live.utils.IMManager;
import com.talvatia.live.utils.NumberUtil;
import com.talvatia.live.view.base.BasePayActivity;
import com.talvatia.live.view.iview.ILiveView;
import com.talvatia.live.view.widgets.LiveView;
import com.talvatia.live.view.widgets.MyJzvdStd;
import com.talvatia.live.view.widgets.SecondaryMenuView;
import com.talvatia.live.view.widgets.TitleNavBar;
import com.talvatia.live.view.widgets.dialog.BottomPayDialog;
import com.talvatia.live.view.widgets.dialog.CommonDialog;
import com.talvatia.live.view.widgets.dialog.ShareDialog;
import com.talvatia.live.view.widgets.floatingeditor.EditorCallback;
import com.talvatia.live.view.widgets.floatingeditor.EditorHolder;
import com.talvatia.live.view.widgets.floatingeditor.FloatEditorActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 直播
 * </pre>
 */
public class LiveActivity extends BasePayActivity implements ILiveView {


    /**
     * Read once in initView and branched on throughout: loadData and the pay callbacks choose
     * their path by it, while onConfigurationChanged and the landscape check in onBackPressed act
     * only for live mode 0.
     */
    private int mPageType = 0;
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.ll_live)
    LinearLayout mLlLive;
    @BindView(R.id.iv_play_large)
    ImageView mIvPlay;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.ll_info)
    LinearLayout mLlDetail;
    @BindView(R.id.tv_live_name)
    TextView mTvLiveName;
    @BindView(R.id.tv_live_time)
    TextView mTvLiveTime;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_price_desc)
    TextView mTvPriceDesc;
    @BindView(R.id.tv_live_desc)
    TextView mTvDesc;
    @BindView(R.id.iv_live_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_live_user)
    TextView mTvTeacherName2;
    @BindView(R.id.tv_teacher_name)
    TextView mTvTeacherName;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.rl_cover)
    RelativeLayout mRlCover;
    @BindView(R.id.tv_live_state)
    TextView mTvLiveState;
    @BindView(R.id.rl_full_screen)
    RelativeLayout mFullScreen;
    @BindView(R.id.rl_small_screen)
    FrameLayout mSmallScreen;
    @BindView(R.id.mLiveView)
    LiveView mLiveView;
    @BindView(R.id.jz_video)
    MyJzvdStd mJzVideo;
    @BindView(R.id.smv_home)
    SecondaryMenuView secondaryMenuView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;//消息list
    /**
     * Not edited directly: tapping it opens FloatEditorActivity, and editorCallback copies the
     * typed text back here so the send button can read it.
     */
    @BindView(R.id.et_chat_msg)
    TextView mEtMsg;
    /**
     * Created only in initLiveView; until then incoming group messages are dropped by the null
     * check in MyIMMsgListener.
     */
    private ChatAdapter mAdapter;
    private LivePresenter mPresenter;

    /**
     * One id serves as the TRTC room id, the IM group id (compared as its decimal string), the
     * live_id request parameter and the suffix of the share link.
     */
    private int mLiveId = 0;
    /**
     * Copy of the server's live_status taken in loadData, later set to 2 when the group reports
     * the live has ended; the play button and onPaySuccess branch on it.
     */
    private int mLiveStatus = 0;
    private String mLiveStatusName;

    private UserBean mUserBean;
    /**
     * Set by getUserSigS and used for the IM login and the TRTC room parameters; it is still null
     * if loadData runs initIM before the signature arrives.
     */
    private String mUserSig;

    private TRTCCloud mTRTCCloud;
    private TRTCCloudDef.TRTCParams mTRTCParams;
    /**
     * Whether the remote user's main (big) stream and sub stream are currently available; the TRTC
     * listener reads both so each stream lands in the right view when the other one appears or
     * goes away.
     */
    private boolean mStartPushFlag;
    private boolean mStartSubFlag;

    private LiveInfoBean mLiveInfoBean;
    private V2TIMSimpleMsgListener mMsgListener;
    private V2TIMGroupListener mGroupListener;
    /**
     * Becomes true only in the joinGroup success callback; while it is false, getUserSigS and
     * onPaySuccess call initIM again.
     */
    private boolean isJoinGroup;

    /**
     * Entries for the playback segment picker, one per URL in record_video_url_json, each labelled
     * by its 1-based index.
     */
    private List<CourseListBean.ChildBean> mMenuList = new ArrayList<>();
    private int secondaryPosition;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Sets what can be decided before the details load: the confirm label (booking or buy), the
     * cover hidden in playback mode where the player shows its own poster, and the large play
     * button and status label shown only in live mode. The cached user read at the end is needed
     * later by enterRoom and sendTextMsg.
     */
    @Override
    public void initView() {
        mPageType = getIntent().getIntExtra("mPageType", 0);//0直播中 1预约 2回放
        mLiveId = getIntent().getIntExtra("mLiveId", 0);

        mTitleBar.setLeftListener(v -> finish());
        mTitleBar.setRightListener(v -> onShareClick());
        mTitleBar.setRightResource(R.mipmap.ic_title_share);

        mTvConfirm.setText(mPageType == 1 ? "预约" : "购买");
        mRlCover.setVisibility(mPageType == 2 ? View.GONE : View.VISIBLE);
        mIvPlay.setVisibility(mPageType == 0 ? View.VISIBLE : View.GONE);
        mTvLiveState.setVisibility(mPageType == 0 ? View.VISIBLE : View.GONE);
        mUserBean = ConfigStorage.getInstance().getUserBean();
    }

    /**
     * Renders the details in mLiveInfoBean, which getLiveInfoS has already checked for null.
     * Status text and images come first, then a per-mode branch sets the price label and confirm
     * button, and the segment picker is built last for playback.
     */
    private void loadData() {
        //是否开始直播 0未开始 1正在直播 2已结束 3暂停中
        int status = mLiveInfoBean.getLive_status();
        mLiveStatus = status;
        //渲染直播状态
        if (mPageType == 0 && status == 3) {//直播暂停中
            // The paused look is used only in live mode: black cover, no play button, no cover
            // image and centred status text. In the other modes status 3 falls into the else
            // branch below.
            mLiveStatusName = "直播暂停中";
            mTvLiveState.setText(mLiveStatusName);
            mRlCover.setBackgroundResource(R.color.black);
            mIvPlay.setVisibility(View.GONE);
            mIvCover.setVisibility(View.GONE);
            mTvLiveState.setGravity(Gravity.CENTER);
        } else {
            //是否开始直播 0未开始 1正在直播 2已结束
            String liveState = status == 0 ? "直播未开始" : status == 1 ? "正在直播" :
                    TextUtils.isEmpty(mLiveInfoBean.getRecord_video_url()) ? "直播已结束" : "回看";
            // The label picked above: 0 gives not started, 1 gives live now, and any other status
            // gives ended when there is no record URL, or the replay label when there is one. For
            // example, status 3 in booking mode with an empty URL shows the ended text.
            mTvLiveState.setText(liveState);
        }
        //头像 昵称
        Glide.with(this).load(mLiveInfoBean.getLive_username_avatar()).into(mIvAvatar);
        //直播画面
        mLiveView.refreshUser(mLiveInfoBean.getNumber(), mLiveInfoBean.getLive_username_avatar());
        mTvTeacherName.setText(mLiveInfoBean.getLive_username());//老师
        mTvTeacherName2.setText(mLiveInfoBean.getLive_username());//老师
        mTvLiveName.setText(mLiveInfoBean.getLive_name());// live_name
        mTvLiveTime.setText("开播时间   " + mLiveInfoBean.getStart_time());//start_time
        mTvDesc.setText(mLiveInfoBean.getLive_desc());//live_desc
        //渲染封面图
        Glide.with(this)
                .load(mLiveInfoBean.getLive_pic())
                .error(R.mipmap.bg_default_course)
                .placeholder(R.mipmap.bg_default_course)
                .into(mIvCover);
        // Live mode starts the chat here, before any payment, so member and group events already
        // arrive while the detail page is shown. A free live hides the buy button; a paid one
        // shows the price note and keeps the button until is_pay is 1, and the play button tests
        // that same visibility.
        if (mPageType == 0) {
            initIM();
            if (NumberUtil.isZero(mLiveInfoBean.getAndroid_price())) {
                mTvConfirm.setVisibility(View.GONE);
                mTvPrice.setText("免费");
            } else {
                mTvPriceDesc.setVisibility(View.VISIBLE);
                mTvPrice.setText(mLiveInfoBean.getAndroid_price());
                mTvConfirm.setVisibility(mLiveInfoBean.getIs_pay() == 1 ? View.GONE : View.VISIBLE);
            }
        } else if (mPageType == 1) {
            // Booking mode keeps the confirm button visible at any price. onClick orders a free
            // booking directly and sends a paid one through the pay dialog, and an existing
            // booking (is_pay 1) leaves the button disabled with the booked label.
            if (NumberUtil.isZero(mLiveInfoBean.getAndroid_price())) {
                mTvPrice.setText("免费");
            } else {
                mTvPriceDesc.setVisibility(View.VISIBLE);
                mTvPrice.setText(mLiveInfoBean.getAndroid_price());
            }
            mTvConfirm.setVisibility(View.VISIBLE);
            if (mLiveInfoBean.getIs_pay() == 1) {
                mTvConfirm.setText("已预约");
                mTvConfirm.setEnabled(false);
            }
        } else {
            // Playback mode: player setup and price handling are done in initPlayBackView.
            initPlayBackView();
        }
        //回放菜单列表
        if (mPageType == 2 && mLiveInfoBean.getRecord_video_url_json().size() >= 2) {
            // The picker appears only in playback with two or more segment URLs; with fewer, the
            // single record_video_url loaded by initPlayBackView is what plays. For example, three
            // URLs give three entries labelled segment 1 to 3, with the first selected.
            secondaryMenuView.setVisibility(View.VISIBLE);
            for (int i = 0; i < mLiveInfoBean.getRecord_video_url_json().size(); i++) {
                CourseListBean.ChildBean childBean = new CourseListBean.ChildBean();
                childBean.setName("第" + (i + 1) + "段");
                mMenuList.add(childBean);
            }
            secondaryMenuView.setNewData(0, mMenuList);
            // Picking an entry loads that segment into the player and replaces the current source.
            // It starts playing only when NumberUtil.isZero accepts the playback price or is_pay
            // is 1, which onPaySuccess sets after buying; otherwise a toast asks the user to buy
            // first.
            secondaryMenuView.setOnItemClickListener(position -> {
                secondaryPosition = position;
                mJzVideo.setUp(mLiveInfoBean.getRecord_video_url_json().get(position), mLiveInfoBean.getLive_name(), Jzvd.SCREEN_NORMAL);
                //"playback_android_price": "0.10","isNeedPay" :0
                boolean isNeedPay = NumberUtil.isZero(mLiveInfoBean.getPlayback_android_price()) || mLiveInfoBean.getIs_pay() == 1;
                if (isNeedPay) {
                    mJzVideo.startVideo();
                } else {
                    ToastUtils.showCenterToast("请购买后进行观看。");
                }
            });
        } else {
            secondaryMenuView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化回看界面
     */
    private void initPlayBackView() {
        // Shows the player with the live cover as its poster and loads the full record_video_url.
        // Free playback starts at once with no confirm button. Paid playback starts at once only
        // if already bought; otherwise the start button is disabled until onPaySuccess enables it
        // again.
        mJzVideo.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(mLiveInfoBean.getLive_cover())
                .centerCrop()
                .into(mJzVideo.posterImageView);
        // 0:普通模式 1:窗口全屏模式 2:列表全屏模式
        mJzVideo.setUp(mLiveInfoBean.getRecord_video_url(), mLiveInfoBean.getLive_name(), Jzvd.SCREEN_NORMAL);
        if (NumberUtil.isZero(mLiveInfoBean.getPlayback_android_price())) {
            mTvPrice.setText("免费");
            mJzVideo.startVideo();
            mTvConfirm.setVisibility(View.GONE);
        } else {
            mTvPriceDesc.setVisibility(View.VISIBLE);
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvPrice.setText(mLiveInfoBean.getPlayback_android_price());
            if (mLiveInfoBean.getIs_pay() == 1) {
                mJzVideo.startVideo();
                mTvConfirm.setVisibility(View.GONE);
            } else {
                mJzVideo.startButton.setEnabled(false);
            }
        }
    }

    /**
     * 初始化直播画面
     */
    private void initLiveView() {
        // Replaces the detail layout with the live layout and joins the TRTC room. Reached from
        // the play button when nothing is left to pay and the status is 1, and from onPaySuccess
        // after a running live is bought.
        setDarkMode();
        mLlDetail.setVisibility(View.GONE);
        mLlLive.setVisibility(View.VISIBLE);
        //直播
        mTRTCCloud = TRTCCloud.sharedInstance(this.getApplicationContext());
        // The listener is set before enterRoom so the stream callbacks that follow entry reach the
        // video views.
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));
        // 观看端才会显示消息列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Creating the adapter here is what lets MyIMMsgListener start listing received messages.
        mAdapter = new ChatAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        enterRoom();
    }


    protected void enterRoom() {
        // Builds the room parameters from the cached user's id, the live id as room id and the
        // signature from getUserSigS, which must already be set, and enters with the live scene.
        mTRTCParams = new TRTCCloudDef.TRTCParams();
        mTRTCParams.sdkAppId = 0; // TRTC SDKAppID
        mTRTCParams.userId = mUserBean.getId();
        mTRTCParams.roomId = mLiveId;
        mTRTCParams.userSig = mUserSig;
        //观看端
        mTRTCParams.role = 21;
        // Requires mTRTCCloud from initLiveView; entry errors and later events arrive through
        // TRTCCloudImplListener.
        mTRTCCloud.enterRoom(mTRTCParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    /**
     * Live聊天室
     */
    private void initIM() {
        //初始化listener; a repeated call replaces the earlier pair
        IMManager.getInstance().removeSimpleMsgListener(mMsgListener);
        // New listener objects are made on every call, so the ones removed above are always the
        // previous call's pair, or null on the first call.
        IMManager.getInstance().removeGroupListener(mGroupListener);
        mMsgListener = new MyIMMsgListener();
        mGroupListener = new MyIMGroupListener();
        //登录
        IMManager.getInstance().login(mUserSig);
        IMManager.getInstance().addSimpleMsgListener(mMsgListener);
        IMManager.getInstance().addGroupListener(mGroupListener);
        // Joining is asynchronous; errors are ignored and leave isJoinGroup false, so the next
        // signature or successful payment tries again.
        IMManager.getInstance().joinGroup(mLiveId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                isJoinGroup = true;
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }


    /**
     * Sends both requests at once and needs mPresenter already set by initPresenter. Their replies
     * land in getLiveInfoS/getLiveInfoF and getUserSigS/getUserSigF in no fixed order.
     */
    @Override
    public void initData() {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("live_id", mLiveId);
        mPresenter.getLiveInfo(map);
        mPresenter.getUserSign();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LivePresenter(this);
    }

    @OnClick({R.id.iv_live_back, R.id.iv_live_share, R.id.iv_send, R.id.et_chat_msg, R.id.iv_play_large, R.id.tv_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_live_back://返回
                finish();
                break;
            case R.id.iv_live_share://分享
                onShareClick();
                break;
            // The inline send button: blank text only shows a toast, anything else goes to
            // sendTextMsg, which clears the field once the message is accepted.
            case R.id.iv_send://发送
                if (TextUtils.isEmpty(mEtMsg.getText())) {
                    ToastUtils.showCenterToast("请输入内容");
                    return;
                }
                sendTextMsg(mEtMsg.getText().toString());
                break;
            // The chat bar opens the floating editor; editorCallback mirrors each change into this
            // bar and LiveView and sends the text on submit.
            case R.id.et_chat_msg://底部聊天
                FloatEditorActivity.openEditor(this, editorCallback,
                        new EditorHolder(R.layout.fast_reply_floating_layout, 0, R.id.iv_send, R.id.et_content));
                break;
            // A visible confirm button means something is still unpaid, so the pay dialog opens
            // instead of playback. Otherwise status 0 and 2 only show a toast, 1 opens the live
            // view, and any other status does nothing. For example, a free live whose button
            // loadData hid, with status 1, goes straight to initLiveView.
            case R.id.iv_play_large://播放
                //是否显示支付弹窗
                if (mTvConfirm.getVisibility() == View.VISIBLE) {
                    showPayDialog();
                } else {
                    if (mLiveStatus == 0) {
                        ToastUtils.showCenterToast("直播未开始");
                    } else if (mLiveStatus == 1) {
                        initLiveView();
                    } else if (mLiveStatus == 2) {
                        ToastUtils.showCenterToast("直播已结束");
                    }
                }
                break;
            // A free booking is ordered at once with fixed arguments and no dialog; every other
            // confirm tap (paid booking, live or playback) opens the pay dialog.
            case R.id.tv_confirm://支付
                //预约
                if (mPageType == 1 && NumberUtil.isZero(mLiveInfoBean.getAndroid_price())) {
                    orderPay(mLiveInfoBean.getId(), 10, 3);
                } else {
                    showPayDialog();
                }
                break;
        }
    }

    /**
     * Guarded because the buttons can be tapped before the details load. The dialog shows the
     * playback price in playback mode and the live price otherwise, and passes the chosen pay type
     * to orderPay with the live's id.
     */
    private void showPayDialog() {
        if (mLiveInfoBean == null) return;
        new BottomPayDialog.Builder(this)
                .setData(mLiveInfoBean.getLive_cover(), mLiveInfoBean.getLive_name(),
                        mPageType == 2 ? mLiveInfoBean.getPlayback_android_price() : mLiveInfoBean.getAndroid_price())
                .setCallBack(payType -> orderPay(mLiveInfoBean.getId(), 10, payType)).show();
    }


    /**
     * Keeps the chat bar and LiveView's input text in step with the floating editor, and sends the
     * text when the editor submits.
     */
    EditorCallback editorCallback = new EditorCallback() {
        @Override
        public void onTextChanged(String content) {
            mLiveView.setMsg(content);
            mEtMsg.setText(content);
        }

        @Override
        public void onSubmit(String content) {
            sendTextMsg(content);
        }
    };

    /**
     * 发送文本
     *
     * @param msg
     */
    private void sendTextMsg(String msg) {
        // The local bean is labelled as the current user and is added to the list only after the
        // server accepts the message, so failed sends never appear in the chat.
        ChatItemBean bean = new ChatItemBean();
        bean.setUsername("我");
        bean.setAvatar(mUserBean.getAvatar());
        bean.setUid(mUserBean.getId());
        bean.setText(msg);
        bean.setTime(System.currentTimeMillis());

        IMManager.getInstance().sendGroupTextMessage(msg, mLiveId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                bean.setSend(true);
                mAdapter.addData(bean);
                if (mLiveView != null && mLiveView.getVisibility() == View.VISIBLE) {
                    mLiveView.send(msg);
                }
                mEtMsg.setText("");
                mLiveView.setMsg("");
                // Scrolls to the newest item, the one just added.
                mRecyclerView.smoothScrollToPosition(mAdapter.getData().size() - 1);
            }

            @Override
            public void onError(int code, String desc) {
                // The mute case clears the input in both places so the blocked text is not sent
                // again; code 10010 is shown as the live having ended, and every other code asks
                // the user to leave and retry.
                if (code == 10017) {//群组中已被管理员禁言
                    new CommonDialog.Builder(LiveActivity.this).setTitle("提示")
                            .setDesc("您已被老师禁言，您无法发送内容")
                            .setSingleBtn(true)
                            .setButton(null, "知道了")
                            .setOnClickListener((dialog, confirm) -> dialog.dismiss()).show();
                    mEtMsg.setText("");
                    mLiveView.setMsg("");
                } else if (code == 10010) {
                    ToastUtils.showCenterToast("直播已结束");
                } else {
                    ToastUtils.showCenterToast("信息发送失败，请退出重试");
                }
            }
        });
    }

    /**
     * 分享
     */
    private void onShareClick() {
        // Reads mLiveInfoBean when a channel is picked. The shared link is the live share page
        // constant followed by the live id, the title is the live name, and the body is the
        // teacher name and description on two lines.
        new ShareDialog.Builder(this)
                .setCallBack(channel -> {
                    String title = mLiveInfoBean.getLive_name();
                    String content = mLiveInfoBean.getLive_username() + "\n" + mLiveInfoBean.getLive_desc();
                    shareWeb(channel, Constants.WEB_PAGE_SHARE_LIVE + mLiveId, title, content, mLiveInfoBean.getLive_cover());
                }).show();
    }

    /**
     * 订单成功弹窗
     */
    private void showSuccess() {
        // Shown after a booking succeeds, through onSubscribeSuccess.
        new CommonDialog.Builder(this).setTitle("购买成功").setDesc("直播开启前15分钟，将会消息提醒您！")
                .setSingleBtn(true).setButton("", "知道了")
                .setOnClickListener((dialog, confirm) -> dialog.dismiss()).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player when the page leaves the foreground, so playback stops and
        // must be started again on return.
        Jzvd.releaseAllVideos();
    }

    /**
     * In live mode, landscape means LiveView is full screen, so back only asks it to leave full
     * screen. Otherwise Jzvd.backPress gets the first chance to consume the press before the page
     * closes.
     */
    @Override
    public void onBackPressed() {
        //全屏状态切换
        if (mPageType == 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLiveView.exitFullScreen();
        } else {
            if (Jzvd.backPress()) {
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * 直播 回看
     *
     * @param mLiveInfoBean
     */
    @Override
    public void getLiveInfoS(LiveInfoBean mLiveInfoBean) {
        // The field is assigned before the null check, and a null result closes the page just as
        // getLiveInfoF does.
        this.mLiveInfoBean = mLiveInfoBean;
        if (mLiveInfoBean == null) {
            ToastUtils.showCenterToast("加载失败,请重试。");
            finish();
            return;
        }
        loadData();
    }

    @Override
    public void getLiveListS(List<LiveInfoBean> liveInfoBeans) {

    }

    @Override
    public void getLiveListF(String errMsg) {

    }


    @Override
    public void getLiveInfoF(String errMsg) {
        ToastUtils.showCenterToast(errMsg);
        finish();
    }

    @Override
    public void getUserSigS(String userSign) {
        // Stored first so that the repeated initIM below logs in with it.
        mUserSig = userSign;
        // The live's info came first and the login had no sign: log in and join again
        if (mMsgListener != null && !isJoinGroup) {
            initIM();
        }
    }

    @Override
    public void getUserSigF(String errMsg) {
    }


    /**
     * Shows the success dialog, then puts the confirm button into the same disabled booked state
     * that loadData uses when is_pay is 1.
     */
    @Override
    public void onSubscribeSuccess() {
        showSuccess();
        mTvConfirm.setEnabled(false);
        mTvConfirm.setText("已预约");
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess() {
        // Booking mode reuses the booking-success path. Otherwise the button is hidden and is_pay
        // is set to 1 locally, so the segment picker and later checks treat the live as bought
        // without reloading it.
        if (mPageType == 1) {//预约
            onSubscribeSuccess();
        } else {//直播、回看
            ToastUtils.showCenterToast("支付成功！");
            mTvConfirm.setVisibility(View.GONE);
            mLiveInfoBean.setIs_pay(1);
            // Live mode: a running live opens the live view and joins the chat if that has not
            // happened yet; an ended live plays the recording in the Jzvd player; any other status
            // only hides the button.
            if (mPageType == 0) {
                if (mLiveStatus == 1) {//直播中
                    initLiveView();
                    if (!isJoinGroup) {
                        initIM();
                    }
                } else if (mLiveStatus == 2) {
                    mJzVideo.setVisibility(View.VISIBLE);
                    mJzVideo.setUp(mLiveInfoBean.getRecord_video_url(), mLiveInfoBean.getLive_name(), Jzvd.SCREEN_NORMAL);
                    mJzVideo.startVideo();
                    mJzVideo.startButton.setEnabled(true);
                }
            } else {
                // Playback mode: initPlayBackView already loaded the source, so only the start and
                // the re-enabled start button are needed.
                mJzVideo.startVideo();
                mJzVideo.startButton.setEnabled(true);
            }
        }

    }

    /**
     * Stops local capture, leaves the room, detaches the listener and destroys the shared TRTC
     * instance; destroySharedInstance runs even when no room was entered. Called from onDestroy
     * and from the listener's error and exit callbacks.
     */
    protected void exitRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Receives TRTC events for the live view. The stream callbacks use the outer activity's fields
     * directly, while onError and onExitRoom reach exitRoom through the weak reference and skip it
     * once that reference is cleared.
     */
    protected class TRTCCloudImplListener extends TRTCCloudListener {
        private WeakReference<LiveActivity> mContext;

        public TRTCCloudImplListener(LiveActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        /**
         * When the main stream appears and a sub stream is already showing, it goes to the small
         * sub view; otherwise it goes to the main view. When it disappears with a sub stream
         * present, only it is stopped and the small view hidden; otherwise all remote views stop.
         * For example, a sub stream already playing plus a new main stream gives the sub stream
         * full size and the main stream in the small view.
         */
        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            Log.d("LiveActivity", "onUserVideoAvailable :" + userId + ": " + available);
            if (available) {
                mStartPushFlag = true;
                if (mStartSubFlag) {
                    mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mLiveView.mTxCloudVideoViewSub);
                    mLiveView.mTxCloudVideoViewSub.setVisibility(View.VISIBLE);
                } else {
                    mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mLiveView.mTxCloudVideoView);
                }
            } else {
                mStartPushFlag = false;
                if (mStartSubFlag) {
                    mLiveView.mTxCloudVideoViewSub.setVisibility(View.GONE);
                    mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                } else {
                    mTRTCCloud.stopAllRemoteView();
                }
            }
        }

        /**
         * When the sub stream appears, it takes the main view with fit scaling, and if the main
         * stream is present that stream moves to the small view. When it goes away, a present main
         * stream returns to the main view, otherwise all remote views stop; the small view is
         * hidden in both cases.
         */
        @Override
        public void onUserSubStreamAvailable(final String userId, boolean available) {
            Log.d("LiveActivity", "onUserSubStreamAvailable :" + userId + ": " + available);
            TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
            params.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
            if (available) {
                mStartSubFlag = true;
                mTRTCCloud.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, params);
                mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, mLiveView.mTxCloudVideoView);
                if (mStartPushFlag) {
                    mTRTCCloud.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, params);
                    mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mLiveView.mTxCloudVideoViewSub);
                    mLiveView.mTxCloudVideoViewSub.setVisibility(View.VISIBLE);
                } else {
                    mLiveView.mTxCloudVideoViewSub.setVisibility(View.GONE);
                }
            } else {
                mStartSubFlag = false;
                if (mStartPushFlag) {
                    mTRTCCloud.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, params);
                    mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mLiveView.mTxCloudVideoView);
                } else {
                    mTRTCCloud.stopAllRemoteView();
                }
                mLiveView.mTxCloudVideoViewSub.setVisibility(View.GONE);
            }
        }

        /**
         * Clears the main-stream flag and shows the SDK message while the activity is reachable;
         * code -3301 also tears down the room through exitRoom.
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d("LiveActivity", "onError :" + errMsg + ": ");
            mStartPushFlag = false;
            LiveActivity activity = mContext.get();
            if (activity != null) {
                ToastUtils.showCenterToast(errMsg);
                if (errCode == -3301) {//进房失败
                    activity.exitRoom();
                }
            }
        }


        /**
         * Reasons 1 and 2 close the page with a toast; for every reason the room is then torn down
         * through exitRoom if the activity is still reachable.
         */
        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            mStartPushFlag = false;
            if (reason == 1) {//被踢出房间
                ToastUtils.showCenterToast("您已被请出当前房间。");
                finish();
            } else if (reason == 2) {//房间已解散
                ToastUtils.showCenterToast("因直播违规被下架。");
                finish();
            }
            LiveActivity activity = mContext.get();
            if (activity != null) {
                activity.exitRoom();
            }
        }

        @Override
        public void onStopPublishing(int err, String errMsg) {
            super.onStopPublishing(err, errMsg);
        }
    }

    /**
     * Moves LiveView between the small frame and the full-screen container as the orientation
     * changes; modes other than live return early.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPageType > 0) return;
        mLiveView.onConfigurationChanged(newConfig);
        // Both containers are emptied and LiveView is detached from whatever parent it has before
        // being added to the small frame, since a view can have only one parent; the live layout
        // is then shown again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//非全屏
            mFullScreen.setVisibility(View.GONE);
            mFullScreen.removeAllViews();
            mSmallScreen.removeAllViews();
            ViewGroup lastParent = (ViewGroup) mLiveView.getParent();//获取直播播放器直接的父链
            if (lastParent != null) {
                lastParent.removeView(mLiveView);//移除直播播放器
            }
            mSmallScreen.addView(mLiveView);//小屏
            mFullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mLlLive.setVisibility(View.VISIBLE);
        } else {//全屏
            // With no parent, nothing moves. Otherwise that parent is emptied entirely, LiveView
            // goes into the full-screen container with immersive flags, and the live layout is
            // hidden.
            ViewGroup lastParent = (ViewGroup) mLiveView.getParent();//获取直播播放器直接的父链
            if (lastParent == null) return;
            lastParent.removeAllViews();
            mFullScreen.addView(mLiveView);
            mFullScreen.setVisibility(View.VISIBLE);
            mFullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
            mLlLive.setVisibility(View.GONE);
        }
    }

    /**
     * After the base handling, type 21 sends the event's text as a chat message and type 22 opens
     * the floating editor with the second layout.
     */
    @Override
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        switch (messageEvent.getType()) {
            case 21:
                sendTextMsg(messageEvent.getMsg());
                break;
            case 22://显示输入框
                FloatEditorActivity.openEditor(this, editorCallback,
                        new EditorHolder(R.layout.fast_reply_floating_layout_2, 0, R.id.iv_send, R.id.et_content));
                break;
        }

    }

    /**
     * Leaves the TRTC room, quits the live's group, destroys LiveView and removes both IM
     * listeners; quitGroup runs even when the join never succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitRoom();
        IMManager.getInstance().quitGroup(mLiveId);
        //销毁直播画面
        if (mLiveView != null) {
            mLiveView.destroy();
        }
        IMManager.getInstance().removeGroupListener(mGroupListener);
        IMManager.getInstance().removeSimpleMsgListener(mMsgListener);
    }


    /**
     * Acts only on events for this live's group, matched by comparing the group id with the live
     * id's string form.
     */
    class MyIMGroupListener extends V2TIMGroupListener {

        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            // The custom payload is decoded with the platform charset and parsed as JSON. Type 0
            // shows a dialog, and only its confirm switches the page to the ended state; parse
            // errors are caught and printed, leaving the page unchanged.
            String s = new String(customData);
            Log.d("LiveActivity", "onReceiveRESTCustomData: " + groupID + "->" + s);
            if (groupID.equals(String.valueOf(mLiveId))) {
                try {
                    //{"type" :  0}    type 0当前直播已结束
                    CommonBean commonBean = JSON.parseObject(s, CommonBean.class);
                    if (commonBean.getType() == 0) {
                        //直播结束
                        new CommonDialog.Builder(LiveActivity.this).setTitle("提示")
                                .setDesc("直播已结束！")
                                .setSingleBtn(true).setButton("", "知道了")
                                .setOnClickListener(new CommonDialog.OnClickListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog, boolean confirm) {
                                        // Status 2 makes later checks treat the live as ended; the
                                        // cover then looks as it does in the paused state of
                                        // loadData.
                                        mLiveStatus = 2;
                                        mLiveStatusName = "直播已结束";
                                        mTvLiveState.setText(mLiveStatusName);
                                        mRlCover.setBackgroundResource(R.color.black);
                                        mIvPlay.setVisibility(View.GONE);
                                        mIvCover.setVisibility(View.GONE);
                                        mTvLiveState.setGravity(Gravity.CENTER);
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Collects the avatar URLs of the members who joined and passes the list to
         * LiveView.refreshUser with 0 as the first argument.
         */
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            if (groupID.equals(String.valueOf(mLiveId))) {
                List<String> list = new ArrayList<>();
                for (V2TIMGroupMemberInfo info : memberList) {
                    Log.d("LiveActivity", "onMemberEnter :" + info.getNickName() + ": " + info.getFaceUrl());
                    list.add(info.getFaceUrl());
                }
                mLiveView.refreshUser(0, list);
            }
        }

        /**
         * A leaving member's avatar goes to LiveView.refreshUser with -1 as the first argument.
         */
        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            if (groupID.equals(String.valueOf(mLiveId))) {
                Log.d("LiveActivity", "onMemberLeave :" + member.getNickName() + ": " + member.getFaceUrl());
                mLiveView.refreshUser(-1, member.getFaceUrl());
            }
        }
    }

    /**
     * Adds text messages from this live's group to the chat list once it exists, scrolls to the
     * newest one, and floats the text over the picture while LiveView is visible, as sendTextMsg
     * does for the user's own messages.
     */
    class MyIMMsgListener extends V2TIMSimpleMsgListener {

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            // The chat list exists once the live view is open
            if (groupID.equals(String.valueOf(mLiveId)) && mAdapter != null) {
                ChatItemBean bean = new ChatItemBean();
                bean.setText(text);
                bean.setAvatar(sender.getFaceUrl());
                bean.setUsername(sender.getNickName());
                bean.setUid(sender.getUserID());
                mAdapter.addData(bean);
                mRecyclerView.smoothScrollToPosition(mAdapter.getData().size() - 1);
                if (mLiveView != null && mLiveView.getVisibility() == View.VISIBLE) {
                    mLiveView.send(text);
                }
            }
        }
    }


}
