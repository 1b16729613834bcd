/*
 * Main screen of the app: a SlidingMenu whose side panel holds a MenuListFragment and whose
 * content area switches between fragments through showFragment, which hides every created fragment
 * and then adds or shows the requested one in a single transaction. onCreate builds the menu and
 * the first screen from stored preferences and a right check, and starts a timer that uploads data
 * for QianTai.getLatestBanCi() every minute. When MyApplication.isSunMiP() is true it also binds a
 * payment service, which onDestroy releases. Background work reports back through syncHandler,
 * which routes messages to dealMessage on the main thread. Back presses and an OpenCanTingEvent
 * carrying "back" both go through setBack, while the led* and displayImage helpers drive a
 * customer display, opening and closing a fresh CustomerDisplay on each call.
 */
package com.pellatra.mobile.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.IActivity;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HasRightManager;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.event.OpenCanTingEvent;
import com.pellatra.mobile.fragmnets.EmptyFragment;
import com.pellatra.mobile.fragmnets.GuQingFragment;
import com.pellatra.mobile.fragmnets.TakeOutFragment;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.print.Printer;
import com.pellatra.mobile.task.CheckPayConnect;
import com.pellatra.mobile.task.UploadClass;
import com.pellatra.mobile.tool.Enum.E_Menu;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.tool.WebManager;
import com.pellatra.reservelibrary.ReserveMainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.minipos.device.CustomerDisplay;
import com.minipos.device.SDK;
import com.orhanobut.logger.Logger;
import com.ums.AppHelper;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends MyActivity implements IActivity {

    /**
     * Milliseconds used as both the first delay and the period of the upload timer in
     * startSchdule: 60000 ms means the first upload runs one minute after onCreate and then once a
     * minute after that.
     */
    private long RefreshInterval = 60000;
    private Timer timer;
    private TimerTask task;
    /**
     * Assigned in initSlidingMenu before the first showFragment call; showFragment, setBack and
     * showMenu dereference it without a null check, so it must exist before any of them run.
     */
    private SlidingMenu menu;
    /**
     * The fragment shown for E_Menu.收银. Its concrete class (DianCaiFragment, BindYingYeFragment or
     * ZhongCanDianCaiFragment) depends on the bindingItemID preference and on which showFragment
     * overload was called, and setBack, dispatchKeyEvent and refreshYingYe branch on that class.
     */
    public MyFragment yingYeFragment;
    private BanCiListFragment banciListFragment;
    private CurrentBanCiFragment curBanciFragment;
    private DataMaintenanceFragment dataMaintenanceFragment;
    private QueryOrderFragment queryFragment;
    private ZhuoTaiFragment zhuotaiFragment;
    private ReportFragment reportFragment;
    private SettingFrament settingFragment;
    /**
     * Created once in initSlidingMenu; ShowLoadingDialog and DismissLoadingDialog do nothing while
     * it is still null.
     */
    private Dialog pDialog;
    private MemberCardFrament memberCardFrament;
    private GuQingFragment guQingFragment;
    private MemberCardChongZhiFrament memberCardChongZhiFrament;
    /**
     * Non-null only when MyApplication.isSunMiP() was true in onCreate; onDestroy makes the same
     * check before releasing it.
     */
    private CheckPayConnect checkPayConnect;
    private EmptyFragment emptyFragment;
    private TakeOutFragment takeOutFragment;
    private static final String TAG = "lil";
    private String mCustDspType = null;
    private String mLedPort = null;
    private int takeout_visiable = 0;

    String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Registers with EventBus first so OpenCanTingEvent posts are received; onDestroy unregisters
     * again. initSlidingMenu must run before anything touches menu, and startSchdule creates the
     * timer that onDestroy cancels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Log.i("cName", getClass().getName());
        initSlidingMenu();
        startSchdule();
        Common.isOnlyZiPeiSong();

        //是否是商米
        if (MyApplication.isSunMiP()) {
            // The pay service is bound only under this check, and onDestroy repeats the check
            // before calling destoryPayService, so binding and release stay paired.
            checkPayConnect = new CheckPayConnect(MainActivity.this);
            checkPayConnect.connectPayService();//绑定支付服务
        }
        // Catches Throwable rather than Exception, so Errors from the display SDK, such as linkage
        // failures, are printed and do not stop the activity from starting. ledClear and
        // ledShowLight also catch internally.
        try {
            SDK.init(this);
            ledClear();
            ledShowLight();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling and clearing the timer stops any further uploads once the activity is gone. A
        // run that is already in progress is not interrupted by cancel.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (MyApplication.isSunMiP()) {
            if (checkPayConnect != null) {
                checkPayConnect.destoryPayService();
            }
        }
    }

    /**
     * Sets the layout, builds the SlidingMenu, picks the first content screen and starts print
     * recovery. The menu field is assigned before the first showFragment call because showFragment
     * calls menu.setSlidingEnabled straight away.
     */
    private void initSlidingMenu() {
        setContentView(R.layout.activity_main);
        // configure the SlidingMenu
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        if (Tools.getPreferencesValue("pellatra", "openwmpush", false)) {
            showFragment(E_Menu.外卖接单);
        }
        // When hasRight(501) is false, the user lands on the 设置 screen. Otherwise the opencanting
        // preference chooses 中餐收银 over 收银.
        if (HasRightManager.hasRight(501)) {
            if (Tools.getPreferencesValue("pellatra", "opencanting", false))
//            中餐模式
                showFragment(E_Menu.中餐收银);
            else
                showFragment(E_Menu.收银);
        } else {
            showFragment(E_Menu.设置);
        }
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.slidingmenu_shadow);

        // With opennewview set, the offset is 85% of the first screen dimension, which is logged
        // as the width. For example, 1080 px gives (int)(1080 * 0.85) = 918 px. Without that
        // preference, a fixed dimension resource is used.
        if (Tools.getPreferencesValue("pellatra", "opennewview", false)) {
            int[] ints = Tools.getScreenDispaly(this);
            Log.w("lxl", "宽" + ints[0]);
            Log.w("lxl", "高" + ints[1]);
            menu.setBehindOffset((int) (ints[0] * 0.85));
        } else
            menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu_frame);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new MenuListFragment())
                .commit();
        //防止滑动sliding弹出
        menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return true;
            }
        });
        if (pDialog == null)
            pDialog = Tools.createLoadingDialog(this);

        // Print recovery runs off the main thread. Its boolean result is posted as what 1
        // (success) or 2 (failure) through sendMessage, so dealMessage handles it on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isOk = Printer.ResumePrintData();
                if (isOk) {
                    sendMessage(1);
                } else {
                    sendMessage(2);
                }
            }
        }).start();

    }


    /**
     * A message of exactly "back" acts like the back key. Any other message, including a null one,
     * replaces the side panel with a new MenuListFragment, so the list is rebuilt.
     */
    @Subscribe
    public void onEventMainThread(OpenCanTingEvent msg) {
        String tag = "onEventMainThread收到了消息：" + msg.getMsg();
        if (msg.getMsg() != null && msg.getMsg().equals("back")) {
            setBack();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.menu_frame, new MenuListFragment())
                    .commit();
        }
    }

    /*******************
     * 选择Fragment
     */
    public void showFragment(E_Menu name) {
        // Each call hides every created fragment, then adds the chosen one on first use or shows
        // the kept instance, all in one transaction. Because instances live in fields, switching
        // screens keeps their state. Sliding is re-enabled here, and only 收银 turns it off again.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);
        menu.setSlidingEnabled(true);
        switch (name) {
            case 外卖接单:
                Log.w("selectMenu：", "name_" + name.name());
                if (takeOutFragment == null) {
                    takeOutFragment = new TakeOutFragment();
                    ft.add(R.id.content_frame, takeOutFragment);
                } else {
                    ft.show(takeOutFragment);
                }
                break;
            case 中餐收银:
                Log.w("selectMenu：", "name_" + name.name());
                if (zhuotaiFragment == null) {
                    zhuotaiFragment = new ZhuoTaiFragment();
                    ft.add(R.id.content_frame, zhuotaiFragment);
                } else {
                    ft.show(zhuotaiFragment);
                }
                break;
            case 收银:
                Log.w("selectMenu：", "name_" + name.name());
                menu.setSlidingEnabled(false);
                // The bindingItemID preference decides the class: an empty value gives
                // DianCaiFragment, anything else gives BindYingYeFragment. If the preference has
                // changed since the fragment was made, the old instance is removed and replaced so
                // the class matches the current setting. For example, an existing DianCaiFragment
                // with bindingItemID now set becomes a new BindYingYeFragment.
                if (yingYeFragment == null) {
                    if (Tools.getPreferencesValue("pellatra", "bindingItemID", "").isEmpty())
                        yingYeFragment = new DianCaiFragment();
                    else
                        yingYeFragment = new BindYingYeFragment();
                    ft.add(R.id.content_frame, yingYeFragment);
                } else {
                    if (Tools.getPreferencesValue("pellatra", "bindingItemID", "").isEmpty() && !(yingYeFragment instanceof DianCaiFragment)) {
                        ft.remove(yingYeFragment);
                        yingYeFragment = new DianCaiFragment();
                        ft.add(R.id.content_frame, yingYeFragment);
                    } else if (!Tools.getPreferencesValue("pellatra", "bindingItemID", "").isEmpty() && !(yingYeFragment instanceof BindYingYeFragment)) {
                        ft.remove(yingYeFragment);
                        yingYeFragment = new BindYingYeFragment();
                        ft.add(R.id.content_frame, yingYeFragment);
                    } else {
                        ft.show(yingYeFragment);
                    }
                }
                break;
            case 交接班:
                /*******************
                 * 交班信息显示
                 */
                if (curBanciFragment == null) {
                    curBanciFragment = new CurrentBanCiFragment();
                    ft.add(R.id.content_frame, curBanciFragment);
                } else {
                    ft.show(curBanciFragment);
                }
                break;

            case 数据维护:
                if (dataMaintenanceFragment == null) {
                    dataMaintenanceFragment = new DataMaintenanceFragment();
                    ft.add(R.id.content_frame, dataMaintenanceFragment);
                } else {
                    ft.show(dataMaintenanceFragment);
                }
                break;

            case 历史班次:
                if (banciListFragment == null) {
                    banciListFragment = new BanCiListFragment();
                    ft.add(R.id.content_frame, banciListFragment);
                } else {
                    ft.show(banciListFragment);
                }
                break;
            case 账单查询:
                if (queryFragment == null) {
                    queryFragment = new QueryOrderFragment();
                    ft.add(R.id.content_frame, queryFragment);
                } else {
                    ft.show(queryFragment);
                }
                break;
            case 报表:
                if (reportFragment == null) {
                    reportFragment = new ReportFragment();
                    ft.add(R.id.content_frame, reportFragment);
                } else {
                    ft.show(reportFragment);
                }
                break;
            case 设置:
                if (settingFragment == null) {
                    settingFragment = new SettingFrament();
                    ft.add(R.id.content_frame, settingFragment);
                } else {
                    ft.show(settingFragment);
                }
                break;
            // Opens ReserveMainActivity with Common.domain and a cookie built from the current
            // user's cookie. No fragment is added, so the transaction carries only the hides from
            // hideFragment.
            case 库存管理:
                startActivity(new Intent(this, ReserveMainActivity.class)
                        .putExtra("url", Common.domain)
                        .putExtra("cookie", WebManager.getWebCookie(Common.getCurrentUserCookie())));
                break;
            case 会员卡发卡:
                Log.w("selectMenu：", "name_" + name.name());
                if (memberCardFrament == null) {
                    memberCardFrament = new MemberCardFrament();
                    ft.add(R.id.content_frame, memberCardFrament);
                } else {
                    ft.show(memberCardFrament);
                }
                break;
            case 会员卡充值:
                Log.w("selectMenu：", "name_" + name.name());
                if (memberCardChongZhiFrament == null) {
                    memberCardChongZhiFrament = new MemberCardChongZhiFrament();
                    ft.add(R.id.content_frame, memberCardChongZhiFrament);
                } else {
                    ft.show(memberCardChongZhiFrament);
                }
                break;

            case 沽清:
                if (guQingFragment == null) {
                    guQingFragment = new GuQingFragment();
                    ft.add(R.id.content_frame, guQingFragment);
                } else {
                    ft.show(guQingFragment);
                }
                break;
            // Starts VoucherActivity. As with 库存管理, the transaction still commits the hides, so no
            // fragment is left shown behind the new activity.
            case 验券:
                startActivity(new Intent(this, VoucherActivity.class));
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets this call run even after onSaveInstanceState, where commit
        // would throw IllegalStateException. In that case the change can be lost if the activity
        // is later restored.
        ft.commitAllowingStateLoss();
        if (menu != null)
            menu.showContent();
    }

    /*******************
     * 选择Fragment
     */
    public void showFragment(E_Menu name, Object obj) {
        // Overload that takes an extra object. For 收银 the object is passed to
        // ZhongCanDianCaiFragment; when a new one is created with yingYeFragment still null, obj
        // must be a BaseZhuoTai because it is cast for the log line. Here 外卖接单 starts TakeOutAct,
        // and 库存管理 starts ReserveMainActivity without the extras that the one-argument overload
        // adds.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);
        menu.setSlidingEnabled(true);
        switch (name) {
            case 中餐收银:
                if (zhuotaiFragment == null) {
                    zhuotaiFragment = new ZhuoTaiFragment();
                    ft.add(R.id.content_frame, zhuotaiFragment);
                } else {
                    ft.show(zhuotaiFragment);
                }
                break;
            case 收银:
                menu.setSlidingEnabled(false);
                if (yingYeFragment == null) {
                    Log.w("lxl", "yingYeFragment == null");
                    if (Tools.getPreferencesValue("pellatra", "bindingItemID", "").isEmpty()) {
                        yingYeFragment = new ZhongCanDianCaiFragment(obj);
                        BaseZhuoTai baseZhuoTai = (BaseZhuoTai) obj;
                        Log.i("lxl", baseZhuoTai.UID + "***********" + baseZhuoTai.ZTName);
                    } else
                        yingYeFragment = new BindYingYeFragment();
                    ft.add(R.id.content_frame, yingYeFragment);
                } else {
                    if (Tools.getPreferencesValue("pellatra", "bindingItemID", "").isEmpty() && !(yingYeFragment instanceof ZhongCanDianCaiFragment)) {
                        Log.w("lxl", "yingYeFragment != null1");
                        ft.remove(yingYeFragment);
                        yingYeFragment = new ZhongCanDianCaiFragment(obj);
                        ft.add(R.id.content_frame, yingYeFragment);
                    } else if (!Tools.getPreferencesValue("pellatra", "bindingItemID", "").isEmpty() && !(yingYeFragment instanceof BindYingYeFragment)) {
                        Log.w("lxl", "yingYeFragment != null2");
                        ft.remove(yingYeFragment);
                        yingYeFragment = new BindYingYeFragment();
                        ft.add(R.id.content_frame, yingYeFragment);
                    } else {
                        Log.w("lxl", "yingYeFragment != null3");
                        // Even when the class already matches, an existing ZhongCanDianCaiFragment
                        // is removed and rebuilt with the new obj, so the screen reflects the
                        // object just passed rather than one kept from an earlier call. A
                        // BindYingYeFragment is simply shown.
                        if (yingYeFragment instanceof ZhongCanDianCaiFragment) {
                            ft.remove(yingYeFragment);
                            yingYeFragment = new ZhongCanDianCaiFragment(obj);
                            ft.add(R.id.content_frame, yingYeFragment);
                        } else {
                            ft.show(yingYeFragment);
                        }
                    }
                }
                break;
            case 交接班:
                /*******************
                 * 交班信息显示
                 */
                if (curBanciFragment == null) {
                    curBanciFragment = new CurrentBanCiFragment();
                    ft.add(R.id.content_frame, curBanciFragment);
                } else {
                    ft.show(curBanciFragment);
                }
                break;
            case 数据维护:
                if (dataMaintenanceFragment == null) {
                    dataMaintenanceFragment = new DataMaintenanceFragment();
                    ft.add(R.id.content_frame, dataMaintenanceFragment);
                } else {
                    ft.show(dataMaintenanceFragment);
                }
                break;
            case 历史班次:
                if (banciListFragment == null) {
                    banciListFragment = new BanCiListFragment();
                    ft.add(R.id.content_frame, banciListFragment);
                } else {
                    ft.show(banciListFragment);
                }
                break;
            case 账单查询:
                if (queryFragment == null) {
                    queryFragment = new QueryOrderFragment();
                    ft.add(R.id.content_frame, queryFragment);
                } else {
                    ft.show(queryFragment);
                }
                break;
            case 报表:
                if (reportFragment == null) {
                    reportFragment = new ReportFragment();
                    ft.add(R.id.content_frame, reportFragment);
                } else {
                    ft.show(reportFragment);
                }
                break;
            case 设置:
                if (settingFragment == null) {
                    settingFragment = new SettingFrament();
                    ft.add(R.id.content_frame, settingFragment);
                } else {
                    ft.show(settingFragment);
                }
                break;
            case 会员卡发卡:
                if (memberCardFrament == null) {
                    memberCardFrament = new MemberCardFrament();
                    ft.add(R.id.content_frame, memberCardFrament);
                } else {
                    ft.show(memberCardFrament);
                }
                break;
            case 会员卡充值:
                if (memberCardChongZhiFrament == null) {
                    memberCardChongZhiFrament = new MemberCardChongZhiFrament();
                    ft.add(R.id.content_frame, memberCardChongZhiFrament);
                } else {
                    ft.show(memberCardChongZhiFrament);
                }
                break;

            case 沽清:
                if (guQingFragment == null) {
                    guQingFragment = new GuQingFragment();
                    ft.add(R.id.content_frame, guQingFragment);
                } else {
                    ft.show(guQingFragment);
                }
                break;
            case 验券:
                startActivity(new Intent(this, VoucherActivity.class));
                break;
            case 库存管理:
                startActivity(new Intent(this, ReserveMainActivity.class));
                break;
            case 外卖接单:
                startActivity(new Intent(this, TakeOutAct.class));
                break;
            default:
                break;
        }
        // Unlike the one-argument overload, this uses commit, which throws IllegalStateException
        // if it is called after onSaveInstanceState.
        ft.commit();
        if (menu != null)
            menu.showContent();
    }

    /**
     * Hides every fragment that has been created, leaving the caller to show or add exactly one
     * afterwards. takeOutFragment is hidden only while isVisible() is true; the others are hidden
     * whenever they are non-null.
     */
    public void hideFragment(FragmentTransaction ft) {
        if (yingYeFragment != null)
            ft.hide(yingYeFragment);
        if (curBanciFragment != null)
            ft.hide(curBanciFragment);
        if (dataMaintenanceFragment != null)
            ft.hide(dataMaintenanceFragment);
        if (banciListFragment != null)
            ft.hide(banciListFragment);
        if (queryFragment != null)
            ft.hide(queryFragment);
        if (zhuotaiFragment != null)
            ft.hide(zhuotaiFragment);
        if (reportFragment != null)
            ft.hide(reportFragment);
        if (settingFragment != null)
            ft.hide(settingFragment);
        if (memberCardFrament != null)
            ft.hide(memberCardFrament);
        if (memberCardChongZhiFrament != null)
            ft.hide(memberCardChongZhiFrament);
        if (guQingFragment != null)
            ft.hide(guQingFragment);
        if (takeOutFragment != null && takeOutFragment.isVisible())
            ft.hide(takeOutFragment);
    }

    /**
     * Casts yingYeFragment to DianCaiFragment before calling refreshData, so the current instance
     * must be that class. When no fragment has been created yet, the call does nothing.
     */
    public void refreshYingYe() {
        if (yingYeFragment != null)
            ((DianCaiFragment) yingYeFragment).refreshData();
    }

    @Override
    public void onBackPressed() {
        setBack();
    }

    /**
     * Checks in order: an open side menu is closed; a non-hidden ZhongCanDianCaiFragment returns
     * to 中餐收银; a DianCaiFragment that exists but is not visible is brought back with 收银; a created
     * but not visible settings fragment is shown; otherwise the app exits. For example, from 报表
     * with a hidden DianCaiFragment, back shows 收银. Pressing back again there, with no settings
     * fragment ever created, exits.
     */
    private void setBack() {
        if (menu.isMenuShowing())
            menu.showContent();
        else if (yingYeFragment != null && !yingYeFragment.isHidden() && yingYeFragment instanceof ZhongCanDianCaiFragment)
            showFragment(E_Menu.中餐收银);
        else if (yingYeFragment != null && !yingYeFragment.isVisible() && yingYeFragment instanceof DianCaiFragment)
            showFragment(E_Menu.收银);
        else if (settingFragment != null && !settingFragment.isVisible())
            showFragment(E_Menu.设置);
        else
            Tools.ExitApp(this);
    }

    /**
     * Toggles the side panel. When the panel is closed, this opens it. When it is open, this first
     * re-enables sliding, which the 收银 screen turns off, and then closes the panel with dissMenu.
     */
    public void showMenu() {
        if (!menu.isMenuShowing()) {
            menu.showMenu();
        } else {
            menu.setSlidingEnabled(true);
            menu.dissMenu();
        }
    }

    public SlidingMenu getMenu() {
        return menu;
    }

    /**
     * Runs on the main thread through syncHandler. Only codes 1 and 2 from print recovery are
     * handled: 1 is ignored and 2 shows a toast. Any other code has no effect.
     */
    @Override
    protected void dealMessage(Message msg) {
        // 1：恢复打印成功，2：恢复打印失败
        switch (msg.what) {

            case 1:
                break;
            case 2:
                Tools.ShowToast(this, "恢复打印操作失败", false);
                break;
        }
    }


    /**
     * Posts through syncHandler, so callers on worker threads, such as the print-recovery thread,
     * reach dealMessage on the handler's thread instead of their own.
     */
    @Override
    protected void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        syncHandler.sendMessage(msg);
    }

    @Override
    protected void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        syncHandler.sendMessage(msg);
    }

    /**
     * Built with the no-argument Handler constructor during field initialization, so it binds to
     * the Looper of the thread constructing the activity, the main thread. Any exception thrown by
     * dealMessage is swallowed here, so that message is dropped without ending the app.
     */
    protected Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                dealMessage(msg);
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Both dialog calls depend on pDialog, which initSlidingMenu creates. Before that point they
     * do nothing.
     */
    @Override
    public void ShowLoadingDialog() {
        if (pDialog != null)
            pDialog.show();
    }

    @Override
    public void DismissLoadingDialog() {
        if (pDialog != null)
            pDialog.dismiss();
    }

    /**
     * Timer runs the task on its own background thread, first after RefreshInterval and then every
     * RefreshInterval. It passes the latest BanCi's UID, or an empty string when getLatestBanCi
     * returns null. The catch inside run matters: an exception escaping a TimerTask ends the Timer
     * thread and would stop all later uploads.
     */
    void startSchdule() {//定时上传最新班次的数据
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    UploadClass upload = new UploadClass(MainActivity.this);
                    upload.UploadData(QianTai.getLatestBanCi() == null ? "" : QianTai.getLatestBanCi().UID);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        timer.schedule(task, RefreshInterval, RefreshInterval);
    }

    /**
     * Dexter listener that splits a report into granted and denied responses and hands each one to
     * its handler. When a rationale should be shown, it just continues the request without showing
     * anything.
     */
    private MultiplePermissionsListener mPermissionsListenerAll = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report != null) {
                List<PermissionGrantedResponse> granted =
                        report.getGrantedPermissionResponses();//请求到的权限
                List<PermissionDeniedResponse> denied =
                        report.getDeniedPermissionResponses();//拒绝的权限
                if (granted != null && granted.size() > 0) {
                    for (PermissionGrantedResponse permission : granted) {
                        dealWithPermissionGranted(permission);
                    }
                }
                if (denied != null && denied.size() > 0) {
                    for (PermissionDeniedResponse permission : denied) {
                        dealWithPermissionDenied(permission);
                    }
                }
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                       PermissionToken token) {
            token.continuePermissionRequest();//继续进行权限请求
        }
    };

    /**
     * Only a permanently denied permission with a non-empty name produces a toast. A null
     * response, an empty name, or a denial that can still be asked again does nothing.
     */
    private void dealWithPermissionDenied(PermissionDeniedResponse permission) {
        if (permission == null || TextUtils.isEmpty(permission.getPermissionName())) {

        } else {
            if (permission.isPermanentlyDenied()) {
                Toast.makeText(this, "权限关闭部分功能无法使用", Toast.LENGTH_SHORT).show();
            }

        }

    }

    private void dealWithPermissionGranted(PermissionGrantedResponse permission) {
        if (permission != null && TextUtils.isEmpty(permission.getPermissionName())) {

        }
    }

    /**
     * While a DianCaiFragment is the current, non-hidden yingYeFragment, every key event is also
     * fed to DianCaiFragment.analysisKeyEvent. The event still goes to super, so normal key
     * handling, including back, continues.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (yingYeFragment != null && !yingYeFragment.isHidden() && yingYeFragment instanceof DianCaiFragment) {
            DianCaiFragment.analysisKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Each customer-display helper opens a fresh CustomerDisplay, does its work and closes the
     * display in finally, so no handle is kept between calls. Any Throwable along the way is only
     * printed, and closing happens only if newInstance returned one.
     */
    public void ledClear() {
        CustomerDisplay customerDisplay = null;
        try {
            customerDisplay = CustomerDisplay.newInstance();
            customerDisplay.clear();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (customerDisplay != null) {
                customerDisplay.close();
            }
        }
    }


    public void ledReset() {
        CustomerDisplay customerDisplay = null;
        try {
            customerDisplay = CustomerDisplay.newInstance();
            customerDisplay.reset();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (customerDisplay != null) {
                customerDisplay.close();
            }
        }
    }

    /**
     * Writes message entries 0 to 3 to display rows 0 to 3, so the list needs at least four
     * entries. With fewer, get throws, the catch prints the error, and rows already written stay
     * on screen. The display is cleared twice: once by ledClear on its own handle and again here.
     */
    public void ledShowAll(List<String> message) {
        ledClear();
        CustomerDisplay customerDisplay = null;
        try {
            customerDisplay = CustomerDisplay.newInstance();
            customerDisplay.clear();
            for (int i = 0; i < 4; i++) {
                customerDisplay.setCursorPos(i, 0);
                customerDisplay.write(message.get(i));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (customerDisplay != null) {
                customerDisplay.close();
            }
        }
    }

    /**
     * Clears the whole display before writing, so after the call only the given row shows text.
     */
    public void ledShowString(int line, String message) {
        CustomerDisplay customerDisplay = null;
        try {
            customerDisplay = CustomerDisplay.newInstance();
            customerDisplay.clear();
            customerDisplay.setCursorPos(line, 0);
            customerDisplay.write(message);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (customerDisplay != null) {
                customerDisplay.close();
            }
        }

    }

    /**
     * Clears through ledClear on a separate handle, then writes the text on a new handle without
     * setting a cursor position first.
     */
    public void ledShowString(String message) {
        ledClear();
        CustomerDisplay customerDisplay = null;
        try {
            customerDisplay = CustomerDisplay.newInstance();
            customerDisplay.write(message);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (customerDisplay != null) {
                customerDisplay.close();
            }
        }
    }

    /**
     * The value from getBacklight is not used; only setBacklight(true) changes the display.
     */
    public void ledShowLight() {
        CustomerDisplay customerDisplay = null;
        try {
            customerDisplay = CustomerDisplay.newInstance();
            customerDisplay.getBacklight();
            customerDisplay.setBacklight(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (customerDisplay != null) {
                customerDisplay.close();
            }
        }
    }

    /**
     * Returns without touching the display unless bitmap is non-null and exactly 1024 bytes long.
     * Otherwise it clears the display, draws the image from row 0, column 0, and writes info
     * starting at row 3.
     */
    public void displayImage(byte[] bitmap, String info) {
        if (bitmap == null) {
            return;
        }
        if(bitmap.length != 1024) {
            return;
        }
        CustomerDisplay customerDisplay = null;
        try {
            customerDisplay = CustomerDisplay.newInstance();
            customerDisplay.clear();
            customerDisplay.setCursorPos(0, 0);
            customerDisplay.displayImage(bitmap);
            customerDisplay.setCursorPos(3, 0); //set the cursor position at line 3
            customerDisplay.write(info);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (customerDisplay != null) {
                customerDisplay.close();
            }
        }
    }
    /**
     * Handles only request codes 1000 and 1001, and in both cases it only logs. For 1000, a
     * successful result is parsed with AppHelper.filterTransResult and five fields are logged; for
     * 1001, the resultCode extra is logged. A missing Intent or a result other than RESULT_OK is
     * logged as a warning.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1000 == requestCode) {
            Log.d(TAG, "resultCode" + resultCode);
            if (RESULT_OK == resultCode) {
                if(data!= null) {
                    StringBuilder sb = new StringBuilder();
                    Map<String, String> map = AppHelper.filterTransResult(data);
                    sb.append("appName:" + map.get("appName") + "\r\n");
                    sb.append("transId:" + map.get("transId") + "\r\n");
                    sb.append("resultCode:" + map.get("resultCode") + "\r\n");
                    sb.append("resultMsg:" + map.get("resultMsg") + "\r\n");
                    sb.append("transData:" + map.get("transData") + "\r\n");
                    Log.d(TAG, "result" + sb.toString());
                    Log.w(TAG, "result" + sb.toString());
                } else {
                    Log.w(TAG, "Intent is null");
                }

            } else {
                Log.w(TAG, "resultCode is not RESULT_OK");
            }
        } else if (1001 == requestCode) {
            Log.d(TAG, "resultCode" + resultCode);
            if (RESULT_OK == resultCode) {
                if(data != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("resultCode:" + data.getStringExtra("resultCode"));
                    Log.d(TAG, "result" + sb.toString());
                    Log.w(TAG, "result" + sb.toString());
                } else {
                    Log.w(TAG, "Intent is null");
                }

            } else {
                Log.w(TAG, "resultCode is not RESULT_OK");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds only a log line after the default state saving done by super.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.w("MainActivity___onSaveInstanceState");
    }

    /**
     * Satisfies IActivity by returning this activity as the Context.
     */
    @Override
    public Context getContext() {
        return MainActivity.this;
    }
}
