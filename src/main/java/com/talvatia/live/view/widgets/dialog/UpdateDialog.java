/*
 * Builds a full-screen update prompt: the constructor inflates the layout and sizes the dialog,
 * setUpdateBean fills the texts and button actions from the server's version data, and show()
 * displays it. setUpdateBean must run before show(), or the buttons have no click actions. Passing
 * null to setUpdateBean fails in initData when the version is read.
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
import com.talvatia.live.dto.UpdateBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.utils.DownloadAppUtils;
import com.talvatia.live.utils.DensityUtils;

public class UpdateDialog {

    public static final class Builder {

        private Context mContext;
        private final Dialog dialog;
        private TextView mTvContent;
        private TextView mTvTitle;
        private TextView mTvConfirm;
        private TextView mTvCancel;
        private UpdateBean mUpdateBean;

        public Builder(Context context) {
            this.mContext = context;
            // A null root means the layout's own root layout parameters are dropped, so the window
            // attributes below set the size.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvConfirm = view.findViewById(R.id.tv_confirm);
            mTvCancel = view.findViewById(R.id.tv_cancel);

            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = 0;
            // Fill the whole screen
            wl.width = DensityUtils.getScreenWidth(context);
            wl.height = DensityUtils.getScreenHeight(context);
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }


        public Builder setUpdateBean(UpdateBean updateBean){
            mUpdateBean = updateBean;
            // Calling this again resets the texts and replaces both click listeners.
            initData();
            return this;
        }

        private void initData() {
            // 102 is the version code of this build
            if (102 >= mUpdateBean.getAndroid_version()){
                mTvTitle.setText("当前版本为最新版本！");
                // In this branch the cancel button keeps its layout visibility and gets no
                // listener.
                mTvConfirm.setOnClickListener(view -> {
                    dialog.dismiss();
                });
            }else{
                mTvTitle.setText("发现新版本，为了您更好的使用软件请下载更新！");
                mTvContent.setText("(如果安装失败请到应用市场手动更新)");
                // The cancel button is made visible only when an update is offered.
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setOnClickListener(view -> {
                    dialog.dismiss();
                });
                mTvConfirm.setOnClickListener(view -> {
                    // The download URL is the host URL followed by the server's path, and the file
                    // is saved as demo.apk.
                    DownloadAppUtils.downloadForAutoInstall(mContext,
                            NetworkMaster.getInstance().getHostUrl() + mUpdateBean.getAndroid_download_url(),
                            "demo.apk",
                            mUpdateBean.getName());
                    // The dialog closes right after the download starts, without waiting for it to
                    // finish.
                    dialog.dismiss();
                });
            }
        }

        public Builder show() {
            dialog.show();
            return this;
        }

    }

}
