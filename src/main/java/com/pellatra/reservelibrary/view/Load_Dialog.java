/*
 * Shows and hides one app-wide, non-cancelable loading dialog with an animated GIF and a hint
 * text. Each showLoadDialog call builds a fresh dialog and stores it in the static field, and
 * hideLoadDialog dismisses whichever dialog that field last held.
 */
package com.pellatra.reservelibrary.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellatra.reservelibrary.R;
import com.cunoraz.gifview.library.GifView;

public class Load_Dialog {
    private static AlertDialog dialog;
    public static void showLoadDialog(Context context , String hint){
        View loadView = LayoutInflater.from(context).inflate(R.layout.load_dialog,null);
         dialog = new AlertDialog.Builder(context,R.style.MyDialog).setView(loadView).create();
        GifView load = (GifView) loadView.findViewById(R.id.iv_load);
        load.setGifResource(R.drawable.load);
        TextView tv_data_hint = (TextView) loadView.findViewById(R.id.tv_data_hint);
        tv_data_hint.setText(hint);
        // Back presses and outside taps cannot close it, so hideLoadDialog is the way to remove
        // it.
        dialog.setCancelable(false);
        if(!dialog.isShowing())
        dialog.show();
    }
    public static void hideLoadDialog(){
        // Calling hide before any show does nothing.
        if(dialog==null){
            return ;
        }
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
