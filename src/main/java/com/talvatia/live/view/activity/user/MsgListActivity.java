/*
 * Lists the user's messages and lets the user open or delete one. Requests go out through the
 * presenter and results return through the IMsgListView methods: the list request fills the
 * adapter, a tap fetches one message by id and opens its title and content in a web view screen,
 * and a confirmed long press deletes by id and then removes the pressed row. A failure of any of
 * the three shows a centred toast with the returned message.
 */
package com.talvatia.live.view.activity.user;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.live.R;
import com.talvatia.live.adapter.MsgListAdapter;
import com.talvatia.live.dto.MsgBean;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.IMsgListPresenter;
import com.talvatia.live.view.activity.WebViewActivity;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.iview.IMsgListView;
import com.talvatia.live.view.widgets.TitleNavBar;
import com.talvatia.live.view.widgets.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息中心: a tap opens the message's content, a long press deletes it.
 */
public class MsgListActivity extends BaseActivity implements IMsgListView {

    private IMsgListPresenter mPresenter;
    private MsgListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void initPresenter() {
        // Created before initView because BaseActivity calls initPresenter first, and the item
        // listeners below call into it.
        mPresenter = new IMsgListPresenter(this);
    }

    @Override
    public void initView() {
        TitleNavBar titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftListener(view -> finish());
        titleBar.setTitle("消息中心");
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MsgListAdapter(this, new ArrayList<>());
        mAdapter.bindToRecyclerView(recyclerView);
        // Shown in place of rows whenever the adapter's data is empty, including before the first
        // response arrives.
        mAdapter.setEmptyView(View.inflate(this, R.layout.layout_empty, null));
        mAdapter.setOnItemClickListener(position -> {
            Map<String, Object> params = HttpsUtil.getCommonPostRequest();
            params.put("id", mAdapter.getItem(position).getId());
            mPresenter.getMsgInfo(params);
        });
        // The pressed position travels with the delete request and comes back in delMsgS, which
        // removes that row.
        mAdapter.setOnItemLongClickListener(position -> new CommonDialog.Builder(this).setTitle("提示")
                .setDesc("确定删除该消息吗？")
                .setButton("取消", "删除")
                .setOnClickListener((dialog, positive) -> {
                    // The dialog closes on either button; only the positive one sends the delete.
                    dialog.dismiss();
                    if (positive) {
                        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
                        params.put("id", mAdapter.getItem(position).getId());
                        mPresenter.delMsg(params, position);
                    }
                })
                .show());
    }

    @Override
    public void initData() {
        // Runs after initView, so mAdapter exists by the time getMsgSuccess is called.
        mPresenter.getMsgList(HttpsUtil.getCommonPostRequest());
    }

    @Override
    public void getMsgSuccess(List<MsgBean> lst) {
        // Replaces the whole list rather than appending to it.
        mAdapter.setNewData(lst);
    }

    @Override
    public void getMsgFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getMsgInfoSuccess(MsgBean msgBean) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", msgBean.getTitle());
        intent.putExtra("content", msgBean.getContent());
        startActivity(intent);
    }

    @Override
    public void getMsgInfoFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void delMsgS(int position) {
        mAdapter.remove(position);
    }

    @Override
    public void delMsgF(String msg) {
        ToastUtils.showCenterToast(msg);
    }
}
