/*
 * Centered dialog with one text field, configured through a chained Builder. The constructor
 * inflates dialog_common_input, sets the window to screen width and height, and wires confirm to
 * report the field's current text and cancel to report null. Setters configure the title, hint,
 * initial text, input type with a length limit, button labels and cancel visibility. Neither
 * button dismisses the dialog, so the listener gets the Dialog to close it.
 */
package com.talvatia.live.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.live.R;
import com.talvatia.live.utils.DensityUtils;
import com.talvatia.live.utils.InputFilterUtils;

public class CommonInputDialog {

    public interface OnClickListener {
        /**
         * text is the field content, possibly empty, when confirm is true, and null when confirm
         * is false.
         */
        void onConfirm(Dialog dialog, boolean confirm, String text);

    }

    public static final class Builder {

        private EditText mEtContent;
        private TextView mTvConfirm;
        private TextView mTvCancel;
        private TextView mTvTitle;

        private OnClickListener mListener;

        private Context mContext;
        private final Dialog dialog;


        public Builder(Context context) {

            this.mContext = context;

            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_input, null);
            mTvTitle = contentView.findViewById(R.id.tv_title);
            mEtContent = contentView.findViewById(R.id.et_connect);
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

            // The text is read at the moment of the click, so it reflects any edits the user made.
            mTvConfirm.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onConfirm(dialog, true, mEtContent.getText().toString());
                }
            });

            mTvCancel.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onConfirm(dialog, false, null);
                }
            });
        }


        public Builder setTitle(String title) {

            mTvTitle.setText(title);

            return this;
        }


        public Builder setHint(String hint) {

            mEtContent.setHint(hint);

            return this;
        }

        /**
         * Null or empty content leaves the field unchanged; otherwise the cursor moves to the end,
         * so "abc" puts it at index 3.
         */
        public Builder setText(String content) {
            if (!TextUtils.isEmpty(content)) {
                mEtContent.setText(content);
                mEtContent.setSelection(content.length());
            }
            return this;
        }

        /**
         * setFilters replaces any filters already on the field with a LengthFilter of maxLength
         * characters and the filter from InputFilterUtils. TextView applies filters in setText, so
         * calling setText after this shortens longer text to maxLength.
         */
        public Builder setInputType(int type,int maxLength) {

            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength), InputFilterUtils.getNoSpaceFilter()};
            mEtContent.setFilters(filters);
            mEtContent.setInputType(type);

            return this;
        }

        public Builder setSingleBtn(boolean isSingle) {

            mTvCancel.setVisibility(isSingle ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * A null or empty label keeps the layout's text; unlike CommonDialog, this does not touch
         * any other view.
         */
        public Builder setButton(String left, String right) {

            if (!TextUtils.isEmpty(left)) {
                mTvCancel.setText(left);
            }

            if (!TextUtils.isEmpty(right)) {
                mTvConfirm.setText(right);
            }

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
