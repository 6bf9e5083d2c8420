/*
 * Inflates layout_nav_bar into this RelativeLayout and exposes setters and getters for the title,
 * the left icon, the right icon, two right-hand texts and the bottom line. Only some right-hand
 * setters also make their view visible: setRightTitle shows rightTv, setRightListener2 shows
 * rightTv2 and setRightResource shows rightIv, while setRightListener only attaches a click
 * handler.
 */
package com.talvatia.live.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.live.R;

public class TitleNavBar extends RelativeLayout {


    private Context mContext;

    private View root;
    private TextView titleTv;
    private ImageView leftIv;
    private ImageView rightIv;
    private TextView rightTv;
    private TextView rightTv2;
    private TextView tvLine;


    public TitleNavBar(Context context, AttributeSet attrs) {

        super(context, attrs);

        init(context);

    }


    public TitleNavBar(Context context) {

        super(context);

        init(context);


    }

    private void init(Context context) {

        this.mContext = context;

        // With this as parent, inflate attaches the layout to this view, so the lookups below find
        // children of the inflated layout.
        root = View.inflate(context, R.layout.layout_nav_bar, this);
        titleTv = root.findViewById(R.id.tv_action_bar_title);
        leftIv = root.findViewById(R.id.iv_actionbar_left);

        rightIv = root.findViewById(R.id.iv_actionbar_right);

        rightTv = root.findViewById(R.id.tv_actionbar_right);

        rightTv2 = root.findViewById(R.id.tv_actionbar_right_2);

        tvLine = root.findViewById(R.id.line_actionbar);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Besides setting the text, it makes rightTv visible.
     */
    public void setRightTitle(String title) {
        rightTv.setText(title);
        rightTv.setVisibility(VISIBLE);
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public TextView getRightTv2() {
        return rightTv2;
    }


    public ImageView getRightIv() {
        return rightIv;
    }

    public void setLeftListener(OnClickListener clickListener) {
        leftIv.setOnClickListener(clickListener);
    }

    public void setRightListener2(OnClickListener clickListener) {

        rightTv2.setOnClickListener(clickListener);

        rightTv2.setVisibility(VISIBLE);
    }

    /**
     * Attaches only the click handler; the icon's image and visibility stay as they are until
     * setRightResource.
     */
    public void setRightListener(OnClickListener clickListener) {

        rightIv.setOnClickListener(clickListener);

    }

    public void setRightResource(int resourceId) {

        rightIv.setImageResource(resourceId);

        rightIv.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE hides the line but keeps its space in the layout, unlike GONE.
     */
    public void hintBgLine() {
        tvLine.setVisibility(INVISIBLE);
    }


}
