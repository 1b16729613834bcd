package com.lormenex.wzgathering.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenex.wzgathering.R;

/**
 * 正在加载转圈提示框工具类<br>
 * 类似android 的加载progressDialog，自定义一个样式。 用法示例：
 * <p/>
 * <pre>
 * <p/>
 * Dialog loadingDialog = LoadingDialogUtils.createLoadingDialog(context, &quot;正在加载..&quot;);
 * loadingDialog.show();
 * <p/>
 * loadingDialog.dismiss();
 * </pre>
 *
 */
public class LoadingDialogUtils {
    /**
     * Keeps only the latest dialog; each call replaces it, and this static field holds that
     * dialog's context for as long as it stays set.
     */
    private static Dialog loadingDialog;

    /**
     * 得到自定义的progressDialog
     *
     * @param context 上下文
     * @param msg     提示信息
     * @return 返回的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.image);
        TextView tipTextView = (TextView) v.findViewById(R.id.text);// 提示文字
        // 动画
        AnimationDrawable drawable = (AnimationDrawable) spaceshipImage.getBackground();
        // The image background in the layout must be an AnimationDrawable or this cast fails;
        // starting it here means the frames are already running when the dialog shows.
        drawable.start();
        // 提示文字
        tipTextView.setText(msg);
        // 创建自定义样式dialog
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Touching outside does not dismiss the dialog; the back key still can unless the caller
        // changes it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout);// 设置布局
        return loadingDialog;

    }

}
