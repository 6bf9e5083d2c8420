package com.talvatia.live.view.widgets;

import android.text.TextWatcher;

/**
 * TextWatcher with empty before/on hooks, so callers only write afterTextChanged.
 */
public abstract class MyTextWatcher implements TextWatcher {

    /**
     * These two hooks do nothing, so subclasses only implement afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
