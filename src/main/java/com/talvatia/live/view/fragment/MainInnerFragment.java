/*
 * Shows a paged list of courses in one of two modes, home or collect, picked by the arguments that
 * getInstance stores. onViewCreated first runs initView, which reads those arguments, wires the
 * adapter and the optional secondary menu, and then runs loadData. loadData builds a request from
 * mPage, mTypeId and the home-only filters, and hands it to CoursePresenter or CollectPresenter.
 * Results come back through getCourseListS or getCollectListS, which replace the list on page 1
 * and append on later pages. EventBus messages drive refresh, load-more, item removal and menu
 * syncing, and most of them are ignored unless their position or type id matches this instance.
 */
package com.talvatia.live.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.talvatia.live.R;
import com.talvatia.live.adapter.CourseListAdapter;
import com.talvatia.live.dto.CourseBean;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.CollectPresenter;
import com.talvatia.live.presenter.CoursePresenter;
import com.talvatia.live.view.activity.CourseDetailActivity;
import com.talvatia.live.view.base.BaseFragment;
import com.talvatia.live.view.iview.ICollectView;
import com.talvatia.live.view.iview.ICourseView;
import com.talvatia.live.view.widgets.SecondaryMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 课程列表(首页与收藏复用)
 */
public class MainInnerFragment extends BaseFragment implements ICourseView, ICollectView {

    public static final String MODE = "mode";
    public static final String TYPE_ID = "type_id";
    public static final String POSITION = "position";
    /**
     * Holds a JSON array string that initView parses into ChildBean entries; it is null when the
     * short getInstance overload is used.
     */
    public static final String SECONDARY_MENU = "secondary_menu";
    public static final String SECONDARY_POSITION = "secondary_position";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.smv_inner)
    SecondaryMenuView secondaryMenuView;

    /**
     * Current page, starting at 1. Load-more raises it before requesting, and the result callbacks
     * lower it again when that page brings nothing, so the next load-more asks for the same page.
     */
    private int mPage = 1;
    private CoursePresenter mPresenter;
    private CourseListAdapter mAdapter;
    private int mTypeId;
    /**
     * Index given at creation, compared with MessageEvent positions so this instance reacts only
     * to its own events, and sent back in the events it posts.
     */
    private int mPosition;
    /**
     * Index into mMenuList of the selected subclass; loadData sends a subclass id only while the
     * index is inside the list.
     */
    private int secondaryPosition;
    /**
     * Filter text taken from event 8; while it is null or empty, no is_free key is sent.
     */
    private String mIsFree;
    private PageMode mMode;
    /**
     * Stays null when the menu argument is missing or fails to parse.
     */
    private List<CourseListBean.ChildBean> mMenuList;
    private CollectPresenter mCollectPresenter;


    /**
     * Passes no menu and index 0, so the secondary menu is not set up.
     */
    public static MainInnerFragment getInstance(int typeId, int position, PageMode mode) {
        return getInstance(typeId, position, mode, null, 0);
    }

    /**
     * Arguments are kept in the fragment's Bundle so they survive re-creation; the enum is stored
     * as a Serializable.
     */
    public static MainInnerFragment getInstance(int typeId, int position, PageMode mode, String menu, int secondaryPosition) {
        MainInnerFragment fragment = new MainInnerFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_ID, typeId);
        args.putInt(POSITION, position);
        args.putString(SECONDARY_MENU, menu);
        args.putInt(SECONDARY_POSITION, secondaryPosition);
        args.putSerializable(MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initView must run first, because loadData uses the presenters and fields it sets.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    /**
     * Example: in home mode with three menu entries and secondaryPosition 1, the request carries
     * the id of the second entry as subclass_id. Collect mode sends only page and type_id. When
     * mMode is null, neither branch runs and no request is sent.
     */
    private void loadData() {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("page", mPage);
        request.put("type_id", mTypeId);
        if (PageMode.HOME.equals(mMode)) {
            if (!TextUtils.isEmpty(mIsFree)) {
                request.put("is_free", mIsFree);
            }
            // An index at or past the end of the list skips the subclass filter instead of
            // throwing.
            if (mMenuList != null && mMenuList.size() > secondaryPosition) {
                CourseListBean.ChildBean bean = mMenuList.get(secondaryPosition);
                request.put("subclass_id", bean.getId());
            }
            mPresenter.getCourseList(request, false);
        } else if (PageMode.COLLECT.equals(mMode)) {
            mCollectPresenter.getCollectList(request);
        }
    }

    /**
     * Requires the arguments Bundle written by getInstance.
     */
    private void initView() {
        mTypeId = getArguments().getInt(TYPE_ID);
        mPosition = getArguments().getInt(POSITION);
        mMode = (PageMode) getArguments().getSerializable(MODE);
        secondaryPosition = getArguments().getInt(SECONDARY_POSITION);

        // Both presenters are built in every mode; loadData decides which one is called.
        mPresenter = new CoursePresenter(this, getActivity());
        mCollectPresenter = new CollectPresenter(this);
        // A rebuilt view starts with an empty list, so paging starts again from page 1.
        mPage = 1;
        // adapter page type: 0 = home, 2 = collect
        mAdapter = new CourseListAdapter(getActivity(), new ArrayList<>(), PageMode.HOME.equals(mMode) ? 0 : 2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.bindToRecyclerView(mRecyclerView);
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty, null);
        mAdapter.setEmptyView(emptyView);

        // Passes the course id, the tapped list position and this tab's type id to the detail
        // screen.
        mAdapter.setOnItemClickListener(position -> {
            CourseListBean.DataBean bean = mAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
            intent.putExtra("mCourseId", bean.getId());
            intent.putExtra("position", position);
            intent.putExtra("mTypeId", mTypeId);
            startActivity(intent);
        });
        try {
            mMenuList = JSONArray.parseArray(getArguments().getString(SECONDARY_MENU), CourseListBean.ChildBean.class);
        } catch (Exception e) {
            // invalid menu JSON: the secondary menu stays hidden
        }
        if (mMenuList != null && mMenuList.size() > 0) {
            secondaryMenuView.setVisibility(View.VISIBLE);
            secondaryMenuView.setNewData(secondaryPosition, mMenuList);
            // A tap records the selection, posts event 24 with the index and this position, and
            // reloads from page 1.
            secondaryMenuView.setOnItemClickListener(index -> {
                secondaryPosition = index;
                EventBus.getDefault().post(new MessageEvent(24, String.valueOf(index), mPosition));
                mPage = 1;
                loadData();
            });
            // Each horizontal scroll of the menu is posted as event 32, carrying scrollX and this
            // position.
            secondaryMenuView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                EventBus.getDefault().post(
                        new MessageEvent(32, String.valueOf(scrollX), mPosition));
            });
        }


    }

    /**
     * Event 8 has no position or mode check, so every live instance resets to page 1 and reloads.
     * In collect mode the filter is stored but never sent.
     */
    @Subscribe
    @Override
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        switch (messageEvent.getType()) {
            case 8: // refresh, message carries the is_free filter
                mPage = 1;
                mIsFree = messageEvent.getMsg();
                loadData();
                break;
            case 9: // load more on home page
                if (PageMode.HOME.equals(mMode) && messageEvent.getPosition() == mPosition) {
                    mPage++;
                    loadData();
                }
                break;
            // Matched by type id rather than position; the event's position is the adapter index
            // to remove.
            case 17: // remove item from collect list
                if (PageMode.COLLECT.equals(mMode) && String.valueOf(mTypeId).equals(messageEvent.getMsg())) {
                    mAdapter.remove(messageEvent.getPosition());
                }
                break;
            case 16: // load more on collect page
                if (PageMode.COLLECT.equals(mMode) && messageEvent.getPosition() == mPosition) {
                    mPage++;
                    loadData();
                }
                break;
            // Applies the received x offset to this menu. A message that is not a number is only
            // logged.
            case 25: // scroll the secondary menu horizontally
                if (messageEvent.getPosition() == mPosition) {
                    try {
                        secondaryMenuView.scrollTo(Integer.parseInt(messageEvent.getMsg()), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Home mode only: selects the given menu index and reloads from page 1. A message that
            // is not a number leaves the old selection unchanged.
            case 23: // select a secondary menu item
                if (PageMode.HOME.equals(mMode) && messageEvent.getPosition() == mPosition) {
                    try {
                        secondaryPosition = Integer.parseInt(messageEvent.getMsg());
                        secondaryMenuView.setSelect(secondaryPosition);
                        mPage = 1;
                        loadData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Page 1 always replaces the list, and an empty list shows the empty view. Example: if mPage
     * is 3 and the list comes back empty, mPage drops to 2, so the next load-more asks for page 3
     * again. A null list keeps the data already shown.
     */
    @Override
    public void getCourseListS(CourseListBean bean) {
        if (bean.getList() != null) {
            if (mPage == 1) {
                mAdapter.setNewData(bean.getList());
            } else if (!bean.getList().isEmpty()) {
                mAdapter.addData(bean.getList());
            } else {
                mPage--;
            }
        } else {
            if (mPage > 1) {
                mPage--;
            }
        }
    }

    /**
     * Shows the error and gives back a load-more page; page 1 is never lowered below 1.
     */
    @Override
    public void getCourseListF(String message) {
        ToastUtils.showCenterToast(message);
        if (mPage > 1) {
            mPage--;
        }
    }

    /**
     * Single-course callbacks required by ICourseView; nothing is done here.
     */
    @Override
    public void getCourseS(CourseBean bean) {

    }

    @Override
    public void getCourseF(String message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_inner;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void collectF(String message) {

    }

    @Override
    public void collectS() {

    }

    /**
     * Collect results use the same CourseListBean, so they share the course list's paging rules.
     */
    @Override
    public void getCollectListS(CourseListBean bean) {
        getCourseListS(bean);
    }

    @Override
    public void getCollectListF(String msg) {
        // Shares the course list's failure handling, so a failed load-more gives back its page.
        getCourseListF(msg);
    }

    /**
     * Chooses which presenter loadData calls, the adapter type, and which events apply.
     */
    public enum PageMode {
        HOME, COLLECT
    }
}
