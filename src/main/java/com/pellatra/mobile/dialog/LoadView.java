/*
 * Keeps one shared loading dialog, with an animated GIF and a message, in static fields, so any
 * screen can call show() and hide() on the same instance. show() builds the dialog only when
 * nothing is cached, and hide() tears it down.
 */
package com.pellatra.mobile.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatra.mobile.R;

public class LoadView {

    static View rootView;
    static AlertDialog alertDialog;


    public static void show(Context context, String message) {
        // The view and text are built only here, so a second show() call while a dialog is cached
        // keeps the first message.
        if (rootView == null || alertDialog == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.load_view, null);
            try {
                ImageView ivImg = (ImageView) rootView.findViewById(R.id.iv_img);
                Glide.with(context).asGif().load(R.mipmap.load_img).into(ivImg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
            alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).setCancelable(true).setView(rootView).create();
            tvMsg.setText(message);
        }
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }

    }


    public static void hide() {
        if (rootView != null) {
            rootView = null;
        }
        // alertDialog is cleared only if it was showing; because rootView is always nulled, the
        // next show() still rebuilds.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
