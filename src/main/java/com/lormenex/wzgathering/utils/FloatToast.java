/*
 * Shows short text messages built from the toast_layout text view. makeText puts the text in that
 * view, stores it and the duration on a new instance, and wraps the same view in a shared system
 * Toast that is centered and short. show displays that shared Toast, so it always shows the text
 * from the most recent makeText call. Each instance also keeps overlay window parameters from its
 * constructor, plus a Handler with runnables that call updateView to attach the pending view as a
 * window and removeView to detach it.
 */
package com.lormenex.wzgathering.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenex.wzgathering.EpaySDKHelper;
import com.lormenex.wzgathering.R;

public class FloatToast {

    /**
     * 自定义消息内容。
     */
    private View nextView;
    /**
     * 当前正在显示的视图。
     */
    private View currentView;
    /**
     * 用于更新视图的定时操作。
     */
    private final Handler handler = new Handler();
    /**
     * 自定义消息显示时长。
     */
    private int duration = 2000; // 2s
    /**
     * 自定义消息在Gravity中的位置。
     */
    private int gravity = Gravity.CENTER;
    /**
     * 自定义消息在X方向上的位置。
     */
    private int offsetX;
    /**
     * 自定义消息在Y方向上的位置。
     */
    private int offsetY;
    /**
     * 自定义消息在水平方向上Margin。
     */
    private float horizontalMargin;
    /**
     * 自定义消息在垂直方向上的Margin。
     */
    private float verticalMargin;
    /**
     * WindowManager。
     */
    private WindowManager windowManager;
    /**
     * 自定义消息在WindowManager中的参数。
     */
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * 用于显示自定义消息的运行实例。
     */
    private final Runnable showRunnable = new Runnable() {
        public void run() {
            updateView();
        }
    };
    /**
     * 用于取消显示自定义消息的运行实例。
     */
    private final Runnable hideRunnable = new Runnable() {
        public void run() {
            removeView();
        }
    };

    /**
     * 系统自带消息。
     */
    private static Toast toast;

    /**
     * 创建一个自定义视图消息对象。
     *
     * @param context 上下文。
     */
    public FloatToast(Context context) {
        // Only the window parameters and window manager are set here; the pending view and
        // duration are filled in by makeText.
        initLayoutParams(context);
    }

    /**
     * 创建一个自定义视图消息对象。
     *
     * @param context  上下文。
     * @param text     消息内容。
     * @param duration 消息显示时长。
     * @return 设置完成的自定义视图消息对象。
     */
    public static FloatToast makeText(Context context, CharSequence text, int duration) {

        FloatToast result = new FloatToast(context);

        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        textView.setText(text);
        result.nextView = textView;
        // The given duration is stored only in this field; the system Toast below is set to
        // LENGTH_SHORT whatever value is passed.
        result.duration = duration;

        // The static toast is replaced on every call, so a show() on an older instance displays
        // this newest message.
        toast = new Toast(context);

        toast.setView(textView);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return result;
    }

    /**
     * 初始化消息在WindowManager中的布局参数。
     *
     * @param context 上下文。
     */
    private void initLayoutParams(Context context) {
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The overlay takes no touches and no focus, so input goes to the window beneath, and it
        // keeps the screen on while attached.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("Toast");

        // The window service is taken from the application context rather than the passed context.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 调用系统默认TOAST显示方法
     * @param txt 消息内容
     */
    public static void showToast(String txt){
        // Relies on EpaySDKHelper.context being set first; a null context makes the layout
        // inflation fail.
        FloatToast.makeText(EpaySDKHelper.context, txt,Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新视图，如果当前有显示自定义视图，则移除，显示新的自定义视图。
     */
    private void updateView() {
        // When the pending view is already the one shown, nothing happens, so running this twice
        // for one message does not add it twice.
        if (currentView != nextView) {
            //移除消息
            removeView();

            //显示消息
            currentView = nextView;

            int gravity = this.gravity;
            layoutParams.gravity = gravity;
            // Weights are set only for fill gravities; the default CENTER leaves both weights
            // unchanged.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                layoutParams.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                layoutParams.verticalWeight = 1.0f;
            }
            layoutParams.x = offsetX;
            layoutParams.y = offsetY;
            layoutParams.verticalMargin = verticalMargin;
            layoutParams.horizontalMargin = horizontalMargin;

            // A view still attached to a parent is detached first, because the window manager
            // cannot add a view that already has a parent.
            if (currentView.getParent() != null) {
                windowManager.removeView(currentView);
            }
            windowManager.addView(currentView, layoutParams);
        }
    }

    /**
     * 移除已有的自定义视图。
     */
    private void removeView() {
        if (currentView != null) {
            if (currentView.getParent() != null) {
                windowManager.removeView(currentView);
            }
            currentView = null;
        }
    }

    public void show() {
        // Displays only the shared system Toast; the window parameters and handler of this
        // instance are not used here.
        toast.show();
    }


}
