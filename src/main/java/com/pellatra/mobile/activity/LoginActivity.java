/*
 * Presents the sign-in screen and carries a successful login through to the main screen. onCreate
 * picks one of two layouts from the opennewview preference and requests storage and camera
 * permissions. It also sizes the logo and shows the store-number row only when Common.getStoreID()
 * is zero. login() validates the fields and starts LoginTask, whose background POST result is
 * parsed in onPostExecute into a user record saved in the "pellatra" preferences. Payment
 * connections are then opened, base data is checked or downloaded, and enterMainActivity runs only
 * from those tasks' callbacks. result() and loginMsg() repeat this post-login work for responses
 * that arrive through the NetRequestResult_Listener interface.
 */
package com.pellatra.mobile.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.JavaScriptInterop;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObserver;
import com.pellatra.mobile.model.LoginModel;
import com.pellatra.mobile.task.CheckUpdateBaseDataTask;
import com.pellatra.mobile.task.UpdataBaseDataTask;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.KivviDeviceManager;
import com.pellatra.mobile.tool.SignalAPay;
import com.pellatra.mobile.tool.SignalAPayForChongZhi;
import com.pellatra.mobile.tool.SignalRPayForSdk;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.orhanobut.logger.Logger;
import com.qdd.cmm.keyboardutils.KeyboardViewS;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONObject;

//登陆界面
public class LoginActivity extends MyActivity implements View.OnClickListener, NetRequestResult_Listener {
    /**
     * Permissions checked at startup through Dexter; the grant or denial of each one is reported
     * to mPermissionsListenerAll.
     */
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private EditText edtUser;
    private EditText edtPwd;
    private ImageView imgLogo;
    private Button btnLogin;
    private Button btnRegister;
    private Button check_up;
    private TextView txtVersionInfo;
    private TextView tvSetting;
    private ImageView imgRememberPwd;
    private AlertDialog.Builder builder;
    private LinearLayout linStore;
    private EditText edtStore;
    /**
     * Store id read once in onCreate; zero means no store is bound yet, so the store-number row
     * stays visible and must be filled in before login.
     */
    private int storeID;
    /**
     * Created only when the opennewview preference is set; it replaces the system keyboard for the
     * three input fields.
     */
    KeyboardViewS keyboardViewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When an upgrade record exists and its upgradeType is 0, automatic upgrade checks are
        // turned off; a manual check is still possible through the check_up button.
        UpgradeInfo info = Beta.getUpgradeInfo();
        Logger.w("UpgradeInfo:" + "test");
        if (info != null) {
            Logger.w("UpgradeInfo:" + info.upgradeType);
            if (info.upgradeType == 0)
                Beta.autoCheckUpgrade = false;
        }

        Common.PHONE_BRAND = MyApplication.getPhoneBrand();

        // This flag chooses the layout, the logo image, the orange background and whether the
        // custom keyboard is used, so both layouts must contain every view id looked up below.
        boolean opennewview =Tools.getPreferencesValue("pellatra", "opennewview", false);

        if (!opennewview){
            setContentView(R.layout.activity_login);
        }else {
            setContentView(R.layout.activity_login_new);
        }

        //动态请求权限
        if (!Dexter.isRequestOngoing()) {
            Dexter.checkPermissions(mPermissionsListenerAll, permissions);
        }
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        imgRememberPwd = (ImageView) findViewById(R.id.imgRememberPwd);
        tvSetting = (TextView) findViewById(R.id.tv_setting);
        tvSetting.setOnClickListener(this);
        check_up = (Button) findViewById(R.id.check_up);
        check_up.setOnClickListener(this);
        findViewById(R.id.ll_rp).setOnClickListener(this);
        // Integer arithmetic truncates at each step; for a 1920-pixel-high screen: 1920*322*2 =
        // 1236480, /5 = 247296, /375 = 659 pixels.
        int imgheight = Common.getDeviceHeight(this) * 322 * 2 / 5 / 375;//图片高度为屏幕高度的2/5再乘以322/375
        // Continuing the example, 659*395/445 = 584 pixels wide.
        int imgwidth = imgheight * 395 / 445;//宽高比为395:445
        if (!opennewview) {
            imgLogo.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.login_logo));
            findViewById(R.id.rlayout).setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
        } else {
            imgLogo.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.logo2));
        }
        ViewGroup.LayoutParams params;
        params = imgLogo.getLayoutParams();//得到logo图片的参数，在此基础上进行动态设置长宽
        params.width = imgwidth;
        params.height = imgheight;
        imgLogo.setLayoutParams(params);
        txtVersionInfo = (TextView) findViewById(R.id.txtVersionInfo);
        txtVersionInfo.setText("V" + Tools.getCurrentVersion());
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        edtUser = (EditText) findViewById(R.id.et_user);
        edtPwd = (EditText) findViewById(R.id.et_pwd);
        if (Common.isTest) {
            edtUser.setText("");
            edtPwd.setText("");
        }
        // Actions are consumed by always returning true.
        edtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // actionId 0 covers the Enter key, which arrives with a KeyEvent; only its
                // ACTION_DOWN (or a null event) triggers login, so one key press does not log in
                // twice on down and up. The keyboard's Done action also logs in.
                if ((actionId == 0 && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return true;
            }
        });
        // Passing true refills the user and password fields from the saved values when "remember
        // password" is on.
        setRememberPwdInterface(true);

        storeID = Common.getStoreID();
        linStore = (LinearLayout) findViewById(R.id.lin_store);
        edtStore = (EditText) findViewById(R.id.et_store);

        // The visibility set here is what login() and LoginTask later test to decide whether the
        // typed store number or the saved store id is used.
        if (storeID != 0) {
            linStore.setVisibility(View.GONE);
        } else {
            // With no bound store, the fields are prefilled from the ids saved after registration.
            initRegisterInfo();
        }

        if (opennewview) {
            // Each field's system keyboard is suppressed, and its focus listener points the shared
            // custom keyboard at that field before showing it, so typing goes to whichever field
            // gained focus.
            keyboardViewText = new KeyboardViewS(this);
            keyboardViewText.setSystemInputGone(edtStore);
            keyboardViewText.setSystemInputGone(edtUser);
            keyboardViewText.setSystemInputGone(edtPwd);
            edtStore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        keyboardViewText.setmEditText(edtStore);
                        keyboardViewText.showKeyboard();
                    }

                }
            });
            edtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        keyboardViewText.setmEditText(edtUser);
                        keyboardViewText.showKeyboard();
                    }

                }
            });
            edtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        keyboardViewText.setmEditText(edtPwd);
                        keyboardViewText.showKeyboard();
                    }

                }
            });


        }

        MyApplication application = (MyApplication) getApplication();

        MyApplication.initBiaoQian();
        startTiming();
    }

    /**
     * 登陆方法
     */
    private void login() {
        KivviDeviceManager.setScreenPic();

        // The store number is checked only while its row is visible; the pattern requires a
        // leading digit 1 to 9, which rejects empty text, zero and leading zeros such as "012".
        if (linStore.getVisibility() == View.VISIBLE) {
            if (edtStore.getText().toString().trim().isEmpty()) {
                Tools.ShowToast(LoginActivity.this, "请输入门店号", false);
                Tools.setOnFocused(edtStore);
                return;
            }

            if (!Tools.isValidate("^[1-9]\\d*", edtStore.getText().toString().trim())) {
                Tools.ShowToast(LoginActivity.this, "门店号必须是正整数", false);
                Tools.setOnFocused(edtStore);
                return;
            }
        } else {
            String storeid = Common.getStoreID() + "";
        }


        // Checks run in order store, user, password; the first empty field gets a toast and focus,
        // and nothing is sent.
        if (edtUser.getText().toString().trim().isEmpty()) {
            Tools.ShowToast(LoginActivity.this, "请输入用户名", false);
            Tools.setOnFocused(edtUser);
            return;
        }
        String userID = edtUser.getText().toString().trim();
        if (edtPwd.getText().toString().trim().isEmpty()) {
            Tools.ShowToast(LoginActivity.this, "请输入密码", false);
            Tools.setOnFocused(edtPwd);
            return;
        }
        String password = edtPwd.getText().toString().trim();
        //登录请求
        new LoginTask(edtUser.getText().toString().trim().toLowerCase(), edtPwd.getText().toString().trim(), linStore.getVisibility(), edtStore.getText().toString().trim()).execute();
    }

    @Override
    public void onClick(View view) {
        // Repeated taps inside Tools.isFastDoubleClick's window are dropped, which keeps a double
        // tap on login from starting two LoginTasks.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register://注册
                // Request code 0 is matched in onActivityResult to pick up the newly registered
                // store and user ids.
                startActivityForResult(new Intent(this, RegisterActivity.class), 0);
                break;
            case R.id.tv_setting://设置
                startActivity(new Intent(this, SettingAct.class));
                break;
            case R.id.ll_rp:
            case R.id.imgRememberPwd:
                // Flips the stored "isremember" flag; the false argument below only redraws the
                // check image without overwriting what the user has typed.
                Tools.savePreferences("pellatra", "isremember", !Tools.getPreferencesValue("pellatra", "isremember", false));
                setRememberPwdInterface(false);
                break;
            case R.id.check_up:
                Beta.checkUpgrade();
                break;
        }
    }

    /**
     * Reads "isremember" and sets the check image from it; ischange decides whether the saved
     * login name and password are also copied into the fields.
     */
    private void setRememberPwdInterface(boolean ischange) {
        boolean isremember = Tools.getPreferencesValue("pellatra", "isremember", false);
        if (isremember && ischange) {
            edtUser.setText(Common.getLocalSettingsString("loginuser", ""));
            edtPwd.setText(Common.getLocalSettingsString("pwd", ""));
        }
        imgRememberPwd.setImageBitmap(BitmapCache.getInstance().getRawBitmap(isremember ? R.drawable.checked : R.drawable.nochecked));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the registration screen is handled; its extras are stored
        // as regStoreID and regUserID, then initRegisterInfo copies them into the fields.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String newStoreId = data.getExtras().getString("storeid");
            String newUserId = data.getExtras().getString("userid");
            Tools.savePreferences("pellatra", "regStoreID", newStoreId);
            Tools.savePreferences("pellatra", "regUserID", newUserId);
            initRegisterInfo();
        }
    }

    /**
     * Fills the store and user fields from the registration values only while no store id is
     * bound, so a later registration does not overwrite fields for a bound store.
     */
    private void initRegisterInfo() {
        int groupId = Common.getStoreID();
        if (groupId == 0) {
            edtStore.setText(Common.getLocalSettings("regStoreID", ""));
            edtUser.setText(Common.getLocalSettings("regUserID", ""));
        }

    }

    /**
     * finish() removes the login screen so Back from the main screen does not return here.
     */
    private void enterMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back on this screen exits the app through Tools.ExitApp instead of returning to an
        // earlier screen.
        Tools.ExitApp(LoginActivity.this);
    }

    /**
     * Sends the login on a background thread and handles the reply on the UI thread; a loading
     * dialog covers the whole request.
     */
    class LoginTask extends AsyncTask<Void, Void, String> {
        String userID;
        String passwrod;
        boolean login;
        int visibility;
        String storeValue;

        public LoginTask(String userId, String password, int visibility, String storeValue) {
            this.userID = userId.trim();
            this.passwrod = password.trim();
            this.visibility = visibility;
            this.storeValue = storeValue;
        }

        @Override
        protected void onPreExecute() {
            ShowLoadingDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {
                // The password goes in the form body, out of the URL that servers and proxies log.
                List<NameValuePair> form = new ArrayList<>();
                form.add(new BasicNameValuePair("password", passwrod));
                // The store id is parsed from the typed text when the store row was visible,
                // otherwise taken from Common.getStoreID(). The user id is URL-encoded as UTF-8 so
                // characters like & or spaces cannot break the query string.
                result = WebManager.SubmitPost(Common.serverUrl + "/AjaxHandler.ashx?methodName=SysGroupUserLogin&storeID=" + ((visibility == View.VISIBLE) ? Integer.parseInt(storeValue) : Common.getStoreID()) + "&userID=" + URLEncoder.encode(userID, "UTF-8") + "&souce=3", form);
            } catch (Exception e) {
                // Any failure, including an out-of-range store number, leaves result empty, which
                // onPostExecute reports as a failed login.
                ErrorLog.writeLog("LoginTask doInBackground()", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DismissLoadingDialog();
            Log.w("lxl", "登录返回" + result);

            try {
                // An empty reply means the request failed or threw, so only a generic failure
                // toast is shown.
                if (result.isEmpty()) {
                    Tools.ShowToast(LoginActivity.this, "登录失败", false, Gravity.CENTER);
                } else {
                    JSONObject json = null;
                    // Older servers wrap the JSON in parentheses. A reply such as "({...})" is
                    // unwrapped and parsed. A reply without the opening parenthesis is shown as a
                    // message after dropping its first character.
                    if (!Common.isV2()) {
                        if (!result.startsWith("(")) {
                            Tools.ShowToast(LoginActivity.this, result.substring(1, result.length()), false, Gravity.CENTER);
                        } else {
                            json = new JSONObject(result.substring(1, result.length() - 1));
                            // A "result" field marks an error reply: when its text starts with
                            // "0", the rest is shown, and in every case the login stops here
                            // without saving anything.
                            if (json.has("result")) {
                                String tempJson = json.optString("result");
                                if (tempJson.substring(0, 1).equals("0")) {
                                    Tools.ShowToast(LoginActivity.this, tempJson.substring(1), false, Gravity.CENTER);
                                }
                                return;
                            }
                        }
                    } else {//V2流程
                        // V2 replies carry ResultCode; any nonzero code shows Message and leaves
                        // json null, so nothing is saved.
                        JSONObject obj = new JSONObject(result);
                        if (obj.getInt("ResultCode") != 0) {
                            Tools.ShowToast(LoginActivity.this, obj.getString("Message"), false, Gravity.CENTER);
                        } else {
                            String jsonArrayStr = obj.getString("Message");
                            // Keeps the text after the first ';', so a Message of "ok;0,5,x"
                            // becomes "0,5,x" for the licence check; with no ';' indexOf gives -1
                            // and the whole string is kept.
                            jsonArrayStr = jsonArrayStr.toString().substring(jsonArrayStr.indexOf(";") + 1, jsonArrayStr.length());
                            // The Data object is used only when the licence check allows login; an
                            // expired licence leaves json null.
                            if (judgeSoftValidDate(jsonArrayStr))
                                json = obj.getJSONObject("Data");
                        }
                    }

                    // Reached only with a parsed user record. The record, login name and password
                    // are saved before any connection or cookie work that follows.
                    if (json != null) {
                        Tools.savePreferences("pellatra", "user", json.toString());
                        Tools.savePreferences("pellatra", "loginuser", userID);
                        Tools.savePreferences("pellatra", "pwd", passwrod);
                        Tools.ShowToast(LoginActivity.this, "登录成功", false, Gravity.CENTER);

                        // SIGNALA_SIGNALR picks the payment channel: 0 opens the two SignalAPay
                        // connections, 1 opens none, any other value opens the SignalRPayForSdk
                        // connection.
                        if (Common.SIGNALA_SIGNALR == 0) {
                            SignalAPay.getInstance().createConnection();
                            SignalAPayForChongZhi.getInstance().createConnection();
                        } else if (Common.SIGNALA_SIGNALR == 1) {
                        } else {
                            SignalRPayForSdk.getInstance().createConnection();
                        }

                        // Copies the current user's cookie into the web view cookie store for
                        // Common.domain so web pages opened later share the login session.
                        WebManager.syncCookie(LoginActivity.this, Common.domain, WebManager.getWebCookie(Common.getCurrentUserCookie()));
                        int id = Common.getStoreID();
                        // A bound store first checks whether base data needs updating. Without
                        // one, the user is told the store data will be downloaded, and the
                        // download starts when the alert is confirmed.
                        if (id != 0) {
                            CheckUpdateBaseDataTask client = new CheckUpdateBaseDataTask(LoginActivity.this, id, new CallBack() {
                                @Override
                                public void invoke() {
                                    // The main screen opens once the base-data task reports
                                    // completion; loginSuccess runs on a separate thread so it
                                    // does not hold up the UI thread.
                                    enterMainActivity();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            JavaScriptInterop.getInstance().loginSuccess(MyApplication.getInstance().getApplicationContext());
                                        }
                                    }.start();
                                }

                                @Override
                                public void invoke(Object obj) {

                                }

                                @Override
                                public void invoke(Object... params) {

                                }
                            });
                            client.execute();
                        } else {
                            Tools.ShowAlertInfo(LoginActivity.this, "提示", "系统将为您下载门店数据，请您耐心等待！", new Tools.AlertCallback() {
                                @Override
                                public void doConfirm() {
                                    UpdataBaseDataTask task = new UpdataBaseDataTask(LoginActivity.this, new CallBack() {
                                        @Override
                                        public void invoke() {
                                            enterMainActivity();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    JavaScriptInterop.getInstance().loginSuccess(MyApplication.getInstance().getApplicationContext());

                                                }
                                            }.start();
                                        }

                                        @Override
                                        public void invoke(Object obj) {

                                        }

                                        @Override
                                        public void invoke(Object... params) {

                                        }
                                    });
                                    task.execute();
                                }
                            }).show();
                        }

                    }

                }
            } catch (Exception e) {
                // A malformed reply, such as one that is not valid JSON, ends up here and its
                // exception message is shown as a toast.
                Tools.ShowToast(LoginActivity.this, e.getMessage(), false, Gravity.CENTER);
                ErrorLog.writeLog("LoginTask onPostExecute()", e);
            }
        }

    }

    //动态权限回调接口
    private MultiplePermissionsListener mPermissionsListenerAll = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
            if (multiplePermissionsReport != null) {
                List<PermissionGrantedResponse> grantedPermissionResponses = multiplePermissionsReport.getGrantedPermissionResponses();
                List<PermissionDeniedResponse> deniedPermissionResponses = multiplePermissionsReport.getDeniedPermissionResponses();
                if (grantedPermissionResponses != null && grantedPermissionResponses.size() > 0) {
                    for (PermissionGrantedResponse grantedPermissionResponse : grantedPermissionResponses) {
                        dealWithPermissionGranted(grantedPermissionResponse);
                    }
                }
                if (deniedPermissionResponses != null && deniedPermissionResponses.size() > 0) {
                    for (PermissionDeniedResponse deniedPermissionResponse : deniedPermissionResponses) {
                        dealWithPermissionDenied(deniedPermissionResponse);
                    }
                }
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            // Continuing the token lets the system permission dialog appear again without first
            // showing an explanation screen.
            permissionToken.continuePermissionRequest();
        }
    };

    /**
     * 执行授权成功方法
     *
     * @param permissionGrantedResponse 授权成功的结果
     */
    private void dealWithPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        if (permissionGrantedResponse != null && TextUtils.isEmpty(permissionGrantedResponse.getPermissionName())) {
        }
    }

    /**
     * 执行授权有一事被拒绝方法
     *
     * @param permissionDeniedResponse 被拒绝的授权结果
     */
    private void dealWithPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        // Only permanent denials, where the system will no longer ask, produce a toast; ordinary
        // denials are silent.
        if (permissionDeniedResponse != null && !TextUtils.isEmpty(permissionDeniedResponse.getPermissionName())) {
            if (permissionDeniedResponse.isPermanentlyDenied()) {
                ToastUtil.showShort(this, "权限关闭部分功能无法使用");
            }
        }
    }

    /**
     * Reads a comma-separated licence status and returns false only for an expired licence. Text
     * with three or more fields whose first field is "0" carries a day count in its second field;
     * shorter or empty text passes.
     */
    private boolean judgeSoftValidDate(String msg) {
        if (msg != null && !msg.equals("")) {
            String[] split = msg.split(",");
            if (!(split.length > 2)) {
                return true;
            }
            if (split[0].equals("0")) {
                int i = Integer.parseInt(split[1]);
                Log.w("lxl", "diff:" + i);
                // A negative count means the licence expired that many days ago: "0,-3,x" warns of
                // 3 days overdue and blocks the login.
                if (i < 0) {
                    alert("您的门店软件许可已超过有效期" + Math.abs(i) + "天，无法正常登录，请联系客服，及时续费延期");//已过期
                    return false;
                }
                // Counts 0 to 9 allow login with a warning: 0 means today and 1 tomorrow;
                // otherwise the message shows i+1, so "0,5,x" reads 6 days. Counts of 10 or more
                // pass without any dialog.
                if (i < 10) {
                    if (i == 0) {
                        alert("您的门店软件许可今天到期，请及时续费，逾期将无法正常登录。");
                    } else if (i == 1) {
                        alert("您的门店软件许可明天到期，请及时续费，逾期将无法正常登录。");
                    } else {
                        alert("您的门店软件许可" + Math.abs(i + 1) + "天后即将到期，请及时续费，逾期将无法正常登录。");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Shows a one-button dialog; the empty listener lets the button simply close it.
     */
    private void alert(String error) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(error).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    public void result(String msg, int action) {
        // Action 2001 carries a login reply to be saved; CHECK_UP_DATA arrives from the base-data
        // check in loginMsg and leads to the update prompt.
        switch (action) {
            case 2001:
                loginMsg(msg);
                break;
            case HttpUtil.CHECK_UP_DATA:
                upBaseData("服务器端有数据需要更新，要立刻更新吗？");
                break;
        }
    }

    @Override
    public void error(Throwable throwable) {
        ToastUtil.showShort(this, throwable.getMessage());
    }

    /**
     * Asks a yes/no question; only the yes answer starts UpdataBaseDataTask, and only its
     * completion callback opens the main screen, so declining leaves the user on this screen.
     */
    private void upBaseData(String messge) {

        Tools.ShowAlertWithYesNo(this, "提示", messge, new Tools.AlertCallback() {
            @Override
            public void doConfirm() {
                UpdataBaseDataTask client1 = new UpdataBaseDataTask(LoginActivity.this, new CallBack() {
                    @Override
                    public void invoke() {
                        enterMainActivity();
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                JavaScriptInterop.getInstance().loginSuccess(MyApplication.getInstance().getApplicationContext());

                            }
                        }.start();
                    }

                    @Override
                    public void invoke(Object obj) {

                    }

                    @Override
                    public void invoke(Object... params) {

                    }
                });
                client1.execute();
            }
        });
    }

    /**
     * Does the same post-login work as LoginTask for a JSON reply already known to be a success.
     * The raw reply is saved as the user record, and the login name and password are taken from
     * the parsed LoginModel instead of the fields.
     */
    private void loginMsg(String result) {
        LoginModel loginModel = new Gson().fromJson(result, LoginModel.class);
        Tools.savePreferences("pellatra", "user", result);
        Tools.savePreferences("pellatra", "loginuser", loginModel.getUserID());
        Tools.savePreferences("pellatra", "pwd", loginModel.getPasswordBak());
        Tools.ShowToast(LoginActivity.this, "登录成功", false, Gravity.CENTER);

        if (Common.SIGNALA_SIGNALR == 0) {
            SignalAPay.getInstance().createConnection();
            SignalAPayForChongZhi.getInstance().createConnection();
        } else if (Common.SIGNALA_SIGNALR == 1) {
        } else {
            SignalRPayForSdk.getInstance().createConnection();
        }

        WebManager.syncCookie(LoginActivity.this, Common.domain, WebManager.getWebCookie(Common.getCurrentUserCookie()));
        int storeID = Common.getStoreID();
        int id = Common.getGroupID();
        Log.w("lxl", "storeID>>" + storeID + "  groupID>>" + id);
        // With a bound store the update check runs through HttpUtil, whose observer calls result()
        // with CHECK_UP_DATA; without one the download prompt is shown directly.
        if (storeID != 0) {
            new HttpUtil(null).CheckUpdateBaseData().subscribe(new MyObserver(this, this, HttpUtil.CHECK_UP_DATA));
        } else {
            upBaseData("系统将为您下载门店数据，请您耐心等待！");
        }
    }
}
