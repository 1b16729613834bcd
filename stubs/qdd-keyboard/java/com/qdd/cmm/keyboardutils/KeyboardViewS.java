// Stand-in for the qdd keyboard utilities (com.qdd.cmm.keyboardutils): an on-screen keyboard that types
// into the EditText given by setmEditText, at its cursor: 删除 deletes the selection or the character
// before the cursor, 清空 empties it, 完成 hides the keyboard. setSystemInputGone keeps the system's soft
// keyboard from showing for an EditText.
package com.qdd.cmm.keyboardutils;

import android.app.Activity;
import android.text.Editable;
import android.widget.EditText;

public class KeyboardViewS {
    private final KeyPanel panel;
    private EditText editText;

    public KeyboardViewS(Activity activity) {
        panel = new KeyPanel(activity, new KeyPanel.OnKey() {
            @Override
            public void onKey(String key) {
                if (editText == null || KeyPanel.DONE.equals(key)) return;
                Editable text = editText.getText();
                int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
                int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
                if (KeyPanel.CLEAR.equals(key)) {
                    text.clear();
                } else if (KeyPanel.DELETE.equals(key)) {
                    if (start != end) text.delete(start, end);
                    else if (start > 0) text.delete(start - 1, start);
                } else {
                    text.replace(start, end, key);
                }
            }
        });
    }

    public void setSystemInputGone(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    public void setmEditText(EditText editText) {
        this.editText = editText;
    }

    public void showKeyboard() {
        panel.show();
    }
}
