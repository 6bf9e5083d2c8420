/*
 * Drives a course search screen: text submitted through the search widget, the selected price tab
 * and a page counter are packed into a request map by loadData and handed to CoursePresenter,
 * whose success and failure callbacks fill or roll back the paged result list. A history panel and
 * a result panel swap visibility depending on whether a search key is present. Search history is
 * fetched from SearchHistoryPresenter on start, after every successful course list response and
 * after a delete. Tapping a history tag copies its text into the search box. mPage, mSelectTab and
 * mSearchKey are the shared state that every request reads.
 */
package com.talvatia.live.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvatia.live.R;
import com.talvatia.live.adapter.CourseListAdapter;
import com.talvatia.live.dto.CommonBean;
import com.talvatia.live.dto.CourseBean;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.CoursePresenter;
import com.talvatia.live.presenter.SearchHistoryPresenter;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.iview.ICourseView;
import com.talvatia.live.view.iview.ISearchHistoryView;
import com.talvatia.live.view.widgets.ChooseTabView;
import com.talvatia.live.view.widgets.SearchEditView;
import com.talvatia.live.view.widgets.TitleNavBar;
import com.talvatia.live.view.widgets.dialog.CommonDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        ICourseView, ISearchHistoryView {
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.mSearchView)
    SearchEditView mSearchView;
    @BindView(R.id.cv_chooseview)
    ChooseTabView mChooseView;
    @BindView(R.id.ll_history)
    LinearLayout mLlHistory;
    @BindView(R.id.ll_result)
    LinearLayout mLlResult;
    @BindView(R.id.mTagFlowLayout)
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page index sent with each request. It starts at 1 and is reset to 1 on every new search, tab
     * change or pull-to-refresh. Load-more increments it, and it is stepped back when a later page
     * fails or comes back empty.
     */
    private int mPage = 1;
    /**
     * 为空代表全部
     * "0"是精品，“1”是免费
     */
    private String mSelectTab;
    /**
     * Index of the tab last applied. It starts at 0, the all-courses tab, so clicking that tab
     * first does nothing.
     */
    private int mCurrentPosition;
    private CoursePresenter mPresenter;
    private SearchHistoryPresenter searchHistoryPresenter;
    private CourseListAdapter mAdapter;
    /**
     * Current query text. It is null after a clear and is put into the request map as is,
     * including null.
     */
    private String mSearchKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CoursePresenter(this, this);
        searchHistoryPresenter = new SearchHistoryPresenter(this);
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> finish());
        mSearchView.setSearchVisibility();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter = new CourseListAdapter(this, new ArrayList<>(), 1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        View view = View.inflate(this, R.layout.layout_search_empty, null);
        mAdapter.setEmptyView(view);
        // Opens the detail screen for the tapped course, passing its id and its list position as
        // extras.
        mAdapter.setOnItemClickListener(position -> {
            CourseListBean.DataBean item = mAdapter.getItem(position);
            Intent intent = new Intent(SearchActivity.this, CourseDetailActivity.class);
            intent.putExtra("mCourseId", item.getId());
            intent.putExtra("position", position);
            startActivity(intent);
        });
        mSearchView.setOnSearchClickListener(new SearchEditView.OnSearchClickListener() {

            @Override
            public void onSearchClick(String key) {
                mSearchKey = key;
                mPage = 1;
                if (TextUtils.isEmpty(mSearchKey)) {
                    mLlHistory.setVisibility(View.VISIBLE);
                    mLlResult.setVisibility(View.GONE);
                    mAdapter.clear();
                } else {
                    mLlHistory.setVisibility(View.GONE);
                    mLlResult.setVisibility(View.VISIBLE);
                    loadData();
                }
            }

            @Override
            public void onClear() {
                mSearchKey = null;
                mLlHistory.setVisibility(View.VISIBLE);
                mLlResult.setVisibility(View.GONE);
                mAdapter.clear();
            }
        });
        mChooseView.setOnTabClickListener(new ChooseTabView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Re-clicking the selected tab is ignored, so no duplicate request is sent.
                // Positions map as 0 to null, 1 to "0" and 2 to "1"; any other position keeps the
                // previous filter.
                if (mCurrentPosition == position) {
                    return;
                }
                mCurrentPosition = position;
                if (position == 0) {//全部
                    mSelectTab = null;
                } else if (position == 1) {//精品
                    mSelectTab = "0";
                } else if (position == 2) {//免费
                    mSelectTab = "1";
                }
                mPage = 1;
                loadData();
            }
        });
    }

    @Override
    public void initData() {
        searchHistoryPresenter.getSearchHistory();
    }

    /**
     * Builds the request from the common POST parameters plus page, search and, only when a tab
     * other than all is selected, is_free. For example, page 2 on the second tab sends page=2 and
     * is_free="0".
     */
    private void loadData() {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("page", mPage);
        if (!TextUtils.isEmpty(mSelectTab)) {
            map.put("is_free", mSelectTab);
        }
        map.put("search", mSearchKey);
        mPresenter.getCourseList(map);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances before the request is sent; the response handlers undo the step if nothing new
        // arrives.
        mPage++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        loadData();
    }

    @Override
    public void getCourseListS(CourseListBean bean) {
        // Both finish calls run whichever gesture started the request, so the refresh header and
        // the load-more footer are both released.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
        if (bean.getList() != null) {
            // Page 1 replaces the list, so a new search or tab never keeps stale rows; later pages
            // append.
            if (mPage == 1) {
                mAdapter.setNewData(bean.getList());
            } else {
                if (bean.getList().isEmpty()) {//加载更多list为空
                    // An empty later page means the end was reached. Stepping mPage back makes the
                    // next load-more ask for the same page again instead of skipping ahead.
                    --mPage;
                } else {
                    mAdapter.addData(bean.getList());
                }
            }
        } else {//出现异常加载不到数据
            // A null list is handled like a failed load: page 1 stays, and later pages roll back
            // by one.
            if (mPage > 1) --mPage;
        }
        // History is reloaded after every successful list response, whether or not it had items.
        searchHistoryPresenter.getSearchHistory();
    }

    @Override
    public void getCourseListF(String msg) {
        ToastUtils.showCenterToast(msg);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // Same rollback as an empty page. If load-more raised mPage from 2 to 3 and the call
        // fails, mPage returns to 2, so a retry asks for page 3 again.
        if (mPage > 1) --mPage;
    }

    @Override
    public void getCourseS(CourseBean bean) {

    }

    @Override
    public void getCourseF(String msg) {

    }

    @Override
    public void getHistoryListS(List<CommonBean> list) {
        // Each tag is a TextView inflated from layout_tag_view showing the entry's content. The
        // adapter is replaced on every history refresh.
        mTagFlowLayout.setAdapter(new TagAdapter<CommonBean>(list) {

            @Override
            public View getView(FlowLayout parent, int position, CommonBean s) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.layout_tag_view,
                        mTagFlowLayout, false);
                String content = s.getContent();
                view.setText(content);
                return view;
            }
        });
        // Reads from the same list the adapter was built with, so positions line up. It fills the
        // search box, puts the cursor at the end, and returns true to mark the click as consumed.
        mTagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            String search = list.get(position).getContent();
            mSearchView.getEditText().setText(search);
            mSearchView.getEditText().setSelection(search.length());
            return true;
        });
    }

    @Override
    public void getHistoryListF(String msg) {

    }

    @Override
    public void delHistoryS() {
        // After a successful delete the history is fetched again so the tag layout is rebuilt.
        searchHistoryPresenter.getSearchHistory();
    }

    @Override
    public void delHistoryF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @OnClick({R.id.iv_search_history_clear})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_history_clear:
                // Deletion runs only after the user confirms. The dialog is dismissed for either
                // button, and the delete request carries only the common POST parameters.
                new CommonDialog.Builder(this).setTitle("提示").setDesc("确定删除搜索记录?")
                        .setButton("取消", "确定").setOnClickListener((d, isOk) -> {
                    if (isOk) {
                        searchHistoryPresenter.delSearchHistory(HttpsUtil.getCommonPostRequest());
                    }
                    d.dismiss();
                }).show();
                break;
        }
    }
}
