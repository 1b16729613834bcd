/*
 * Base activity that drives a customer-facing second display through the DS kernel held in
 * MyApplication, and also sets up global HTTP, a loading dialog and a main-thread message handler.
 * Each display method first transfers text, a file or a file set. Then, in the success callback,
 * it sends a command that names the returned task id and picks the layout to show. Task ids saved
 * in shared preferences let the welcome image be reused, because sendImg first checks whether the
 * stored file still exists on the display. The receive and connection callbacks are added in
 * onResume and removed in onPause, only when MyApplication.isSunMi() is true. startTiming fetches
 * the server clock and hands it to TimeMyService.
 */
package com.pellatra.mobile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pellatra.mobile.activity.TimeMyService;
import com.pellatra.mobile.entities.PCTime;
import com.pellatra.mobile.tool.BitmapUtils;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.pellatra.mobile.tool.ZxingUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.sunmi.bean.SecondScreenData;
import com.sunmi.ds.data.Data;
import com.sunmi.ds.data.DataModel;
import com.sunmi.ds.data.UPacketFactory;
import com.sunmi.dsc.utils.SharedPreferencesUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.ICheckFileCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.callback.ISendFilesCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;
import sunmi.ds.data.DataPacket;

public class MyActivity extends AppCompatActivity implements IActivity {

    private Dialog pDialog;
    /**
     * Preference key under which sendFile stores the welcome image's task id; sendImg reads it
     * back to decide whether a resend is needed.
     */
    private static final String KEY_C14_PIC_WELCOME = "dsc.c14_key_c14_pic_welcome";
    /**
     * Preference key holding the task id of the latest single-image or image-set transfer.
     */
    private static final String IMGS_ID = "IMG_TEXT_ID";
    /**
     * Task whose replies mReceiveCallback matches by taskId; while this is null, incoming data is
     * ignored.
     */
    private DataPacket dsPacket;
    String jsonStr;
    /**
     * Computed once, when the activity object is constructed, from the external storage root.
     */
    String path1 = Environment.getExternalStorageDirectory().getPath() + "/small.png";


    /**
     * Builds {"title":"","content":content} and sends it as a single-text packet; a JSONException
     * is only printed, and nothing is sent then.
     */
    public void sendText(String content) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", "");
            jsonObject.put("content", content);
            String jsonStr = jsonObject.toString();
            DataPacket dsPacket = UPacketFactory.buildShowSingleText(DSKernel.getDSDPackageName(), jsonStr,null);
            MyApplication.mDSKernel.sendData(dsPacket);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendText(String title, String content) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            String jsonStr = jsonObject.toString();
            // Same JSON shape as the one-argument overload, but built with buildShowText, which
            // uses the caller's title.
            DataPacket dsPacket = UPacketFactory.buildShowText(DSKernel.getDSDPackageName(), jsonStr,null);
            MyApplication.mDSKernel.sendData(dsPacket);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendImg(final String welcomeImg) {
        long imgID = SharedPreferencesUtil.getLong(this, KEY_C14_PIC_WELCOME);
        // -1 means no stored id. For example, a stored id of 42 goes to checkFileExist(42); if the
        // display still has that file, sendWelcomeImg(42) runs without resending it.
        if (imgID == -1) {
            sendFile(welcomeImg, KEY_C14_PIC_WELCOME);
        }else {
            MyApplication.mDSKernel.checkFileExist(imgID, new ICheckFileCallback() {
                @Override
                public void onResult(boolean isExist) {
                    if (isExist) {
                        sendWelcomeImg(imgID);
                    }else {
                        sendFile(welcomeImg, KEY_C14_PIC_WELCOME);
                    }
                }

                @Override
                public void onCheckFail() {
                    // A failed check is handled like a missing file, so the image is transferred
                    // again.
                    sendFile(welcomeImg, KEY_C14_PIC_WELCOME);
                }
            });
        }
    }

    /**
     * 多张图片加文字
     */

    public void sendImg(String rotationTime, ArrayList<String> paths) {

        // rotation_time is added only when rotationTime is non-empty, so "5" becomes the number 5
        // and an empty value leaves "{}". A non-numeric string throws NumberFormatException, which
        // the JSONException catch does not handle.
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(rotationTime)) {
            try {
                jsonObject.put("rotation_time", Integer.parseInt(rotationTime));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every path is checked before anything is sent; the first missing one shows a toast and
        // returns, so a partial set is never transferred.
        for (String path : paths) {
            if (!new File(path).exists()) {
                Toast.makeText(getApplicationContext(), path+"目录文件不存在", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The id returned here is stored in taskId_sendImgsText and read by showImgs and the
        // success callback; the UI-thread runnables in these callbacks do nothing.
        taskId_sendImgsText = MyApplication.mDSKernel.sendFiles(DSKernel.getDSDPackageName(),
                jsonObject.toString(), paths, new ISendFilesCallback() {
                    @Override
                    public void onSendFileFaile(String name, int errCode, String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }

                    @Override
                    public void onSendFaile(int errCode, String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onAllSendSuccess(long taskId) {

                        // The IMAGES command is issued only after the whole set has arrived, and
                        // it points at taskId_sendImgsText rather than the callback's taskId
                        // argument.
                        showImgs();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        SharedPreferencesUtil.put(getApplicationContext(), IMGS_ID, taskId_sendImgsText);
                    }

                    @Override
                    public void onSendSuccess(String name, long taskId) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onSendProcess(String name, final long total, final long progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                });
    }

    /**
     * 一张图片+二维码
     */

    public void sendOneImg(final String filePath) {

        Log.w("devlog","DSKernel.getDSDPackageName()"+DSKernel.getDSDPackageName());
        Log.w("devlog","filePath"+filePath);

        // Transfers one file; on success it shows the file with the welcome-image layout and
        // records the task id under IMGS_ID, while failures and progress are ignored.
        MyApplication.mDSKernel.sendFile(DSKernel.getDSDPackageName(), filePath, new ISendCallback() {
            @Override
            public void onSendSuccess(long taskId) {

                showImg(taskId);
                SharedPreferencesUtil.put(getApplicationContext(), IMGS_ID, taskId);
            }

            @Override
            public void onSendFail(int errCode, String errMsg) {
            }

            @Override
            public void onSendProcess(long total, long progress) {
            }
        });
    }

    void showImg(long taskId) {

        // Passes "def" as the command's second argument, where sendWelcomeImg passes an empty
        // string for the same SHOW_IMG_WELCOME model.
        String json = UPacketFactory.createJson(DataModel.SHOW_IMG_WELCOME, "def");
        MyApplication.mDSKernel.sendCMD(DSKernel.getDSDPackageName(), json, taskId, null);
    }

    /**
     * Uses the id assigned by the multi-file sendImg, so it refers to that set only after that
     * call has run.
     */
    private void showImgs() {

        String json = UPacketFactory.createJson(DataModel.IMAGES, "");
        MyApplication.mDSKernel.sendCMD(DSKernel.getDSDPackageName(), json, taskId_sendImgsText, null);
    }

    long taskId_sendImgText;

    /**
     * Receives replies from the display, but only while the activity is between onResume and
     * onPause.
     */
    private IReceiveCallback mReceiveCallback = new IReceiveCallback() {
        @Override
        public void onReceiveData(DSData dsData) {
            if (dsPacket == null) {
                return;
            }
            long taskId = dsPacket.getData().taskId;
            Gson gson = new Gson();

            Data data = gson.fromJson(dsData.data, Data.class);

            // Only a packet whose taskId equals dsPacket's task is decoded further; its inner data
            // string is parsed a second time as SecondScreenData.
            if(taskId == dsData.taskId)
            {
                final SecondScreenData secondScreenData = gson.fromJson(data.data, SecondScreenData.class);

                // runOnUiThread posts the toast to the main thread whichever thread delivers the
                // callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyActivity.this, secondScreenData.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onReceiveFile(DSFile dsFile) {
        }

        @Override
        public void onReceiveFiles(DSFiles dsFiles) {
        }

        @Override
        public void onReceiveCMD(DSData dsData) {
        }
    };


    long taskId_sendImgsText;

    /**
     * 文本跟二维码
     *
     * @param title     标题
     * @param content   内容
     * @param qrContent 二维码内容
     */

    public void sendTextAndImg(String title, String content, String qrContent) {

        // The QR code is rendered at 100x100 and saved locally. The returned path is sent together
        // with the title/content JSON, and on success the QRCODE layout is shown for that task.
        String filePath = BitmapUtils.saveToLocal(ZxingUtil.createQRImage(qrContent,100,100));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        MyApplication.mDSKernel.sendFile(DSKernel.getDSDPackageName(), jsonStr, filePath, new ISendCallback() {

            @Override
            public void onSendSuccess(long l) {
                showQRCode(l);
            }

            @Override
            public void onSendFail(int i, String s) {

            }

            @Override
            public void onSendProcess(long l, long l1) {

            }
        });
    }

    /**
     * 文本跟二维码
     *
     * @param title   标题
     * @param content 内容
     * @param path    二维码
     */

    public void sendTextAndImg2(String title, String content, String path) {

        // Same flow as sendTextAndImg, except the caller supplies an existing image path instead
        // of a generated QR code.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        MyApplication.mDSKernel.sendFile(DSKernel.getDSDPackageName(), jsonStr, path, new ISendCallback() {

            @Override
            public void onSendSuccess(long l) {
                showQRCode(l);
            }

            @Override
            public void onSendFail(int i, String s) {

            }

            @Override
            public void onSendProcess(long l, long l1) {

            }
        });
    }

    /**
     * Shared by both text-and-image senders; it displays the transferred task with the QRCODE
     * layout.
     */
    private void showQRCode(long taskId) {

        String json = UPacketFactory.createJson(DataModel.QRCODE, "");
        MyApplication.mDSKernel.sendCMD(DSKernel.getDSDPackageName(), json, taskId, null);
    }

    long welcomeFileId;

    private void sendWelcomeImg(long taskId) {

        String json = UPacketFactory.createJson(DataModel.SHOW_IMG_WELCOME, "");
        MyApplication.mDSKernel.sendCMD(DSKernel.getDSDPackageName(), json, taskId, null);
    }

    /**
     * Sends the welcome image and records its task id under key, so that sendImg can reuse it
     * later.
     */
    private void sendFile(String path, String key) {

        File file = new File(path);
        // Directories and missing paths fall through to the "file not found" toast without sending
        // anything.
        if (file.exists() && !file.isDirectory()) {
            welcomeFileId = MyApplication.mDSKernel.sendFile(DSKernel.getDSDPackageName(), path, new ISendCallback() {

                @Override
                public void onSendSuccess(long l) {
                    // Reads the welcomeFileId field, which is assigned from sendFile's return
                    // value, rather than the callback argument l.
                    sendWelcomeImg(welcomeFileId);
                    Toast.makeText(MyActivity.this, "图片发送成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSendFail(int i, String s) {

                }

                @Override
                public void onSendProcess(long l, long l1) {

                }
            });

            // Stored as soon as sendFile returns, not in the success callback; sendImg's existence
            // check handles ids whose transfer never completed.
            SharedPreferencesUtil.put(this, key, welcomeFileId);
            return;
        }
        Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the SHOW_IMG_LIST command for the given task.
     */
    private void sendImgAndText(long taskId) {

        String json = UPacketFactory.createJson(DataModel.SHOW_IMG_LIST, "");
        MyApplication.mDSKernel.sendCMD(DSKernel.getDSDPackageName(), json, taskId, null);
    }

    /**
     * Shows the QRCODE layout for the task held in taskId_sendImgText.
     */
    private void showImg() {

        String json = UPacketFactory.createJson(DataModel.QRCODE, "");
        MyApplication.mDSKernel.sendCMD(DSKernel.getDSDPackageName(), json, taskId_sendImgText, null);

    }

    public boolean isConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is created once per activity; ShowLoadingDialog and
        // DismissLoadingDialog both do nothing while it is null.
        if(pDialog == null)
            pDialog = Tools.createLoadingDialog(this);
        Log.i("cName", this.getClass().getName());
        // OkGo is initialized again on every activity creation, and the current user's cookie is
        // captured as a common header at that moment.
        initOkGo();
    }

    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间设置
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);    //全局的读取超时时间
        // Write timeout is 16 s, against 10 s for read and connect.
        builder.writeTimeout(16000, TimeUnit.MILLISECONDS);    //全局的写入超时时间
        builder.connectTimeout( 10000, TimeUnit.MILLISECONDS);    //全局的连接超时时间

        // Cookies are kept across requests and restarts in shared preferences through
        // SPCookieStore.
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));  //使用sp保持cookie

        //https使用系统默认的证书校验

        //全局的统一请求头
        HttpHeaders headers = new HttpHeaders();
        headers.put("cookie", WebManager.handleCookie(Common.getCurrentUserCookie()));

        // With NO_CACHE, every request goes to the network, and a timed-out request is retried
        // once.
        OkGo.getInstance().init(getApplication())                       //初始化
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
                .setCacheTime(-1)   //全局统一缓存时间
                .setRetryCount(1)            //全局统一超时重连次数
                .addCommonHeaders(headers);
    }

    @Override
    public void ShowLoadingDialog() {
        if(pDialog != null)
        {
            pDialog.show();
        }
    }

    @Override
    public void DismissLoadingDialog() {
        if(pDialog != null)
        {
            pDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void checkConnect() {
        MyApplication.mDSKernel.checkConnection();
    }


    //////////////////////////////////////////////////线程处理///////////////////////////////////////////////////////////
    /**
     * 请在子类中重写dealMessage
     */
    public Handler GetHandler()
    {
        // Exposes the main handler so other code can post messages that end up in dealMessage.
        return syncHandler;
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity; any exception thrown by dealMessage is caught and dropped.
     */
    protected Handler syncHandler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            try
            {
                dealMessage(message);
            }
            catch (Exception e)
            {

            }
        }
    };

    /**
     *  发送空消息
     *  @param what int 常量
     */
    protected void sendMessage(int what)
    {
        // An empty message that carries only what; syncHandler dispatches it to dealMessage.
        Message msg = new Message();
        msg.what = what;
        syncHandler.sendMessage(msg);
    }
    /**
     *  发送携带数据的消息
     *  @param what int 常量
     *  @param object 携带的数据
     */
    protected void sendMessage(int what, Object object)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        syncHandler.sendMessage(msg);
    }
    /**
     * Does nothing by default; subclasses override it to handle the what codes sent through
     * sendMessage.
     */
    protected void dealMessage(Message message)//子类重写
    {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so the callbacks stay attached only while the activity is in the
        // foreground.
        if (MyApplication.isSunMi()){
            MyApplication.mDSKernel.removeConnCallback(MyApplication.mConnCallback);
            MyApplication.mDSKernel.removeReceiveCallback(mReceiveCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.isSunMi()){
            MyApplication.mDSKernel.addConnCallback(MyApplication.mConnCallback);
            MyApplication.mDSKernel.addReceiveCallback(mReceiveCallback);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Runs only when MyApplication.IS_ENABLE_TIME is set. The stored time_interval (with "1000"
     * passed as the default argument) is parsed into Common.Timing, and a non-numeric value throws
     * NumberFormatException before the request starts.
     */
    public  void startTiming() {
        if (MyApplication.IS_ENABLE_TIME) {
            Common.Timing = Integer.parseInt(Tools.getPreferencesValue("pellatra", "time_interval", "1000"));
            getPCTime();
        }
    }
    //获取电脑系统时间
    private void getPCTime() {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Runs on a background thread; the raw result string is passed to onPostExecute on
                // the main thread.
                String URL = Common.serverUrl + "/AjaxHandler.ashx?methodName=GetServerTimeHandler";
                String result = WebManager.ExceuteWeb(URL);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null or empty response shows the failure toast. A response that fails to parse
                // is only printed, and a non-zero result code does nothing.
                if (s != null && !s.isEmpty()) {
                    try {
                        //得到pc中的时间
                        PCTime serviceTime = new Gson().fromJson(s, PCTime.class);
                        if (serviceTime.getResultCode() == 0) {
                            String pcTime = serviceTime.getData();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The server string must match yyyy-MM-dd HH:mm:ss, read in the
                            // device's default time zone; it becomes epoch milliseconds, sent as
                            // the "time" extra.
                            long time = sdf.parse(pcTime).getTime();

                            //开启服务
                            Intent intent = new Intent(MyActivity.this, TimeMyService.class);
                            intent.putExtra("time", time);
                            // Starts TimeMyService with the server clock; a later call delivers a
                            // new start intent to the same service.
                            startService(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Tools.ShowToast(MyActivity.this, "获取pc端时间失败，无法计时", false);
                }
            }
        }.execute();
    }

}
