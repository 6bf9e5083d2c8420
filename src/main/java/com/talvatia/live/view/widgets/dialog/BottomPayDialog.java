/*
 * Bottom payment sheet showing a cover image, name and price, where the user picks one of two
 * payment rows before confirming. Builder inflates dialog_bottom_pay, wires every click in
 * initView, then sizes the window to screen width and screen height minus the status bar. setData
 * fills the content, setCallBack registers the listener and show displays the sheet. Confirm
 * passes the chosen code to the listener (3 after tapping ll_ali, 4 after tapping ll_wx, 3 by
 * default) and then dismisses.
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

import com.bumptech.glide.Glide;
import com.talvatia.live.R;
import com.talvatia.live.utils.DensityUtils;

public class BottomPayDialog {


    /**
     * 生成dialog 的工具类
     */
    public static final class Builder {


        private Context mContext;

        private ImageView mIvCover;
        private TextView mTvName;
        private TextView mTvPrice;
        private TextView mTvPayPrice;

        private ImageView mIvAli;
        private ImageView mIvWx;

        //dialog
        private final View contentView;
        private final Dialog mDialog;

        //pay item  3是支付宝，4是微信
        private int mPayItem = 3;
        //set listener
        private ItemClickListener mListener;


        public Builder(Context context) {

            this.mContext = context;

            //生成dialog
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_pay, null);

            // initView runs before mDialog is assigned; this works because the click lambdas read
            // mDialog only when tapped, after the constructor has finished.
            initView(contentView);

            mDialog = new Dialog(context, R.style.ShareDialog);
            mDialog.setContentView(contentView);


            //将dialog对话框添加到底部
            Window dialogWindow = mDialog.getWindow();
            // BOTTOM|LEFT anchors the window to the bottom-left corner, and the width set below
            // spans the screen.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            //获得dialog的layoutparam对象，设置一些属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = DensityUtils.getScreenWidth(context);
            // Example: a 2340 px screen with an 80 px status bar gives a 2260 px tall window.
            lp.height = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context);

            dialogWindow.setAttributes(lp);


        }

        public Builder setCallBack(ItemClickListener mListener) {
            this.mListener = mListener;
            return this;
        }

        /**
         * The same price string fills both tv_price and tv_price_pay; Glide shows
         * bg_default_course while loading and when the load fails.
         */
        public Builder setData(String picUrl, String name, String price) {

            mTvName.setText(name);
            mTvPrice.setText(price);
            mTvPayPrice.setText(price);
            Glide.with(mContext).load(picUrl).error(R.mipmap.bg_default_course).placeholder(R.mipmap.bg_default_course).into(mIvCover);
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
            mTvName = contentView.findViewById(R.id.tv_name);

            mTvPrice = contentView.findViewById(R.id.tv_price);

            mTvPayPrice = contentView.findViewById(R.id.tv_price_pay);

            mIvCover = contentView.findViewById(R.id.iv_cover);

            mIvAli = contentView.findViewById(R.id.iv_ali);

            mIvWx = contentView.findViewById(R.id.iv_wx);

            // The listener is called with the current mPayItem, and the dialog is dismissed
            // whether or not a listener is set.
            contentView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {

                if (mListener != null) {
                    mListener.onPayClick(mPayItem);
                }

                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });


            contentView.findViewById(R.id.ll_ali).setOnClickListener(v -> {
                // mPayItem is what the confirm callback reports; the two check icons are only
                // switched here to mirror it, so their first state comes from the layout.
                mPayItem = 3;
                mIvAli.setImageResource(R.mipmap.ic_pay_checked);
                mIvWx.setImageResource(R.mipmap.ic_pay_uncheck);
            });


            contentView.findViewById(R.id.ll_wx).setOnClickListener(v -> {
                mPayItem = 4;
                mIvAli.setImageResource(R.mipmap.ic_pay_uncheck);
                mIvWx.setImageResource(R.mipmap.ic_pay_checked);
            });
        }


        //listener 回调
        public interface ItemClickListener {
            /**
             * let caller know which one is tapped
             */
            void onPayClick(int payItem);
        }

    }
}
