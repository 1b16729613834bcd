// Stand-in for the qdd keyboard utilities (com.qdd.cmm.keyboardutils): an on-screen keyboard that types
// into a TextView: keys add to its end, 删除 takes off the last character, 清空 empties it; after each
// change the Cback is invoked. 完成 hides the keyboard.
package com.qdd.cmm.keyboardutils;

import android.app.Activity;
import android.widget.TextView;

public class KeyboardViewText {
    /** Whether the keyboard shows. */
    public boolean isShow;
    private final KeyPanel panel;

    public KeyboardViewText(Activity activity, final TextView textView, final Cback cback) {
        panel = new KeyPanel(activity, new KeyPanel.OnKey() {
            @Override
            public void onKey(String key) {
                CharSequence text = textView.getText();
                if (KeyPanel.DONE.equals(key)) {
                    isShow = false;
                    return;
                }
                if (KeyPanel.DELETE.equals(key)) {
                    if (text.length() == 0) return;
                    textView.setText(text.subSequence(0, text.length() - 1));
                } else if (KeyPanel.CLEAR.equals(key)) {
                    textView.setText("");
                } else {
                    textView.setText(text.toString() + key);
                }
                cback.invoke();
            }
        });
    }

    public void showKeyboard() {
        panel.show();
        isShow = true;
    }

    public void hideKeyboard() {
        panel.hide();
        isShow = false;
    }
}
