/*
 * A search bar made of a text field, a search button and a clear button, reporting to one
 * OnSearchClickListener. Each edit stores the trimmed text in searchKey and shows the clear
 * button; the keyboard's search action and the search button both hand searchKey to the listener,
 * and clear empties the field, hides the clear button and calls onClear. searchKey stays null
 * until the first edit, so a search before any typing passes null.
 */
package com.talvatia.live.view.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.live.R;

public class SearchEditView extends LinearLayout {

    private Context mContext;
    private View root;
    private LinearLayout llRoot;
    private TextView tvSearch;
    private TextView ivClear;

    private EditText etKey;
    /**
     * Trimmed text from the last edit, e.g. "  abc " is stored as "abc"; null before any edit, so
     * onSearchClick can receive null.
     */
    private String searchKey;

    /**
     * Null until setOnSearchClickListener is called; every path checks it before calling.
     */
    private OnSearchClickListener mSearchClickListener;

    public SearchEditView(Context context) {
        super(context);
        initView(context);
    }

    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        root = View.inflate(mContext, R.layout.layout_search_view, this);
        tvSearch = root.findViewById(R.id.tv_search_view_search);
        ivClear = root.findViewById(R.id.tv_search_view_clear);
        etKey = root.findViewById(R.id.et_search_view_key);
        llRoot = root.findViewById(R.id.ll_actionbar_search_content);

        initListener();
    }

    public void setOnSearchClickListener(OnSearchClickListener l) {
        this.mSearchClickListener = l;
    }

    private void initListener() {
        etKey.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        searchKey = s.toString().trim();
                        // Shown after every change, even when the text becomes empty, so deleting
                        // the last character by hand keeps the clear button visible.
                        ivClear.setVisibility(VISIBLE);
                    }
                }
        );

        etKey.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; returning false for others lets the field handle
            // them as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (mSearchClickListener != null) {
                    mSearchClickListener.onSearchClick(searchKey);
                    // The keyboard is hidden here only when a listener exists, unlike the search
                    // button path.
                    hideInput();
                }
                return true;
            }
            return false;
        });

        ivClear.setOnClickListener(v -> {
            hideInput();
            // The watcher runs inside setText and resets searchKey to an empty string, so a later
            // search passes "" rather than the old key.
            etKey.setText("");
            // Hidden until the text changes again; setText above has already run the watcher.
            ivClear.setVisibility(GONE);
            if (mSearchClickListener != null) {
                // onClear is called after the field is emptied, so the listener sees the empty
                // field.
                mSearchClickListener.onClear();
            }
        });

        tvSearch.setOnClickListener(v -> {
            // Unlike the keyboard action, this path always hides the keyboard, even with no
            // listener set.
            hideInput();
            if (mSearchClickListener != null) {
                mSearchClickListener.onSearchClick(searchKey);
            }
        });
    }

    public void setEditHint(String hint) {
        // A null or empty hint is ignored and the current hint stays.
        if (!TextUtils.isEmpty(hint)) {
            etKey.setHint(hint);
        }
    }

    /**
     * Only makes the search button visible; nothing in this class hides it again.
     */
    public void setSearchVisibility() {
        tvSearch.setVisibility(View.VISIBLE);
    }

    public interface OnSearchClickListener {
        void onSearchClick(String key);

        void onClear();
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etKey.getWindowToken(), 0);
    }

    /**
     * Focus is requested before showing the keyboard, because showSoftInput targets the focused
     * field; false does nothing and does not hide the keyboard.
     */
    public void showInput(boolean b) {
        if (b) {
            etKey.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etKey, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Exposes the field directly, so text set by callers runs the watcher and updates searchKey
     * like a user edit.
     */
    public EditText getEditText() {
        return etKey;
    }
}
