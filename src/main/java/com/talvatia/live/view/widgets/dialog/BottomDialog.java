/*
 * Builds a bottom-anchored, full-width dialog from R.layout.dialog_bottom and fills its ListView
 * with the given strings. initDialog configures it; showDialog and dismissDialog just forward to
 * the Dialog created with the R.style.ShareDialog theme.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.utils.DensityUtils;

/**
 * Bottom sheet with a list of choices and a cancel button; the listener closes it when it wants.
 */
public class BottomDialog {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    private final Context mContext;
    private final Dialog mDialog;

    public BottomDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.ShareDialog);
    }

    /**
     * A null title hides the title row; a null cancel text keeps "取消".
     */
    public void initDialog(String title, String cancel, String[] items, OnItemClickListener listener) {
        // Inflated with no parent, so the window width set below decides the sheet's width, not
        // the layout root's params.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        ListView listView = contentView.findViewById(R.id.lv_items);
        // TextUtils.isEmpty treats an empty title like null, so "" hides the row too.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }
        tvCancel.setOnClickListener(v -> mDialog.dismiss());
        listView.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_bottom_dialog, items));
        // Each tap on a row calls the listener with the row view, its position in items and the
        // adapter id; listener must be non-null once a row can be tapped.
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(view, position, id));
        mDialog.setContentView(contentView);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the screen width from DensityUtils, so the sheet spans the display; the
        // height is left as the window's own.
        lp.width = DensityUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
    }

    public void showDialog() {
        mDialog.show();
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }
}
