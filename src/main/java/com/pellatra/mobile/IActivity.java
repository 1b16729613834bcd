/*
 * A screen that background tasks can drive: show or dismiss its loading dialog, and reach its
 * Context.
 */
package com.pellatra.mobile;

import android.content.Context;

/**
 * 能显示加载框的界面，供后台任务使用
 */
public interface IActivity {
    void ShowLoadingDialog();

    void DismissLoadingDialog();

    Context getContext();
}
