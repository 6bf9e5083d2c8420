/*
 * The Builder owns the dialog: its constructor inflates, wires and sizes it, setCallback stores
 * where the answer goes, and show displays it.
 */
package com.talvatia.live.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvatia.live.R;
import com.talvatia.live.utils.DensityUtils;

/**
 * First-start dialog with the user agreement and privacy policy; the user has to agree or decline.
 */
public class ProtocolDialog {

    public interface Callback {
        void onResult(boolean isAgree);
    }

    public static final class Builder {

        private final Dialog mDialog;
        private Callback mCallback;

        public Builder(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_protocol, null);
            // Both buttons go through onChoice, so the dialog always closes before the answer is
            // reported.
            contentView.findViewById(R.id.tv_agree).setOnClickListener(v -> onChoice(true));
            contentView.findViewById(R.id.tv_disagree).setOnClickListener(v -> onChoice(false));

            mDialog = new Dialog(context, R.style.MyDialog);
            mDialog.setContentView(contentView);
            // Back and outside taps must not skip the choice.
            mDialog.setCancelable(false);

            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width and height are both set to the screen's, so the dialog covers the whole
            // display.
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);
            dialogWindow.setAttributes(lp);
        }

        private void onChoice(boolean isAgree) {
            mDialog.dismiss();
            // The callback is read at tap time, so setCallback may come before or after show; with
            // none set, a tap only closes the dialog.
            if (mCallback != null) {
                mCallback.onResult(isAgree);
            }
        }

        public Builder setCallback(Callback callback) {
            mCallback = callback;
            return this;
        }

        /**
         * Returns the builder so calls can be chained, e.g. new
         * Builder(ctx).setCallback(cb).show().
         */
        public Builder show() {
            mDialog.show();
            return this;
        }
    }
}
