/*
 * Bottom share sheet with three channel rows and a cancel button. Builder inflates dialog_share,
 * wires the clicks in initView, and anchors the window bottom-left with screen width and screen
 * height minus the status bar. Each channel row passes its BaseShareActivity.CHANNEL value (WX, QQ
 * or WEIBO) to the listener and then dismisses. Cancel only dismisses.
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
import com.talvatia.live.view.base.BaseShareActivity;

public class ShareDialog {


    /**
     * 生成dialog 的工具类
     */
    public static final class Builder {


        private Context mContext;
        //dialog
        private final View contentView;
        private final Dialog mDialog;

        //set listener
        private ItemClickListener mListener;


        public Builder(Context context) {

            this.mContext = context;

            //生成dialog
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

            // initView runs before mDialog is assigned; the lambdas read mDialog only when tapped,
            // after the constructor has finished.
            initView(contentView);

            mDialog = new Dialog(context, R.style.ShareDialog);
            mDialog.setContentView(contentView);


            //将dialog对话框添加到底部
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            //获得dialog的layoutparam对象，设置一些属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = DensityUtils.getScreenWidth(context);

            // Example: a 2340 px screen with an 80 px status bar gives a 2260 px tall window.
            lp.height = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context);

            dialogWindow.setAttributes(lp);

        }

        /**
         * The listener is read at click time, so it may be set before or after show.
         */
        public Builder setCallBack(ItemClickListener mListener) {
            this.mListener = mListener;
            return this;
        }

        /**
         * 显示dialog
         */
        public Builder show() {

            if (mDialog != null) {
                mDialog.show();
            }
            return this;
        }

        private void initView(View contentView) {
            // Cancel closes the sheet without calling the listener, so the caller is not told that
            // nothing was shared.
            contentView.findViewById(R.id.tvCancel).setOnClickListener(v -> {
                mDialog.dismiss();
            });


            // The callback runs first, and the sheet is dismissed even when no listener is set.
            contentView.findViewById(R.id.ll_share_wx).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onShareClick(BaseShareActivity.CHANNEL.WX);

                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });


            //分享到qq
            contentView.findViewById(R.id.ll_share_qq).setOnClickListener(v -> {
                // Same pattern as the WX row, reporting CHANNEL.QQ.
                if (mListener != null) {
                    mListener.onShareClick(BaseShareActivity.CHANNEL.QQ);

                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });

            //分享到微博
            contentView.findViewById(R.id.ll_share_sina).setOnClickListener(v -> {
                // Same pattern, reporting CHANNEL.WEIBO.
                if (mListener != null) {
                    mListener.onShareClick(BaseShareActivity.CHANNEL.WEIBO);

                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }

            });


        }


        //listener 回调
        public interface ItemClickListener {
            /**
             * let caller know which one is tapped
             */
            void onShareClick(BaseShareActivity.CHANNEL type);
        }

    }
}
