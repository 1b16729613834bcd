// Stand-in for the qdd keyboard utilities (com.qdd.cmm.keyboardutils): the on-screen keyboard that the
// keyboard views show, a popup of buttons at the bottom of the activity: digits, letters (⇧ switches
// case), 删除 (delete), 清空 (clear) and 完成 (done, which hides it). It does not take the focus.
package com.qdd.cmm.keyboardutils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

class KeyPanel {
    static final String DELETE = "删除", CLEAR = "清空", DONE = "完成";
    private static final String SHIFT = "⇧";
    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    interface OnKey {
        /** key is one character typed, or DELETE, CLEAR or DONE. */
        void onKey(String key);
    }

    private final Activity activity;
    private final PopupWindow window;
    private final List<Button> letters = new ArrayList<>();
    private boolean upperCase;

    KeyPanel(Activity activity, final OnKey onKey) {
        this.activity = activity;
        LinearLayout keys = new LinearLayout(activity);
        keys.setOrientation(LinearLayout.VERTICAL);
        keys.setBackgroundColor(0xFFDDDDDD);
        for (int r = 0; r < ROWS.length; r++) {
            LinearLayout row = new LinearLayout(activity);
            for (char c : ROWS[r].toCharArray()) {
                Button b = key(row, String.valueOf(c), onKey);
                if (Character.isLetter(c)) letters.add(b);
            }
            if (r == 2) key(row, DELETE, onKey);
            if (r == 3) {
                key(row, SHIFT, onKey);
                key(row, CLEAR, onKey);
                key(row, DONE, onKey);
            }
            keys.addView(row, new LinearLayout.LayoutParams(-1, -2));
        }
        window = new PopupWindow(keys, -1, -2, false);
    }

    private Button key(LinearLayout row, String label, final OnKey onKey) {
        final Button b = new Button(activity);
        b.setText(label);
        b.setAllCaps(false);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = b.getText().toString();
                if (SHIFT.equals(key)) {
                    upperCase = !upperCase;
                    for (Button l : letters) {
                        String s = l.getText().toString();
                        l.setText(upperCase ? s.toUpperCase() : s.toLowerCase());
                    }
                    return;
                }
                if (DONE.equals(key)) hide();
                onKey.onKey(key);
            }
        });
        row.addView(b, new LinearLayout.LayoutParams(0, -2, 1));
        return b;
    }

    void show() {
        final View root = activity.getWindow().getDecorView();
        if (root.getWindowToken() != null) {
            window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            return;
        }
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!window.isShowing() && !activity.isFinishing()) window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    void hide() {
        window.dismiss();
    }
}
