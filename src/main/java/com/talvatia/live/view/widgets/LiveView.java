package com.talvatia.live.view.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvatia.live.MyApplication;
import com.talvatia.live.R;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.network.utils.KeyBoardUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;

/**
 * A video overlay for a live room: it hosts a main and a sub TXCloudVideoView, a scrolling comment
 * layer, top and bottom control bars, a message box, up to three viewer avatars and a viewer
 * count. Construction inflates the layout, prepares the comment layer and starts a timer that,
 * every 3 seconds, hides both bars once more than 5 seconds have passed since the last reveal and
 * no soft keyboard is shown. The full-screen button switches the hosting Activity between
 * landscape full screen and portrait, and control visibility follows the mode. Callers push
 * comments through send, viewer changes through refreshUser and bottom text through setMsg, and
 * call destroy when leaving.
 */
public class LiveView extends RelativeLayout {

    private Context mContext;
    private View root;
    private ImageView iv_back;
    private ImageView iv_full;
    private TextView et_msg;
    private ImageView iv_chat;
    /**
     * top and bottom are the control bars; their visibility is changed by screen taps, the mode
     * switches and the timer task.
     */
    private View top;
    private View bottom;
    private ImageView user0, user1, user2;
    private TextView tvNum;

    //视频相关
    public TXCloudVideoView mTxCloudVideoView, mTxCloudVideoViewSub;

    //弹幕相关
    private DanmakuView mDanmakuView;
    /**
     * Created in initDanMaView; send builds each comment with its factory and does nothing while
     * it is null.
     */
    private DanmakuContext danmakuContext;
    /**
     * The user's choice for the comment layer, flipped by the chat button; startFullScreen
     * reapplies it, while exitFullScreen hides the layer regardless of it.
     */
    private boolean isDanMuEnable = true;

    //计时相关
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Starts at 0, so the first timer run, which happens immediately, already sees more than 5
     * seconds elapsed and hides the bars unless the keyboard is up.
     */
    private long mClickTime;//点击时间
    private Handler mHandler;


    public LiveView(Context context) {
        super(context);
        initView(context);
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Views are looked up before initDanMaView and initListener, which dereference them; the timer
     * is started last.
     */
    private void initView(Context context) {
        mContext = context;
        root = View.inflate(mContext, R.layout.layout_live_view, this);
        mTxCloudVideoView = root.findViewById(R.id.live_cloud_view_main);
        mTxCloudVideoViewSub = root.findViewById(R.id.live_cloud_view_sub);
        iv_full = root.findViewById(R.id.iv_full);
        iv_back = root.findViewById(R.id.iv_back);
        top = root.findViewById(R.id.layout_top);
        bottom = root.findViewById(R.id.layout_bottom);
        et_msg = root.findViewById(R.id.et_msg);
        iv_chat = root.findViewById(R.id.iv_chat);
        user0 = root.findViewById(R.id.iv_user_avatar0);
        user1 = root.findViewById(R.id.iv_user_avatar1);
        user2 = root.findViewById(R.id.iv_user_avatar2);
        tvNum = root.findViewById(R.id.tv_user_num);
        mDanmakuView = root.findViewById(R.id.dv_chat);

        mHandler = new Handler();
        initDanMaView();
        initListener();
        // The timer starts at construction rather than on attach, and destroy is the only code
        // shown that cancels it.
        startTime();
    }

    private void initDanMaView() {
        danmakuContext = DanmakuContext.create();
        // The parser returns an empty Danmakus collection, so nothing is preloaded and every
        // comment comes later from send.
        mDanmakuView.prepare(
                new BaseDanmakuParser() {
                    @Override
                    protected IDanmakus parse() {
                        return new Danmakus();
                    }
                },
                danmakuContext
        );
        mDanmakuView.setCallback(
                new DrawHandler.Callback() {
                    @Override
                    public void prepared() {
                        // The comment layer starts drawing only once preparation reports ready;
                        // the other three callbacks do nothing.
                        mDanmakuView.start();
                    }

                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void drawingFinished() {
                    }
                }
        );
    }

    private void initListener() {
        // The back button only leaves full screen; it does not finish the Activity.
        iv_back.setOnClickListener(
                v -> exitFullScreen()
        );

        iv_chat.setOnClickListener(
                v -> {
                    // Visibility changes together with the flag, and send checks visibility, so
                    // comments sent while the layer is toggled off are dropped, not queued.
                    isDanMuEnable = !isDanMuEnable;
                    iv_chat.setImageResource(isDanMuEnable ? R.mipmap.ic_chat_danmu : R.mipmap.ic_chat_danmu_no);
                    mDanmakuView.setVisibility(isDanMuEnable ? View.VISIBLE : View.GONE);
                });

        iv_full.setOnClickListener(
                v -> {
                    hideInput();
                    // Orientation is read from the Activity found by unwrapping the context; a
                    // value other than portrait or landscape leaves the mode unchanged.
                    int screenOrientation = getActivity(getContext()).getResources().getConfiguration().orientation;
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                        // 切换为横屏
                        startFullScreen();
                    } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        exitFullScreen();//切换为竖屏
                    }
                }
        );

        // Taps on either video surface toggle the control bars the same way.
        mTxCloudVideoView.setOnClickListener(
                v -> onScreenClicked()
        );
        mTxCloudVideoViewSub.setOnClickListener(
                v -> onScreenClicked()
        );

        // The message box is a TextView, not an input; tapping it only posts a MessageEvent
        // constructed with 22 on the default EventBus.
        et_msg.setOnClickListener(
                v -> EventBus.getDefault().post(new MessageEvent(22))
        );
    }

    /**
     * 控制显示和隐藏面板
     */
    private void onScreenClicked() {
        // Bottom-bar visibility decides the toggle: if it shows, both bars are hidden; otherwise
        // they are revealed according to orientation.
        if (bottom.getVisibility() == View.VISIBLE) {
            bottom.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
            int orientation = getActivity(getContext()).getResources().getConfiguration().orientation;
            // In portrait only the bottom bar shows and the message box stays INVISIBLE so it keeps
            // its space.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                et_msg.setVisibility(View.INVISIBLE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                top.setVisibility(View.VISIBLE);
                et_msg.setVisibility(View.VISIBLE);
            }
            // Only a reveal refreshes the click time, restarting the 5-second window the timer
            // waits before hiding the bars again.
            mClickTime = System.currentTimeMillis();
        }
    }

    protected void hideInput() {
        // Dismisses any soft keyboard using the window token of the full-screen button, which
        // lives in this view's window.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(iv_full.getWindowToken(), 0);
    }

    /**
     * Walks the ContextWrapper chain until it meets an Activity, e.g. a theme wrapper around an
     * Activity yields that Activity; returns null for a null context or a chain whose innermost
     * base is not an Activity.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    //                      尺寸变换相关
    //
    /////////////////////////////////////////////////////////////////////////////////

    private void startFullScreen() {
        // 隐藏状态栏
        getActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 横屏
        getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //修改图标
        iv_full.setImageResource(R.mipmap.ic_play_scal);
        //控制面板、聊天
        top.setVisibility(View.VISIBLE);
        // In landscape both bars, the message box and the chat toggle are all shown.
        bottom.setVisibility(View.VISIBLE);
        et_msg.setVisibility(View.VISIBLE);
        iv_chat.setVisibility(View.VISIBLE);
        // Resetting the click time gives the freshly shown bars a full 5 seconds before the timer
        // hides them.
        mClickTime = System.currentTimeMillis();

        // The comment layer returns only if the user left it enabled.
        mDanmakuView.setVisibility(isDanMuEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Restores portrait and returns every control to its portrait state; afterwards a screen tap
     * reveals only the bottom bar.
     */
    public void exitFullScreen() {
        // 显示状态栏
        getActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 切换为竖屏
        getActivity(getContext()).setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        );
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the box keeps its layout space in portrait.
        et_msg.setVisibility(View.INVISIBLE);
        iv_chat.setVisibility(View.GONE);
        iv_full.setImageResource(R.mipmap.ic_play_full);
        // Hidden regardless of isDanMuEnable, so send adds nothing in portrait until full screen
        // restores the layer.
        mDanmakuView.setVisibility(View.GONE);
    }

    /**
     * No extra handling here: control visibility is set by startFullScreen and exitFullScreen, not
     * by configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    //                      弹幕相关
    //
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * 发送消息
     *
     * @param text 消息
     */
    public void send(String text) {
        // Comments are dropped while the layer is hidden or not yet created; they are never shown
        // later.
        if (danmakuContext != null && mDanmakuView != null && mDanmakuView.getVisibility() == View.VISIBLE) {
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            danmaku.text = text;
            danmaku.padding = 5;
            danmaku.priority = 1;
            danmaku.isLive = true;
            danmaku.textSize = 30F;
            // Scheduled 1200 ms past the layer's current time, e.g. a current time of 10000 ms
            // gives 11200 ms.
            danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
            danmaku.textColor = Color.WHITE;
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    //                      计时器相关
    //
    /////////////////////////////////////////////////////////////////////////////////

    private void startTime() {
        // Each call creates a new Timer with its own thread; initView calls this once per view.
        timer = new Timer();
        task =
                new TimerTask() {
                    @Override
                    public void run() {
                        // Runs off the UI thread every 3 seconds from the start; a reveal at time
                        // T is hidden at the first tick after T plus 5 s, so between just over 5
                        // and 8 seconds later.
                        if (System.currentTimeMillis() - mClickTime > 5 * 1000
                                && !KeyBoardUtils.isSoftKeyboardShowed()) {
                            // View changes are posted to the UI thread of the Activity returned by
                            // MyApplication.getCurrentActivity, because the timer thread must not
                            // touch views.
                            MyApplication.getCurrentActivity().runOnUiThread(
                                    () -> {
                                        if (top != null) {
                                            top.setVisibility(View.GONE);
                                        }
                                        if (bottom != null) {
                                            bottom.setVisibility(View.GONE);
                                        }
                                    }
                            );
                        }
                    }
                };

        timer.schedule(task, 0, 3 * 1000);
    }

    /**
     * Must be called when leaving, or the timer thread and the danmaku drawing keep running and hold
     * this view.
     */
    public void destroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Nulling lets a repeated destroy skip cancel, but release on the comment view runs on
        // every call.
        timer = null;
        mDanmakuView.release();
    }

    /**
     * 底部留言
     */
    public void setMsg(String msg) {
        // Replaces the text shown in the bottom message box.
        et_msg.setText(msg);
    }

    /**
     * 刷新用户
     *
     * @param type   -1:退出直播间 0:进入直播间 其他:在线人数
     * @param avatar 头像
     */
    public void refreshUser(int type, String avatar) {
        // Wraps the single avatar in a list so the list overload handles it: -1 removes one
        // matching entry, any other type appends it.
        List<String> avatars = new ArrayList<>();
        avatars.add(avatar);
        refreshUser(type, avatars);
    }

    /**
     * Running viewer count shown in tvNum; nothing clamps it, so a leave at 0 gives -1.
     */
    private int userSum = 0;
    /**
     * Ordered avatar URLs; duplicates are kept and List.remove drops only the first match, so a
     * URL added twice needs two leaves to disappear.
     */
    private List<String> avatarList = new ArrayList<>();

    public void refreshUser(int type, List<String> avatars) {
        // Leave: count minus 1 and one entry per avatar URL removed. Join: plus 1 and appended. Any
        // other value sets the count outright, e.g. type 12 shows "12人", and still appends.
        if (type == -1) {
            userSum -= 1;
            for (String avatar : avatars) {
                avatarList.remove(avatar);
            }
        } else if (type == 0) {
            userSum += 1;
            avatarList.addAll(avatars);
        } else {
            userSum = type;
            avatarList.addAll(avatars);
        }
        tvNum.setText(userSum + "人");

        // All slots are hidden first, so fewer than three avatars leave no stale slot showing.
        user0.setVisibility(View.GONE);
        user1.setVisibility(View.GONE);
        user2.setVisibility(View.GONE);

        // Slots fill from index 0: with two avatars user0 and user1 show the first two and user2
        // stays hidden; entries past index 2 are kept but never drawn.
        if (avatarList.size() > 2) {
            // Glide is bound to the current Activity rather than this view's context, so loads
            // follow that Activity's lifecycle.
            Glide
                    .with(MyApplication.getCurrentActivity())
                    .load(avatarList.get(2))
                    .into(user2);
            user2.setVisibility(View.VISIBLE);
        }

        if (avatarList.size() > 1) {
            Glide
                    .with(MyApplication.getCurrentActivity())
                    .load(avatarList.get(1))
                    .into(user1);
            user1.setVisibility(View.VISIBLE);
        }

        if (avatarList.size() > 0) {
            Glide
                    .with(MyApplication.getCurrentActivity())
                    .load(avatarList.get(0))
                    .into(user0);
            user0.setVisibility(View.VISIBLE);
        }
    }
}
