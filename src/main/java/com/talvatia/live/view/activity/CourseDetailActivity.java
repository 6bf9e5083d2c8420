/*
 * Detail screen for one course, picked by an id passed in the intent. It shows the poster, price,
 * title, collect icon, and a two-page pager: the description and the video list. initPresenter
 * creates the course and collect presenters, initView reads the extras and builds the pages and
 * listeners, and loadData requests the course. getCourseS then fills the UI and auto-plays the
 * first video unless that video is blocked. The buy button opens a pay dialog, and onPaySuccess
 * unlocks playback. When a video ends, an exam dialog can copy the exam address to the clipboard.
 */
package com.talvatia.live.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.talvatia.live.R;
import com.talvatia.live.adapter.CourseItemAdapter;
import com.talvatia.live.dto.CourseBean;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.network.Constants;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.CollectPresenter;
import com.talvatia.live.presenter.CoursePresenter;
import com.talvatia.live.view.base.BasePayActivity;
import com.talvatia.live.view.iview.ICollectView;
import com.talvatia.live.view.iview.ICourseView;
import com.talvatia.live.view.widgets.CustomViewPager;
import com.talvatia.live.view.widgets.MyJzvdStd;
import com.talvatia.live.view.widgets.TitleNavBar;
import com.talvatia.live.view.widgets.dialog.BottomPayDialog;
import com.talvatia.live.view.widgets.dialog.ExamDialog;
import com.talvatia.live.view.widgets.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CourseDetailActivity extends BasePayActivity implements ICourseView, ICollectView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.tabLayout)
    SlidingScaleTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    @BindView(R.id.rl_buy)
    RelativeLayout mRlBuy;
    @BindView(R.id.jz_video)
    MyJzvdStd mJzVideo;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_price)
    TextView mTvPrice;

    /**
     * Defaults to 0 when the extra is missing; used as course_id for loading and collecting, and
     * in the share link.
     */
    private int mCourseId;
    /**
     * Stays null until getCourseS runs; the buy, share and collect handlers check for this.
     */
    private CourseBean mCourseBean;
    private CoursePresenter mPresenter;
    private String[] titles = {"介绍", "目录"};
    /**
     * Holds the two page views, inflated once and reused by MyAdapter: index 0 is the description,
     * index 1 the video list.
     */
    private List<View> viewList;

    private RecyclerView mRecyclerView;
    private TextView mTvDesc;
    private CollectPresenter mCollectPresenter;

    private CourseItemAdapter itemAdapter;

    //选中的索引
    private int mItemPosition;

    /**
     * Taken from the intent and returned unchanged in the back-press event.
     */
    private int mPosition;

    /**
     * Defaults to 0. The back-press event is posted only when this is above -1, so a caller
     * passing -1 turns the event off.
     */
    private int mTypeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }


    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> onBackPressed());
        mTitleBar.setRightListener(view -> onShareClick());
        mTitleBar.setTitle("课程详情");
        // loadData reads mCourseId, so the extras must be read here before initData runs.
        mCourseId = getIntent().getIntExtra("mCourseId", 0);
        mPosition = getIntent().getIntExtra("position",0);
        mTypeId = getIntent().getIntExtra("mTypeId",0);

        mTitleBar.setRightResource(R.mipmap.ic_title_share);

        //view
        viewList = new ArrayList<>();
        View descView = View.inflate(this, R.layout.layout_course_desc, null);
        View itemView = View.inflate(this, R.layout.layout_course_item, null);
        viewList.add(descView);
        viewList.add(itemView);
        mTvDesc = descView.findViewById(R.id.tv_course_desc);
        mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list made by the field initializer; getCourseS swaps in
        // the server list through setNewData.
        itemAdapter = new CourseItemAdapter(this, mItemList);
        mRecyclerView.setAdapter(itemAdapter);

        mTabLayout.setTitle(titles);
        // A limit of 2 keeps both pages attached, so MyAdapter never has to rebuild either view.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setAdapter(new MyAdapter());
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCanPageScroll(true);

        itemAdapter.setOnItemClickListener(position -> {
            // mItemPosition starts at 0, the video getCourseS sets up first, so tapping that entry
            // again does nothing.
            if (mItemPosition == position) {
                return;
            }
            CourseBean.CourseVideoBean bean = mItemList.get(position);
            // A video with is_free 1 in a course with is_pay 0 is blocked. The start button is
            // disabled as well, so the player cannot start the current video either.
            if (bean.getIs_free() == 1 && mCourseBean.getIs_pay() == 0) {
                ToastUtils.showCenterToast("请购买课程后进行观看");
                mJzVideo.startButton.setEnabled(false);
                return;
            }
            itemAdapter.setCheckPosition(position);
            mItemPosition = position;
            mJzVideo.setUp(bean.getSource(), bean.getName(), Jzvd.SCREEN_NORMAL);
            mJzVideo.startVideo();
        });


        mJzVideo.setOnPlayStateListener(() -> {
            Log.d("CourseDetailActivity", "onComplete");
            // Drops fullscreen back to normal before the dialog opens. mCourseBean is set by then,
            // because videos are only set up after getCourseS.
            mJzVideo.setScreen(Jzvd.SCREEN_NORMAL);
            showExamDialog(mCourseBean.getExam_address());
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("course_id", mCourseId);
        mPresenter.getCourseInfo(params);
    }


    @Override
    protected void initPresenter() {
        mPresenter = new CoursePresenter(this, this);
        mCollectPresenter = new CollectPresenter(this);
    }

    @Override
    public void getCourseListS(CourseListBean bean) {

    }

    @Override
    public void getCourseListF(String msg) {

    }

    @Override
    public void getCollectListS(CourseListBean bean) {

    }

    @Override
    public void getCollectListF(String msg) {

    }

    @OnClick({R.id.rl_buy, R.id.iv_collect})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_buy:
                if (mCourseBean == null) {
                    ToastUtils.showCenterToast("页面加载失败，请退出重试");
                    return;
                }
                new BottomPayDialog.Builder(this)
                        .setData(mCourseBean.getCover(), mCourseBean.getName(), mCourseBean.getAndroid_price())
                        .setCallBack(new BottomPayDialog.Builder.ItemClickListener() {
                            @Override
                            public void onPayClick(int payType) {
                                // Passes the course id, a fixed 5 and the chosen pay type; success
                                // comes back through onPaySuccess.
                                orderPay(mCourseBean.getId(), 5, payType);
                            }
                        }).show();
                break;
            case R.id.iv_collect:
                Map<String, Object> params = HttpsUtil.getCommonPostRequest();
                params.put("course_id", mCourseId);
                // The icon is not changed here; collectS flips it once the server confirms.
                mCollectPresenter.collectCourse(params);
                break;
            default:
                break;
        }

    }

    @Override
    public void getCourseS(CourseBean bean) {
        this.mCourseBean = bean;
        Glide.with(this).load(mCourseBean.getCover()).centerCrop().into(mJzVideo.posterImageView);
        mTvPrice.setText(mCourseBean.getAndroid_price());
        mIvCollect.setImageResource(mCourseBean.getIs_collect() == 1 ? R.mipmap.ic_collected : R.mipmap.ic_collect);
        //info
        mTvTitle.setText(mCourseBean.getName());
        mTvDesc.setText(mCourseBean.getDesc());
        // Replaces the list with the server's, which may be null (checked below). setNewData gets
        // the same reference, so click positions index into this list.
        mItemList = mCourseBean.getCourse_video();
        itemAdapter.setNewData(mItemList);
        mRlBuy.setVisibility(mCourseBean.getIs_free() == 1 && mCourseBean.getIs_pay() == 0 ? View.VISIBLE : View.GONE);
        //video
        if (mItemList != null && mItemList.size() > 0) {
            // setUp runs before the checks, so the first video's title is loaded even when it
            // cannot start.
            mJzVideo.setUp(mItemList.get(0).getSource(), mItemList.get(0).getName(), Jzvd.SCREEN_NORMAL);
            if (TextUtils.isEmpty(mItemList.get(0).getSource())) {
                ToastUtils.showCenterToast("视频地址错误");
                return;
            }
            if (mItemList.get(0).getIs_free() == 1 && mCourseBean.getIs_pay() == 0) {
                ToastUtils.showCenterToast("请购买课程后进行观看");
                mJzVideo.startButton.setEnabled(false);
                return;
            }
            mJzVideo.startVideo();
        }
    }


    @Override
    public void getCourseF(String msg) {
        ToastUtils.showCenterToast(msg);
    }


    @Override
    public void collectS() {
        // The toggle runs only after the server confirms, so the icon follows the confirmed state;
        // a course that did not load has no state to toggle.
        if (mCourseBean == null) {
            return;
        }
        // Flips between 0 and 1. Example: is_collect 0 becomes 1, and the filled icon is shown.
        mCourseBean.setIs_collect(mCourseBean.getIs_collect() == 0 ? 1 : 0);
        mIvCollect.setImageResource(mCourseBean.getIs_collect() == 1 ? R.mipmap.ic_collected : R.mipmap.ic_collect);
    }

    @Override
    public void collectF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    private List<CourseBean.CourseVideoBean> mItemList = new ArrayList<>();

    /**
     * Pages are the prebuilt views themselves, so isViewFromObject can compare by identity.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen goes to the background or closes.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (mCourseBean != null && mCourseBean.getIs_collect() == 0 && mTypeId > -1){
            // Event code 17 carries the type id as a string and the list position. It is sent only
            // when the course ends up not collected.
            EventBus.getDefault().post(new MessageEvent(17,mTypeId+"",mPosition));
        }
        // The player can consume the back press; the activity then stays open, after the event
        // above has already been posted.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void onShareClick() {
        if (mCourseBean == null) {
            ToastUtils.showCenterToast("页面加载失败，请退出重试");
            return;
        }
        // The share link is a fixed base address followed by the course id.
        new ShareDialog.Builder(this).setCallBack(shareType -> shareWeb(shareType, Constants.WEB_PAGE_SHARE_COURSE + mCourseId, mCourseBean.getName(),
                mCourseBean.getDesc(), mCourseBean.getCover())).show();
    }

    @Override
    public void onSubscribeSuccess() {

    }

    @Override
    public void onPaySuccess() {
        ToastUtils.showCenterToast("支付成功");
        // Marks the course paid in memory, so later taps on list items pass the lock check without
        // a reload.
        mCourseBean.setIs_pay(1);
        mRlBuy.setVisibility(View.GONE);
        mJzVideo.startButton.setEnabled(true);
    }

    /**
     * desc is the course's exam address. A true check copies it as plain text and shows a toast.
     */
    private void showExamDialog(String desc) {
        new ExamDialog.Builder(this).setDesc(desc).setOnClickListener((dialog, check) -> {
            dialog.dismiss();
            if (check) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("考试地址", desc);
                cmb.setPrimaryClip(mClipData);
                ToastUtils.showCenterToast("复制成功！");
            }
        }).show();
    }

}
