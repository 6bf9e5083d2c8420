package com.talvatia.live.utils;

import android.text.InputFilter;

/**
 * Input filters for edit fields.
 */
public class InputFilterUtils {

    /** Drops spaces from typed or pasted text. */
    public static InputFilter getNoSpaceFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            // Returning null keeps the input as typed, while a returned string replaces it.
            return text.contains(" ") ? text.replace(" ", "") : null;
        };
    }
}
