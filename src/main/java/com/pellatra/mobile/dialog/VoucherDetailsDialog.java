/*
 * Shows a non-cancelable popup of voucher details (user name, template, value, start and end time)
 * with a close button and an action button whose label the caller supplies. The constructor stores
 * the texts, inflates the layout into a CommonDialog sized to the screen and fills the views at
 * once, so show only has to display it. Tapping the action button closes the popup and then calls
 * the OkListener, while close only hides it.
 */
package com.pellatra.mobile.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.mobile.R;

public class VoucherDetailsDialog implements android.view.View.OnClickListener {
    private final CommonDialog commonDialog;

    private Button btn_close;
    private Button btn_user;
    private String userName;
    private String voucherTemplate;
    private String value;
    private String startTime;
    private String endTiem;
    private String btn_text;
    private OkListener okListener;


    public VoucherDetailsDialog(final Context context, final String userName, final String voucherTemplate, final String value,
                                final String startTime, final String endTiem, final String btn_text, final OkListener okListener) {
        this.userName = userName;
        this.voucherTemplate = voucherTemplate;
        this.value = value;
        this.startTime = startTime;
        this.endTiem = endTiem;
        this.btn_text = btn_text;
        this.okListener = okListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voucher_details, null);
        commonDialog = new CommonDialog(context, R.style.MyDialog);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The width is 84% of the screen. For example, 1080 pixels gives 907 after the int cast
        // truncates 907.2, and the height follows the content.
        commonDialog.setContentView(view, new LinearLayout.LayoutParams
                ((int) (width * 0.84), LinearLayout.LayoutParams.WRAP_CONTENT));
        // Back presses do not close the popup, but the two buttons do.
        commonDialog.setCancelable(false);

        // This must follow the field assignments above, since initView copies those fields into
        // the views.
        initView(view);

    }

    private TextView tv_userName;
    private TextView tv_voucherTemplate;
    private TextView tv_value;
    private TextView tv_startTime;
    private TextView tv_endTime;

    /**
     * 初始化化相关view以及设置相应状态
     */
    private void initView(View view) {

        tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        tv_userName.setText(userName);
        tv_voucherTemplate = view.findViewById(R.id.tv_voucherTemplate);
        tv_voucherTemplate.setText(voucherTemplate);
        tv_value = view.findViewById(R.id.tv_value);
        tv_value.setText(value);
        tv_startTime = view.findViewById(R.id.tv_startTime);
        // Every 'T' becomes a space, so a timestamp that joins date and time with T reads as two
        // parts. Other text containing T changes too.
        tv_startTime.setText(startTime.replace("T", " "));
        tv_endTime = view.findViewById(R.id.tv_endTime);
        tv_endTime.setText(endTiem.replace("T", " "));

        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_user = (Button) view.findViewById(R.id.btn_user);
        btn_user.setText(btn_text);
        btn_close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses and does not call okListener.
                hide();
            }
        });
        btn_user.setOnClickListener(this);

    }

    /**
     * 隐藏
     */
    private void hide() {
        if (commonDialog != null) {
            // Dismiss runs only while the popup is showing, so repeated hides do nothing.
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (commonDialog != null) {
            commonDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before OK runs, so the listener sees it already closed.
        hide();
        okListener.OK();
    }

    public interface OkListener {
        void OK();
    }
}
