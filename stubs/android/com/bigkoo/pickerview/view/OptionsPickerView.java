// Stands in for Android-PickerView's options picker: a bottom dialog of three linked wheels (the
// second follows the first, the third the first two) whose confirm reports the three positions.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<String> options1;
    private List<List<String>> options2;
    private List<List<List<String>>> options3;

    public OptionsPickerView(OptionsPickerBuilder b) {
        dialog = new Dialog(b.context);
        // The library shows its picker inside the activity's own view unless it is asked for a
        // dialog; this stub always uses a Dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(b.context);
        TextView cancel = button(b, "取消");
        TextView title = button(b, b.title);
        TextView confirm = button(b, "确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        View divider = new View(b.context);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout row = new LinearLayout(b.context);
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = new NumberPicker(b.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Colour and size reach the wheels only on Android 10 and up, where NumberPicker has
            // those setters; the library's own wheels take them on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(b.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize, b.context.getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        wheels[0].setOnValueChangedListener((p, old, value) -> fill(1));
        wheels[1].setOnValueChangedListener((p, old, value) -> fill(2));
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            b.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView button(OptionsPickerBuilder b, String text) {
        TextView view = new TextView(b.context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, b.context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public void setPicker(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        setValues(wheels[0], options1);
        fill(1);
    }

    // Refills the wheels from `from` on to match the choices before them, back at their first item.
    private void fill(int from) {
        int p1 = wheels[0].getValue();
        if (from <= 1) setValues(wheels[1], p1 < options2.size() ? options2.get(p1) : null);
        int p2 = wheels[1].getValue();
        List<List<String>> areas = p1 < options3.size() ? options3.get(p1) : null;
        setValues(wheels[2], areas != null && p2 < areas.size() ? areas.get(p2) : null);
    }

    private static void setValues(NumberPicker wheel, List<String> values) {
        if (values == null || values.isEmpty()) values = Collections.singletonList("");
        // The old labels must go first, or a shorter list than the current range would not fit.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.size() - 1);
        wheel.setValue(0);
        wheel.setDisplayedValues(values.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
    }

    public void show() {
        dialog.show();
    }
}
