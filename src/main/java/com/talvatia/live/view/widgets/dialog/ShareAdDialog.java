/*
 * Centered share prompt with a close icon and a share button, built through a chained Builder. The
 * constructor inflates dialog_share_ad, sets the window to screen width and height, and wires the
 * clicks. Close only dismisses. Share calls the listener and then dismisses. Touching outside the
 * content also closes the dialog.
 */
package com.talvatia.live.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.utils.DensityUtils;

public class ShareAdDialog {


    public interface OnShareClickListener {
        void onShareClick();
    }


    public static final class Builder {


        private Context mContext;

        private ImageView mIvClose;
        private TextView mTvShare;

        //dialog
        private final Dialog dialog;

        private OnShareClickListener mListener;


        public Builder(Context context) {

            this.mContext = context;

            //生成dialog
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_ad, null);

            mTvShare = contentView.findViewById(R.id.tv_fx);
            mIvClose = contentView.findViewById(R.id.iv_cancel);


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


            // Close dismisses without notifying any listener.
            mIvClose.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });


            // With no listener set, tapping share does nothing and the dialog stays open; with one
            // set, the callback runs before dismiss.
            mTvShare.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onShareClick();

                    dialog.dismiss();
                }
            });


            // Lets a touch outside the content cancel the dialog.
            dialog.setCanceledOnTouchOutside(true);
        }

        /**
         * The listener is read when share is tapped, so it may be set after show.
         */
        public Builder setOnShareClickListener(OnShareClickListener listener) {

            this.mListener = listener;

            return this;
        }

        /**
         * 显示dialog
         */
        public Builder show() {

            if (dialog != null) {
                dialog.show();
            }
            return this;
        }
    }
}
