package com.talvatia.live.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberUtil {

    /** True for an empty or zero amount such as "0", "0.00"; the server sends prices as text. */
    public static boolean isZero(String number) {
        // Text that is not a number throws NumberFormatException.
        return TextUtils.isEmpty(number) || new BigDecimal(number.trim()).signum() == 0;
    }
}
