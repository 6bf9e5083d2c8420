/*
 * Shows a paged, pull-to-refresh list of live items for one tab type and opens LiveActivity when
 * an item is tapped. The type is stored in the arguments by getInstance, read in initView and
 * mapped to a request flag in loadData. Pull-to-refresh resets mPage to 1 and load-more advances
 * it. LivePresenter reports back through getLiveListS or getLiveListF, which replace or append the
 * adapter data and roll mPage back when a later page fails or brings nothing.
 */
package com.talvatia.live.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talvatia.live.R;
import com.talvatia.live.adapter.LiveListAdapter;
import com.talvatia.live.dto.LiveInfoBean;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.LivePresenter;
import com.talvatia.live.view.activity.LiveActivity;
import com.talvatia.live.view.base.BaseFragment;
import com.talvatia.live.view.iview.ILiveView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveInnerFragment extends BaseFragment implements ILiveView {

    /**
     * Bundle key under which getInstance stores the tab type and initView reads it back.
     */
    public static final String TYPE = "type";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * One-based page number sent with each request; it is advanced before a load-more request and
     * moved back after a failed or empty later page, so it then points at the last page that added
     * items.
     */
    private int mPage = 1;
    private LiveListAdapter mAdapter;
    private int mType;
    private LivePresenter mPresenter;



    /**
     * Keeps the type in the fragment arguments rather than a field, so it is still there when the
     * fragment is recreated from saved state.
     */
    public static LiveInnerFragment getInstance(int type) {
        LiveInnerFragment liveInnerFragment = new LiveInnerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        liveInnerFragment.setArguments(bundle);
        return liveInnerFragment;
    }


    @Override
    protected void onVisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_inner;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because loadData reads mType and mPresenter, which are both set
        // there.
        initView();
        loadData();
    }

    /**
     * 加载列表数据
     */
    private void loadData() {
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("page", mPage);
        // Maps the tab type to the request flag: type 0 sends 1, type 1 sends 0, and any other
        // type keeps the default 2.
        int flag = 2;
        switch (mType) {
            case 0:
                flag = 1;
                break;
            case 1:
                flag = 0;
                break;
        }
        params.put("flag", flag);
        mPresenter.getLiveList(params);
    }


    private void initView() {
        // A missing argument falls back to type 0, which loadData sends as flag 1.
        mType = getArguments().getInt(TYPE, 0);
        mPresenter = new LivePresenter(this);
        mAdapter = new LiveListAdapter(getActivity(), new ArrayList<>(), mType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.bindToRecyclerView(mRecyclerView);

        View view = View.inflate(getActivity(), R.layout.layout_empty, null);
        mAdapter.setEmptyView(view);

        // Passes the tab type and the tapped item's id to LiveActivity.
        mAdapter.setOnItemClickListener(position -> {
            LiveInfoBean item = mAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), LiveActivity.class);
            intent.putExtra("mPageType", mType);
            intent.putExtra("mLiveId", item.getId());
            startActivity(intent);
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                loadData();
                // The indicator is closed after a fixed one second, not when the response arrives.
                new Handler().postDelayed(refreshLayout::finishLoadMore, 1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                loadData();
                new Handler().postDelayed(refreshLayout::finishRefresh, 1000);
            }
        });

    }


    @Override
    public void getLiveListS(List<LiveInfoBean> data) {
        if (data != null) {
            // Page 1 replaces the whole list, so a refresh drops old items. A later empty page
            // undoes the increment: with mPage at 3 and no items it falls back to 2, and the next
            // load-more asks for page 3 again.
            if (mPage == 1) {
                mAdapter.setNewData(data);
            } else {
                if (data.isEmpty()) {
                    mPage--;
                } else {
                    mAdapter.addData(data);
                }
            }
        } else {
            // A null result on page 1 leaves both the list and mPage unchanged.
            if (mPage > 1) {
                mPage--;
            }
        }
    }

    @Override
    public void getLiveListF(String msg) {
        ToastUtils.showCenterToast(msg);
        // The check keeps mPage from dropping below 1 when the first page fails.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void getLiveInfoS(LiveInfoBean data) {

    }

    @Override
    public void getLiveInfoF(String msg) {

    }

    @Override
    public void getUserSigS(String data) {

    }

    @Override
    public void getUserSigF(String msg) {

    }
}
