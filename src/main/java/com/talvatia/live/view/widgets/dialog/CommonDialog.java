/*
 * Centered confirm/cancel dialog configured through a chained Builder. The constructor inflates
 * dialog_common, sets the window to screen width and height, and routes both buttons to the single
 * OnClickListener, with confirm set to true or false. The setters change the title, description,
 * button labels and whether cancel is shown, and show displays it. Neither button dismisses the
 * dialog, so the listener receives the Dialog and has to close it.
 */
package com.talvatia.live.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.utils.DensityUtils;

public class CommonDialog {

    /**
     * confirm is true for tv_confirm and false for tv_cancel; the dialog is passed so the receiver
     * can dismiss it.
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

            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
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
            // The window covers the screen, and the visible box is placed by the layout itself.
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);

            lp.gravity = Gravity.CENTER;

            dialogWindow.setAttributes(lp);

            // mListener is read at click time, so setOnClickListener may be called after
            // construction, even after show.
            mTvConfirm.setOnClickListener(v -> {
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


        public Builder setTitle(String title) {

            mTvTitle.setText(title);

            return this;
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
         * GONE removes the cancel button from the layout entirely, instead of only hiding it.
         */
        public Builder setSingleBtn(boolean isSingle) {

            mTvCancel.setVisibility(isSingle ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * A null or empty label keeps the layout's text for that button; this method also makes
         * tv_desc visible, as setDesc does.
         */
        public Builder setButton(String left, String right) {

            if (!TextUtils.isEmpty(left)) {
                mTvCancel.setText(left);
            }

            if (!TextUtils.isEmpty(right)) {
                mTvConfirm.setText(right);
            }
            mTvDesc.setVisibility(View.VISIBLE);
            return this;
        }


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
