/*
 * Builds a QR code image file off the UI thread and hands its file name to a callback. The
 * fragment constructor also enables a loading dialog: onPreExecute shows it and onPostExecute
 * dismisses it, while the Activity constructor leaves curFragment null so no dialog appears.
 * doInBackground empties the "qrcode" directory, picks a logo drawable from payManner and writes a
 * timestamped jpg into that directory. bmpName is set on the worker thread and read in
 * onPostExecute, so the callback always gets the name chosen by this run.
 */
package com.pellatra.mobile.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.QRCodeUtil;
import com.pellatra.mobile.tool.Tools;

import java.io.File;

public class CreateQRCodeTask extends AsyncTask<Void, Void, Boolean> {

    private Activity context;
    private CallBack callback;

    private MyFragment curFragment;
    private String content;
    /**
     * Starts empty so the callback receives "" if generation fails before a name is chosen.
     */
    private String bmpName = "";
    private String payManner;

    public CreateQRCodeTask(Activity context, String content, String payMans, CallBack callback) {
        this.context = context;
        this.callback = callback;
        this.content = content;
        this.payManner = payMans;
    }

    /**
     * The fragment is kept only to drive its loading dialog; the context used for dip-to-pixel
     * conversion is its hosting activity.
     */
    public CreateQRCodeTask(MyFragment currentFragment, String content, String payMans, CallBack callback) {
        this.curFragment = currentFragment;
        this.context = currentFragment.getActivity();
        this.callback = callback;
        this.content = content;
        this.payManner = payMans;
    }

    @Override
    protected void onPreExecute() {
        if (curFragment != null) {
            curFragment.ShowLoadingDialog();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        try {
            // Clearing the directory first removes images from earlier runs; a failure here is
            // only logged and generation still goes ahead.
            try {
                File file = Common.getDefaultFileDir("qrcode");
                Tools.deleteFile(file, false);
            } catch (Exception e) {
                ErrorLog.writeLog("CreateQRCodeTask doInBackground()", e);
            }

            try {
                int logoResource = R.drawable.logo;
                // A null payManner throws here, which the inner catch logs, leaving result false;
                // any value other than the two matched strings keeps the default logo.
                if (payManner.equals("支付宝")) {
                    logoResource = R.drawable.zhifubao;
                } else if (payManner.equals("微支付")) {
                    logoResource = R.drawable.weixin2;
                }

                // The millisecond timestamp gives each run a distinct name, so a new image never
                // overwrites one a caller may still hold.
                bmpName = "qr_" + System.currentTimeMillis() + ".jpg";
                String filePath = Common.getDefaultFilePath("qrcode", bmpName);
                // Width and height are both 60dp converted to pixels for this device; result is
                // whatever the util reports for writing the file.
                result = QRCodeUtil.createQRImageWithLogo(content, Tools.dip2px(context, 60.0F), Tools.dip2px(context, 60.0F),
                        BitmapCache.getInstance().getRawBitmap(logoResource), filePath);
            } catch (Exception e) {
                ErrorLog.writeLog("CreateQRCodeTask doInBackground()", e);
            }
        } catch (Exception e) {
            ErrorLog.writeLog("CreateQRCodeTask doInBackground()", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (curFragment != null) {
            curFragment.DismissProgressDialog();
        }
        // The callback always runs, even on failure, with the success flag and a name relative to
        // the "qrcode" directory.
        if (callback != null) {
            callback.invoke(result, bmpName);
        }
    }
}
