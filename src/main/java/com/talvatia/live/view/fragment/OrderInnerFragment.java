/*
 * Shows a paged order list for one of two order kinds, chosen by the type id argument.
 * onViewCreated runs initView, which reads the argument and builds the adapter and click handling,
 * and then runs loadData to request the current page through OrderPresenter. getOrderListS
 * replaces or appends the results, and both result callbacks give back the page counter when a
 * load-more brings nothing. EventBus events 18 and 19, matched against the type id, trigger
 * load-more and refresh.
 */
package com.talvatia.live.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talvatia.live.R;
import com.talvatia.live.adapter.OrderListAdapter;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.dto.OrderBean;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.OrderPresenter;
import com.talvatia.live.view.activity.CourseDetailActivity;
import com.talvatia.live.view.activity.LiveActivity;
import com.talvatia.live.view.base.BaseFragment;
import com.talvatia.live.view.iview.IOrderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单(订单列表)
 */
public class OrderInnerFragment extends BaseFragment implements IOrderView {

    public static final String TYPE_ID = "type_id";
    public static final String MODE = "mode";
    public static final String POSITION = "position";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Raised before each load-more and lowered again on an empty or failed page, so a retry asks
     * for the same page.
     */
    private int mPage = 1;
    private OrderPresenter mPresenter;
    private OrderListAdapter mAdapter;
    private int mTypeId;
    private String mIsFree;


    /**
     * The type id picks both the request type and what a tapped order opens.
     */
    public static OrderInnerFragment getInstance(int typeId) {
        OrderInnerFragment fragment = new OrderInnerFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    private void loadData() {
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("page", mPage);
        // Type id 0 is sent as request type 5 and any other id as 10; for example, a type id of 1
        // sends 10.
        request.put("type", mTypeId == 0 ? 5 : 10);
        mPresenter.getOrderList(request);
    }

    private void initView() {
        // Defaults to 0, the course-order kind, when the argument is missing.
        mTypeId = getArguments().getInt(TYPE_ID, 0);

        mPresenter = new OrderPresenter(this);
        // A rebuilt view starts with an empty list, so paging starts again from page 1.
        mPage = 1;
        mAdapter = new OrderListAdapter(getActivity(), new ArrayList<>(), mTypeId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.bindToRecyclerView(mRecyclerView);
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty, null);
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemClickListener(position -> {
            OrderBean item = mAdapter.getItem(position);
            // Course orders open the course detail screen with the order's oid as the course id
            // and a type id of -1. Any other kind opens LiveActivity with that oid as the live id.
            if (mTypeId == 0) {
                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                intent.putExtra("mCourseId", item.getOid());
                intent.putExtra("position", position);
                intent.putExtra("mTypeId", -1);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), LiveActivity.class);
                intent.putExtra("mPageType", 0);
                intent.putExtra("mLiveId", item.getOid());
                startActivity(intent);
            }
        });
    }

    /**
     * Both events carry the type id in their position field, so only the tab with that order kind
     * reacts.
     */
    @Subscribe
    @Override
    public void onMessage(MessageEvent messageEvent) {
        super.onMessage(messageEvent);
        switch (messageEvent.getType()) {
            case 18: // load more orders
                if (messageEvent.getPosition() == mTypeId) {
                    mPage++;
                    loadData();
                }
                break;
            case 19: // refresh orders
                if (messageEvent.getPosition() == mTypeId) {
                    mPage = 1;
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: mPage 2 with an empty list sets mPage back to 1, while an empty first page clears
     * the list and shows the empty view. A null list keeps the current rows.
     */
    @Override
    public void getOrderListS(List<OrderBean> list) {
        if (list != null) {
            if (mPage == 1) {
                mAdapter.setNewData(list);
            } else if (!list.isEmpty()) {
                mAdapter.addData(list);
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
     * Shows the message and gives back a load-more page, never going below 1.
     */
    @Override
    public void getOrderListF(String message) {
        ToastUtils.showCenterToast(message);
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_inner;
    }

    @Override
    protected void onVisible() {

    }
}
