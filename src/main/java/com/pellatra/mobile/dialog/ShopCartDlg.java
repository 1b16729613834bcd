/*
 * Shows the current order from the OrderRound singleton as a bottom-anchored cart dialog, listing
 * its dishes and settlement rows and offering remark, discount, youmian, clear and checkout
 * actions. The constructors call init, which builds and shows the dialog, binds its views, fills
 * both lists through setListView and only then calls setInterface, which uses those adapters. Each
 * sub-dialog and adapter hands back a CallBack that calls setInterface, so every change to the
 * order is redrawn from OrderRound. The checkout button runs its checks, assigns a table by the
 * configured mode, then calls operateJieSuan. That method either completes a fully paid order with
 * CompleteOrderTask or hands off to ChoosePayDialog.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.PopRemarksInputUtil;
import com.pellatra.mobile.activity.DianCaiFragment;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.adapter.CartDishAdapter;
import com.pellatra.mobile.adapter.CartJieSuanAdapter;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.entities.GroupUser;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.entities.OrderZhuoTai;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.AccidentSaveModel;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.tool.Enum.E_TAIKA_MODE;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnRemarksListener so the remark popup opened from the remark button can return the
 * entered text through onRemarks.
 */
public class ShopCartDlg implements PopRemarksInputUtil.OnRemarksListener {
    private AlertDialog alertDlg;
    public Activity context;
    private ListView listCartDish;
    private ListView listJieSuan;

    private CartDishAdapter dishAdapter;
    private CartJieSuanAdapter jieSuanAdapter;

    private TextView txtCartTitle, txtTotalDishNum, txtDishTotalPrice, txtCartNoDish;
    private TextView txtCartYingShou, txtCartShiShou, txtCartYouHui;
    private Button btnZheKou, btnCartYouMian;

    /**
     * Cached by setInterface on every refresh; the remark button reads OrderDesc from it and
     * operateJieSuan reads OrderYouMianMoney, so both depend on init having run setInterface
     * first.
     */
    OrderInfo curOrder;

    private MyFragment curFragment;
    /**
     * Set only by the two-argument constructor; in the opencanting checkout path the table is
     * taken from here, and if it is null that path does nothing.
     */
    private BaseZhuoTai zhongcanZhuoTai;
    RelativeLayout relShopCartDlg;
    /**
     * Kept after operateJieSuan opens it so the order-completion callback can dismiss it as well.
     */
    private ChoosePayDialog payDialog;

    private PopRemarksInputUtil couponUtil;
    private Button mBtnBeizhu;

    /**
     * Constructing the object also shows the dialog, because init calls show.
     */
    public ShopCartDlg(MyFragment frag) {
        curFragment = frag;
        context = curFragment.getActivity();

        init();
    }

    public ShopCartDlg(MyFragment frag, BaseZhuoTai aZhuoTai) {
        curFragment = frag;
        context = curFragment.getActivity();
        zhongcanZhuoTai = aZhuoTai;

        init();
    }

    /**
     * The dialog is shown before the window is sized and given content: AlertDialog installs its
     * own layout on first show, and setContentView afterwards replaces it with dialog_shop_cart,
     * so the findViewById calls below search that layout.
     */
    void init() {
        // Defaults to "1" when the key is missing, so the remark button is visible unless the
        // setting holds another value.
        String isZDBZForMMYD = QianTai.getSystemConfig("IsZDBZForMMYD", "1");//决定备注按钮是否显示
        alertDlg = new AlertDialog.Builder(context).create();

        LayoutInflater inflater = context.getLayoutInflater();
        alertDlg.setView(inflater.inflate(R.layout.dialog_shop_cart, null));

        alertDlg.setCanceledOnTouchOutside(true);

        alertDlg.show();

        Display diaplayMetrics = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = alertDlg.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog takes 80% of the display height, e.g. a 1920-pixel-high display gives 1536;
        // with BOTTOM gravity it rises from the bottom edge.
        params.height = (int) (diaplayMetrics.getHeight() * 0.8);
        params.dimAmount = 0.6f;

        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_shop_cart);
        window.setGravity(Gravity.BOTTOM);

        relShopCartDlg = (RelativeLayout) window.findViewById(R.id.relShopCartDlg);
        txtCartTitle = (TextView) window.findViewById(R.id.txtCartTitle);
        txtCartYingShou = (TextView) window.findViewById(R.id.txtCartYingShou);
        txtCartShiShou = (TextView) window.findViewById(R.id.txtCartShiShou);
        txtCartYouHui = (TextView) window.findViewById(R.id.txtCartYouHui);

        mBtnBeizhu = (Button) window.findViewById(R.id.btn_beizhu);
        if ("1".equals(isZDBZForMMYD)) {
            mBtnBeizhu.setVisibility(View.VISIBLE);
        } else {
            mBtnBeizhu.setVisibility(View.GONE);
        }
        mBtnBeizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily on the first click and reused afterwards, with this dialog
                // registered as its listener once.
                if (couponUtil == null) {
                    couponUtil = new PopRemarksInputUtil();
                    couponUtil.setRemarksListener(ShopCartDlg.this);
                }
                // Prefills the popup with the order's existing description, taken from the
                // curOrder cached by the last setInterface call.
                couponUtil.showPopWindow(context, relShopCartDlg, curOrder.OrderDesc);
            }
        });

        Button btnContinue = (Button) window.findViewById(R.id.btnContinueDianCai);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });

        btnZheKou = (Button) window.findViewById(R.id.btnCartZheKou);
        btnZheKou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a rapid second tap so two discount dialogs are not stacked.
                if (Tools.isFastDoubleClick()) {
                    return;
                }

                ZheKouDialog zkDlg = new ZheKouDialog(curFragment, new CallBack() {
                    @Override
                    public void invoke() {
                        setInterface();
                    }
                });
                zkDlg.show();
            }
        });

        btnCartYouMian = (Button) window.findViewById(R.id.btnCartYouMian);
        btnCartYouMian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // The block applies only when a group user exists and has no positive youmian
                // allowance; with no user the dialog opens anyway.
                GroupUser user = Common.getGroupUser();
                if (user != null) {
                    double ymmoney = user.YouMian;
                    if (ymmoney <= 0) {
                        Tools.ShowToast(context, "对不起，您没有优免额度", false);
                        return;
                    }
                }

                YouMianDialog ymDlg = new YouMianDialog(curFragment.getActivity(), new CallBack() {
                    @Override
                    public void invoke() {
                        setInterface();
                    }
                });
                ymDlg.show();
            }
        });

        Button btnJieSuan = (Button) window.findViewById(R.id.btnJieSuan);
        btnJieSuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty order stops with a toast, selectGuQing returning
                // true stops the flow, and outside opencanting mode an overpaid bill is refused
                // before any table is chosen.
                if (OrderRound.instance().orderDishes.size() <= 0) {
                    Tools.ShowToast(context, "尚未点菜", false);
                    return;
                }

                if (Common.selectGuQing(context, OrderRound.instance().orderDishes)) {
                    return;
                }

                if (!Tools.getPreferencesValue("pellatra", "opencanting", false)) {
                    // A negative amount still to pay means overpayment; e.g. -5 is shown as 5
                    // through Math.abs.
                    if (OrderRound.instance().getOrderNeedPayMoney() < 0) {
                        Tools.ShowAlertInfo(context, "提示", "账单多付了" + Math.abs(OrderRound.instance().getOrderNeedPayMoney()) + "元", null);
                        return;
                    }
                }

                // In opencanting mode the table passed to the constructor is written into the
                // current OrderZhuoTai; the taikamode setting is not consulted.
                if (Tools.getPreferencesValue("pellatra", "opencanting", false)) {
                    if (zhongcanZhuoTai != null) {
                        OrderZhuoTai ot = OrderRound.instance().getCurrentOrderZhuoTai();
                        ot.ZhuoTaiID = zhongcanZhuoTai.UID;
                        ot.ZhuoTaiName = zhongcanZhuoTai.ZTName;
                        operateJieSuan();
                    }
                } else {
                    // taikamode is stored as an enum ordinal, default 0; the select-table mode
                    // writes the picked desk's UID and name, the manual-input mode asks for a
                    // number, and any other value settles with the table left as it is.
                    if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.选择桌台.ordinal()) {
                        SelectDeskDialog selDlg = new SelectDeskDialog(context, new CallBack() {
                            @Override
                            public void invoke(Object obj) {
                                BaseZhuoTai seldesk = (BaseZhuoTai) obj;

                                OrderZhuoTai ot = OrderRound.instance().getCurrentOrderZhuoTai();
                                ot.ZhuoTaiID = seldesk.UID;
                                ot.ZhuoTaiName = seldesk.ZTName;

                                operateJieSuan();
                            }
                        });
                        selDlg.show();
                    } else if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.手动输入.ordinal()) {
                        InputNumDialog inputNumDialog = new InputNumDialog(context, new CallBack() {
                            @Override
                            public void invoke(Object obj) {
                                OrderZhuoTai ot = OrderRound.instance().getCurrentOrderZhuoTai();
                                // A manually typed table has no ID, so only the entered text is
                                // stored as the table name.
                                ot.ZhuoTaiID = "";
                                ot.ZhuoTaiName = obj.toString();
                                operateJieSuan();
                            }
                        });

                        inputNumDialog.show();
                    } else {
                        operateJieSuan();
                    }
                }
            }
        });

        txtTotalDishNum = (TextView) window.findViewById(R.id.txtTotalDishNum1);
        txtDishTotalPrice = (TextView) window.findViewById(R.id.txtDishTotalPrice1);

        txtCartNoDish = (TextView) window.findViewById(R.id.txtCartNoDish);

        listCartDish = (ListView) window.findViewById(R.id.listCartDish);
        listJieSuan = (ListView) window.findViewById(R.id.listJieSuan);

        // Must run before setInterface, which calls notifyDataSetChanged on both adapters created
        // here.
        setListView();

        FrameLayout fl = (FrameLayout) window.findViewById(R.id.frameCart1);
        fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });

        // First refresh; it also fills curOrder, which the remark button relies on.
        setInterface();

        LinearLayout lineClear = (LinearLayout) window.findViewById(R.id.linClear);
        lineClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.ShowAlertWithYseNo(context, "提示", "是否确定需要清空菜品？", new Tools.AlertCallback() {
                    @Override
                    public void doConfirm() {
                        // Clearing empties the ordered-dish list, flushes OrderRound and begins a
                        // new round, deletes every saved AccidentSaveModel row, redraws, and posts
                        // CommentEvent code 3 so other screens can react.
                        Common.yiDianDishList.clear();

                        OrderRound.instance().flushOrder();
                        OrderRound.instance().begin();

                        SQLite.delete().from(AccidentSaveModel.class).execute();

                        setInterface();
                        EventBus.getDefault().post(new CommentEvent("clean success", 3));
                    }
                });
            }
        });
    }

    /**
     * Settles the current order: a zero balance goes to the confirm-and-complete path, and any
     * other balance closes the cart and opens the payment chooser.
     */
    protected void operateJieSuan() {
        // Exact comparison on the double returned by getOrderNeedPayMoney; only a balance of
        // exactly zero takes this branch.
        if (OrderRound.instance().getOrderNeedPayMoney() == 0) {
            Tools.ShowAlertWithYseNo(context, "提示", "账单已结清，是否完成结算?", new Tools.AlertCallback(context) {
                @Override
                public void doConfirm() {
                    // Traced with ymmoney at its initial 0 and the balance at 0 in this branch,
                    // the test passes and a cash row of 0 is added carrying the order's youmian
                    // money; a false return from addJieSuan aborts before the order is completed.
                    if (ymmoney >= OrderRound.instance().getOrderNeedPayMoney()) {
                        if (!OrderRound.instance().addJieSuan(context, "现金", 0, OrderRound.instance().getOrderNeedPayMoney(), curOrder.OrderYouMianMoney)) {
                            ToastUtil.showShort(context, "账单结算失败");
                            return;
                        }
                    }

                    // On success the callback clears the ordered-dish list, plays sound 1, resets
                    // the fanjiesuan preference to false and closes this dialog and any open
                    // payment dialog.
                    CompleteOrderTask task = new CompleteOrderTask(curFragment.getActivity(), new CallBack() {
                        @Override
                        public void invoke() {
                            Common.yiDianDishList.clear();

                            Tools.ShowToast(context, "结算成功", false);
                            MyApplication.playSound(1);

                            Tools.savePreferences("pellatra", "fanjiesuan", false);
                            alertDlg.dismiss();

                            if (payDialog != null)
                                payDialog.dismiss();
                        }
                    });
                    task.execute();
                }
            });
        } else {
            // The cart is closed before the payment dialog opens; its callback refreshes the
            // DianCaiFragment only when the activity reports a current fragment.
            alertDlg.dismiss();
            payDialog = new ChoosePayDialog(curFragment.getActivity(), curFragment, new CallBack() {
                @Override
                public void invoke() {
                    Fragment fragment = Common.getCurrentFragment((FragmentActivity) context);//获取当前的Fragment
                    if (curFragment != null && curFragment instanceof DianCaiFragment && fragment != null) {
                        ((DianCaiFragment) curFragment).flushInterface();
                    }
                }
            });

            payDialog.showDialog();
        }
    }

    /**
     * Binds both lists; the dish adapter starts from OrderRound's sorted dish list, and the
     * settlement adapter gets a callback that only redraws the cart.
     */
    private void setListView() {
        listCartDish.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listCartDish.setDividerHeight(1);

        // invoke() handles an in-place change by redrawing the cart and the ordering fragment;
        // invoke(Object) handles a removal, where OrderRound is flushed and its money recalculated
        // before the adapter gets a freshly sorted list.
        dishAdapter = new CartDishAdapter(context, OrderRound.instance().getSortedOrderDishes(), new CallBack() {
            @Override
            public void invoke() {
                setInterface();
                ((DianCaiFragment) curFragment).flushInterface();
            }

            @Override
            public void invoke(Object obj) {
                Log.w("ShopCartDlg", "删回来");
                setInterface();

                OrderRound.instance().flushOrder();
                OrderRound.instance().calOrderMoney();

                setInterface();

                dishAdapter.notifyChange(OrderRound.instance().getSortedOrderDishes());
                ((DianCaiFragment) curFragment).flushInterface();

            }
        });
        listCartDish.setAdapter(dishAdapter);

        listJieSuan.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listJieSuan.setDividerHeight(1);

        jieSuanAdapter = new CartJieSuanAdapter(context, new CallBack() {
            @Override
            public void invoke() {
                setInterface();
            }
        });
        listJieSuan.setAdapter(jieSuanAdapter);
    }

    /**
     * Read by the zero-balance confirm callback in operateJieSuan to decide whether a cash
     * settlement row is added.
     */
    private double ymmoney = 0;

    /**
     * Safe to call right after construction, since init creates alertDlg before the constructor
     * returns.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dlgListener) {
        alertDlg.setOnDismissListener(dlgListener);
    }

    /**
     * Redraws every label and button from OrderRound, so it can be called after any change without
     * tracking what changed.
     */
    private void setInterface() {
        // With no dishes the empty-cart text replaces the list; INVISIBLE keeps the list's space
        // in the layout.
        if (OrderRound.instance().orderDishes.size() <= 0) {
            txtCartNoDish.setVisibility(View.VISIBLE);
            listCartDish.setVisibility(View.INVISIBLE);
        } else {
            txtCartNoDish.setVisibility(View.INVISIBLE);
            listCartDish.setVisibility(View.VISIBLE);
        }

        dishAdapter.notifyDataSetChanged();
        jieSuanAdapter.notifyDataSetChanged();

        txtTotalDishNum.setText(Tools.formatNumsString(Common.getTotalDishNum(OrderRound.instance().orderDishes)));
        txtDishTotalPrice.setText(Tools.formatMoneyString(OrderRound.instance().getOrderShiJiMoney()));

        // An active discount turns the button orange with the discount money in its label and adds
        // the trimmed discount name to the title through markText.
        if (OrderRound.instance().getOrderZheKou() != null) {
            btnZheKou.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_orange_selected));
            btnZheKou.setTextColor(context.getResources().getColor(R.color.white));
            btnZheKou.setText("折扣(" + Tools.formatMoneyString(OrderRound.instance().getCurrentOrder().OrderZheKouMoney) + ")");

            txtCartTitle.setText(Common.markText("购物车(" + OrderRound.instance().getOrderZheKou().ZKName.trim() + ")", 3));
        } else {
            btnZheKou.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_new_bg_frame));
            btnZheKou.setTextColor(context.getResources().getColor(R.color.dark_grey));
            btnZheKou.setText("折扣");

            txtCartTitle.setText("购物车");
        }

        // Refreshes the cached order before the youmian button and totals read it.
        curOrder = OrderRound.instance().getCurrentOrder();

        // A positive youmian amount highlights the button and shows that amount, matching the
        // discount button's styling.
        if (curOrder.OrderYouMianMoney > 0) {
            btnCartYouMian.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_orange_selected));
            btnCartYouMian.setTextColor(context.getResources().getColor(R.color.white));
            btnCartYouMian.setText("优免(" + Tools.formatMoneyString(curOrder.OrderYouMianMoney) + ")");
        } else {
            btnCartYouMian.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_new_bg_frame));
            btnCartYouMian.setTextColor(context.getResources().getColor(R.color.dark_grey));
            btnCartYouMian.setText("优免");
        }

        if (curOrder != null) {
            // Zero or negative amounts are shown as "0"; the savings figure is original minus
            // actual money, e.g. 100 and 85 show 15.
            txtCartYingShou.setText(curOrder.OrderYuanShiMoney > 0 ? Tools.formatMoneyString(curOrder.OrderYuanShiMoney) : "0");
            txtCartShiShou.setText(curOrder.OrderShiJiMoney > 0 ? Tools.formatMoneyString(curOrder.OrderShiJiMoney) : "0");
            txtCartYouHui.setText((curOrder.OrderYuanShiMoney - curOrder.OrderShiJiMoney) > 0 ? Tools.formatMoneyString((curOrder.OrderYuanShiMoney - curOrder.OrderShiJiMoney)) : "0");
        } else {
            txtCartYingShou.setText("--");
            txtCartShiShou.setText("--");
            txtCartYouHui.setText("--");
        }
    }

    /**
     * Shows the same dialog again; its views, adapters and listeners from init are reused.
     */
    public void show() {
        alertDlg.show();
    }

    @Override
    public void onRemarks(String info) {
        OrderRound.instance().setReamrks(info);
    }
}
