/*
 * Screen where the user types feedback and submits it. The text field gets an input filter from
 * InputFilterUtils, and the submit button is enabled only while the field is non-empty. Pressing
 * submit sends the text through FeedbackPresenter. The presenter answers through feedbackS, which
 * shows a success toast and closes the screen, or through feedbackF, which shows its message and
 * keeps the screen open.
 */
package com.talvatia.live.view.activity.user;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.talvatia.live.R;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.FeedbackPresenter;
import com.talvatia.live.utils.InputFilterUtils;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.iview.IFeedbackView;
import com.talvatia.live.view.widgets.MyTextWatcher;
import com.talvatia.live.view.widgets.TitleNavBar;

import java.util.Map;

public class FeedbackActivity extends BaseActivity implements IFeedbackView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    private FeedbackPresenter mPresenter;

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> finish());
        mTitleBar.setTitle("意见反馈");
        // setFilters replaces any filters the layout set, such as a max length, with this single
        // filter.
        InputFilter[] filters = {InputFilterUtils.getNoSpaceFilter()};
        mEtContent.setFilters(filters);
        mEtContent.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked; the filter decides which characters can reach the
                // field at all.
                mTvSubmit.setEnabled(!TextUtils.isEmpty(editable.toString()));
            }
        });
        mTvSubmit.setOnClickListener(view -> {
            // Starts from the shared common request map and adds the content exactly as typed,
            // without trimming.
            Map<String, Object> params = HttpsUtil.getCommonPostRequest();
            params.put("content", mEtContent.getText().toString());
            mPresenter.feedback(params);
        });
    }

    @Override
    protected void initPresenter() {
        // The presenter takes this activity as its view and reports back through feedbackS or
        // feedbackF.
        mPresenter = new FeedbackPresenter(this);
    }

    @Override
    public void feedbackS() {
        ToastUtils.showCenterToast("提交成功");
        finish();
    }

    @Override
    public void feedbackF(String msg) {
        ToastUtils.showCenterToast(msg);
    }
}
