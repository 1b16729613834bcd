/*
 * Builds a vertical, centered layout in code, with an icon above a line of text. Both constructors
 * end in the two-argument one, so creating it from code and inflating it from XML produce the same
 * two children.
 */
package com.pellatra.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示界面：一个图标加一行提示文字（无数据、加载失败等）
 */
public class AlertInfoInterface extends LinearLayout {
    private ImageView imgIcon;
    private TextView txtInfo;

    public AlertInfoInterface(Context context) {
        this(context, null);
    }

    public AlertInfoInterface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imgIcon = new ImageView(context);
        imgIcon.setImageResource(android.R.drawable.ic_dialog_info);
        // Lets the image keep its aspect ratio when SetIconWidth later forces a fixed size.
        imgIcon.setAdjustViewBounds(true);
        addView(imgIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txtInfo = new TextView(context);
        txtInfo.setGravity(Gravity.CENTER);
        addView(txtInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void SetAlertInfo(String info) {
        txtInfo.setText(info);
    }

    public void SetIconWidth(int width) {
        // Replaces the wrap-content params with a width-by-width square, so a value of 48 gives a
        // 48×48 icon.
        imgIcon.setLayoutParams(new LayoutParams(width, width));
    }
}
