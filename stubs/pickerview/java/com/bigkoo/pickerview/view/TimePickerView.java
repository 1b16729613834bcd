// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog with the framework's DatePicker
// (year, month, day) and 取消/确定 buttons; 确定 hands the picked day, at 00:00, to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;
    private final DatePicker picker;

    public TimePickerView(Context context, final OnTimeSelectListener listener) {
        // A centred Dialog is used here, whereas Android-PickerView by default lays its picker
        // over the bottom of the activity's window.
        dialog = new Dialog(context);
        picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        Button cancel = new Button(context);
        cancel.setText("取消");
        final Button ok = new Button(context);
        ok.setText("确定");
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(picker);
        root.addView(buttons);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dismiss();
                listener.onTimeSelect(day.getTime(), ok);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
