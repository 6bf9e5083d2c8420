/*
 * Shows and hides the soft keyboard through the input method service, and guesses whether it is
 * open by comparing the current activity's visible window frame against its decor view height.
 */
package com.talvatia.live.network.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvatia.live.MyApplication;

public class KeyBoardUtils {

    /**
     *  打开软键盘
     */
    public static void openKeyboard(View focusView, Context context){
        // Passes SHOW_FORCED to showSoftInput, then also toggles with the same flag so the
        // keyboard appears even if the view has not taken focus yet.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     *  关闭软键盘
     */
    public static void closeKeyboard(View focusView, Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is keyed by the window token of focusView, so any view attached to the same
        // window works; flags 0 puts no restriction on which keyboard display gets hidden.
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }


    /**
     *  通过对比 纵坐标判断是否打开收集键盘
     */
    public static boolean isSoftKeyboardShowed() {
        boolean isKeyboardShowing = false;
        int rootViewHeight = MyApplication.getCurrentActivity().getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        MyApplication.getCurrentActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Treats the keyboard as open when the visible frame ends above two thirds of the decor
        // height, e.g. height 1920 gives 1280, so a frame bottom of 1000 returns true and 1920
        // returns false; multiplying before dividing keeps integer precision.
        if (rootViewHeight * 2 / 3 > r.bottom) isKeyboardShowing = true;
        return isKeyboardShowing;
    }

}
