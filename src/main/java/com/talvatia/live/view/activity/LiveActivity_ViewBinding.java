/*
 * Fills LiveActivity's view fields by id from a root view and hooks six views to its single
 * onClick: the large play icon, the confirm text and the chat field, which are also stored in
 * fields, and the back, share and send icons, which are not. unbind clears all 23 fields and
 * detaches the six listeners, and every binding added to the constructor needs a matching line
 * there. Since one onClick serves all six views, LiveActivity must tell them apart by view id.
 */
package com.talvatia.live.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvatia.live.R;
import com.talvatia.live.view.widgets.LiveView;
import com.talvatia.live.view.widgets.MyJzvdStd;
import com.talvatia.live.view.widgets.SecondaryMenuView;
import com.talvatia.live.view.widgets.TitleNavBar;

public class LiveActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind throws instead of clearing twice.
     */
    private LiveActivity target;

    /**
     * This and the five fields below hold the click views only so unbind can detach their
     * listeners.
     */
    private View ivPlayLargeView;

    private View tvConfirmView;

    private View etChatMsgView;

    private View ivLiveBackView;

    private View ivLiveShareView;

    private View ivSendView;

    public LiveActivity_ViewBinding(LiveActivity target) {
        // Binding against the decor view reaches any id in the window, including the full-screen
        // and small-screen containers.
        this(target, target.getWindow().getDecorView());
    }

    public LiveActivity_ViewBinding(final LiveActivity target, View source) {
        this.target = target;

        View view;
        // Every required lookup throws if the id is absent or of another type, with the field
        // named in the message, so a layout change shows up at bind time.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
        target.mLlLive = Utils.findRequiredViewAsType(source, R.id.ll_live, "field 'mLlLive'", LinearLayout.class);
        // Found as a plain View first so the same view can get both the field and a listener.
        view = Utils.findRequiredView(source, R.id.iv_play_large, "field 'mIvPlay' and method 'onClick'");
        target.mIvPlay = Utils.castView(view, R.id.iv_play_large, "field 'mIvPlay'", ImageView.class);
        ivPlayLargeView = view;
        // ButterKnife's debouncing listener ignores a tap that arrives before clicks are
        // re-enabled on the main thread after the last one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Several fields are named unlike their ids, such as ll_info to mLlDetail, iv_live_avatar
        // to mIvAvatar and tv_live_user to mTvTeacherName2, so search by id when tracing a view.
        target.mLlDetail = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mLlDetail'", LinearLayout.class);
        target.mTvLiveName = Utils.findRequiredViewAsType(source, R.id.tv_live_name, "field 'mTvLiveName'", TextView.class);
        target.mTvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'mTvLiveTime'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'mTvPriceDesc'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_live_desc, "field 'mTvDesc'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_live_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvTeacherName2 = Utils.findRequiredViewAsType(source, R.id.tv_live_user, "field 'mTvTeacherName2'", TextView.class);
        target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
        target.mRlCover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'mRlCover'", RelativeLayout.class);
        target.mTvLiveState = Utils.findRequiredViewAsType(source, R.id.tv_live_state, "field 'mTvLiveState'", TextView.class);
        target.mFullScreen = Utils.findRequiredViewAsType(source, R.id.rl_full_screen, "field 'mFullScreen'", RelativeLayout.class);
        target.mSmallScreen = Utils.findRequiredViewAsType(source, R.id.rl_small_screen, "field 'mSmallScreen'", FrameLayout.class);
        // mLiveView and mJzVideo are the project's own widget types, checked by class at bind
        // time.
        target.mLiveView = Utils.findRequiredViewAsType(source, R.id.mLiveView, "field 'mLiveView'", LiveView.class);
        target.mJzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'mJzVideo'", MyJzvdStd.class);
        // smv_home binds to secondaryMenuView, the one field here without the m prefix.
        target.secondaryMenuView = Utils.findRequiredViewAsType(source, R.id.smv_home, "field 'secondaryMenuView'", SecondaryMenuView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.et_chat_msg, "field 'mEtMsg' and method 'onClick'");
        // The chat field is cast only to TextView, so any TextView subclass in the layout,
        // EditText included, fits.
        target.mEtMsg = Utils.castView(view, R.id.et_chat_msg, "field 'mEtMsg'", TextView.class);
        etChatMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Back, share and send have no field; the view is kept only for unbind.
        view = Utils.findRequiredView(source, R.id.iv_live_back, "method 'onClick'");
        ivLiveBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_live_share, "method 'onClick'");
        ivLiveShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_send, "method 'onClick'");
        ivSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled so the activity no longer points at views of the torn-down layout.
        target.mTitleBar = null;
        target.mLlLive = null;
        target.mIvPlay = null;
        target.mTvConfirm = null;
        target.mLlDetail = null;
        target.mTvLiveName = null;
        target.mTvLiveTime = null;
        target.mTvPrice = null;
        target.mTvPriceDesc = null;
        target.mTvDesc = null;
        target.mIvAvatar = null;
        target.mTvTeacherName2 = null;
        target.mTvTeacherName = null;
        target.mIvCover = null;
        target.mRlCover = null;
        target.mTvLiveState = null;
        target.mFullScreen = null;
        target.mSmallScreen = null;
        target.mLiveView = null;
        target.mJzVideo = null;
        target.secondaryMenuView = null;
        target.mRecyclerView = null;
        target.mEtMsg = null;

        // Each listener holds target; removing it keeps the views from keeping the activity
        // reachable.
        ivPlayLargeView.setOnClickListener(null);
        ivPlayLargeView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        etChatMsgView.setOnClickListener(null);
        etChatMsgView = null;
        ivLiveBackView.setOnClickListener(null);
        ivLiveBackView = null;
        ivLiveShareView.setOnClickListener(null);
        ivLiveShareView = null;
        ivSendView.setOnClickListener(null);
        ivSendView = null;
    }
}
