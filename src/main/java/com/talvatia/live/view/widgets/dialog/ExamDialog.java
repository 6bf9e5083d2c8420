/*
 * Centered reminder dialog with description text and confirm/cancel buttons, built through a
 * chained Builder. The constructor inflates dialog_exam, sets the window to screen width and
 * height, and routes clicks to the OnClickListener. Tapping either tv_confirm or the description
 * reports confirm true, and tv_cancel reports false. The dialog never dismisses itself, so the
 * listener gets the Dialog to close it.
 */
package com.talvatia.live.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.utils.DensityUtils;

/**
 * 考试提醒
 */
public class ExamDialog {

    /**
     * confirm is true for tv_confirm and tv_desc and false for tv_cancel.
     */
    public interface OnClickListener {
        void onConfirm(Dialog dialog, boolean confirm);

    }

    public static final class Builder {

        private Context mContext;
        private final Dialog dialog;


        private TextView mTvDesc;
        private TextView mTvConfirm;
        private TextView mTvCancel;
        private TextView mTvTitle;

        private OnClickListener mListener;


        public Builder(Context context) {

            this.mContext = context;

            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exam, null);
            mTvTitle = contentView.findViewById(R.id.tv_title);
            mTvDesc = contentView.findViewById(R.id.tv_desc);
            mTvConfirm = contentView.findViewById(R.id.tv_confirm);
            mTvCancel = contentView.findViewById(R.id.tv_cancel);


            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(contentView);


            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            //获得dialog的layoutparam对象，设置一些属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);

            lp.gravity = Gravity.CENTER;

            dialogWindow.setAttributes(lp);

            mTvConfirm.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onConfirm(dialog, true);
                }
            });

            // The description is a second confirm target and reports exactly what tv_confirm
            // reports.
            mTvDesc.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onConfirm(dialog, true);
                }
            });

            mTvCancel.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onConfirm(dialog, false);
                }
            });
        }


        /**
         * Besides setting the text, it forces tv_desc visible.
         */
        public Builder setDesc(String desc) {

            mTvDesc.setText(desc);

            mTvDesc.setVisibility(View.VISIBLE);

            return this;
        }


        /**
         * The listener is read when a button is tapped, so it can be set after show.
         */
        public Builder setOnClickListener(OnClickListener listener) {

            this.mListener = listener;

            return this;
        }


        public Builder show() {

            dialog.show();

            return this;
        }


    }

}
