/*
 * openEditor parks the callback in a static field and starts this activity with the EditorHolder
 * in the Intent. onCreate moves the callback to the instance and inflates the holder's layout at
 * the bottom of the window. It then routes text changes and submission to the callback.
 */
package com.talvatia.live.view.widgets.floatingeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.view.widgets.MyTextWatcher;

/**
 * Input box floating over the bottom of the screen, laid out by the given EditorHolder.
 */
public class FloatEditorActivity extends Activity {

    // A callback can't travel in the Intent, so the one of the open editor is kept here.
    private static EditorCallback sCallback;
    /**
     * The callback of this editor instance, taken over from sCallback in onCreate; it may be null,
     * which every use checks.
     */
    private EditorCallback mCallback;

    public static void openEditor(Context context, EditorCallback callback, EditorHolder holder) {
        sCallback = callback;
        Intent intent = new Intent(context, FloatEditorActivity.class);
        // The holder travels as a Serializable extra under the key "holder", which onCreate reads
        // back.
        intent.putExtra("holder", holder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditorHolder holder = (EditorHolder) getIntent().getSerializableExtra("holder");
        mCallback = sCallback;
        // Clearing the static field right away means a later activity instance does not pick up
        // this callback.
        sCallback = null;
        setContentView(holder.layoutResId);
        // Full width, wrapped height and bottom gravity make the window sit along the bottom edge
        // like an input bar.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        EditText editText = findViewById(holder.editTextId);
        editText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (mCallback != null) {
                    mCallback.onTextChanged(editable.toString());
                }
            }
        });
        // A cancelViewId of 0 means the layout has no cancel view.
        if (holder.cancelViewId != 0) {
            findViewById(holder.cancelViewId).setOnClickListener(v -> finish());
        }
        findViewById(holder.submitViewId).setOnClickListener(v -> {
            String text = editText.getText().toString();
            // Whitespace-only input counts as empty and keeps the editor open; otherwise the
            // untrimmed text is submitted and the activity finishes.
            if (TextUtils.isEmpty(text.trim())) {
                ToastUtils.showCenterToast("请输入内容");
                return;
            }
            if (mCallback != null) {
                mCallback.onSubmit(text);
            }
            finish();
        });
    }
}
