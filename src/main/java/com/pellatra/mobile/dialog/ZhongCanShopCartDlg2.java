/*
 * Builds and immediately shows a bottom-anchored cart dialog for the current order, whose dishes,
 * totals, discount and YouMian state are all read from the OrderRound singleton. getData splits
 * the order's dishes into rows already present in yirubiaolist (status 1) and the remaining rows
 * (status 0), and stores them in initData. setInterface pushes initData to the dish adapter and
 * repaints the totals and buttons, so getData (or the clear handler) must run before it. Discount,
 * YouMian, adapter and clear actions all end in setInterface. The settlement button fills in the
 * current OrderZhuoTai's table as the mode requires and then calls operateJieSuan, which either
 * completes a zero-balance order or hands off to ChoosePayDialog.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.DianCaiFragment;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.adapter.CartJieSuanZhongCanAdapter;
import com.pellatra.mobile.adapter.ZhongCanCartDishAdapter2;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.entities.GroupUser;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.entities.OrderZhuoTai;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.tool.Enum.E_TAIKA_MODE;
import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns one AlertDialog plus the widgets found in its window; context is the fragment's activity
 * and is used for inflation, resources and the dialogs opened from here.
 */
public class ZhongCanShopCartDlg2 {
    public Activity context;
    private AlertDialog alertDlg;
    private Button btnZheKou, btnCartYouMian;
    private ListView listCartDish, listJieSuan;
    private CartJieSuanZhongCanAdapter jieSuanAdapter;
    private ZhongCanCartDishAdapter2 dishAdapter;
    private TextView txtCartTitle, txtTotalDishNum, txtDishTotalPrice, txtCartNoDish;
    private TextView txtCartYingShou, txtCartShiShou, txtCartYouHui;
    /**
     * Table for this cart; setListView reads its OrderID during construction, and restaurant-mode
     * settlement copies its UID and ZTName into the current order.
     */
    private BaseZhuoTai zhongcanZhuoTai;
    private MyFragment curFragment;
    /**
     * Dishes already entered for this order, matched by DishID in getData; the clear handler also
     * resets each element's SalePrice.
     */
    private List<YiDianDish> yirubiaolist;

    /**
     * With the empty list created here, getData finds no matches, so every order dish becomes a
     * status-0 row; init runs inside the constructor, so the dialog is on screen once construction
     * returns.
     */
    public ZhongCanShopCartDlg2(MyFragment curFragment, BaseZhuoTai baseZhuoTai) {
        this.curFragment = curFragment;
        context = curFragment.getActivity();
        this.yirubiaolist = new ArrayList<>();
        this.zhongcanZhuoTai = baseZhuoTai;

        init();
    }

    /**
     * The caller's list is stored by reference, so the clear handler's SalePrice changes land on
     * the caller's objects.
     */
    public ZhongCanShopCartDlg2(MyFragment curFragment, BaseZhuoTai baseZhuoTai, List<YiDianDish> list) {
        this.curFragment = curFragment;
        context = curFragment.getActivity();
        this.yirubiaolist = list;
        this.zhongcanZhuoTai = baseZhuoTai;

        init();
    }

    /**
     * show() is called before the window is configured, and the layout is then set directly as the
     * window content, so every findViewById below searches that content view.
     */
    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = context.getLayoutInflater();
        alertDlg.setView(inflater.inflate(R.layout.dialog_shop_cart2, null));
        alertDlg.setCanceledOnTouchOutside(true);
        alertDlg.setCancelable(true);
        alertDlg.show();
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDlg.getWindow().getAttributes();
        /** 设置宽高 **/
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 60% of the display height, e.g. a 1920 px display gives (int)(1920 * 0.6) =
        // 1152 px; width fills the screen.
        lp.height = (int) ((double) d.getHeight() * 0.6);
        lp.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_shop_cart2);
        window.setGravity(Gravity.BOTTOM);

        txtCartTitle = window.findViewById(R.id.txtCartTitle);
        txtCartYingShou = window.findViewById(R.id.txtCartYingShou);
        txtCartShiShou = window.findViewById(R.id.txtCartShiShou);
        txtCartYouHui = window.findViewById(R.id.txtCartYouHui);

        Button btnContinueDianCai = (Button) window.findViewById(R.id.btnContinueDianCai);
        btnContinueDianCai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
        btnZheKou = (Button) window.findViewById(R.id.btnCartZheKou);
        btnZheKou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap that arrives too soon, so only one discount dialog opens.
                if (Tools.isFastDoubleClick()) return;
                // Only the no-argument invoke of this callback does anything; it repaints the cart
                // after a discount changes.
                new ZheKouDialog(curFragment, new CallBack() {
                    @Override
                    public void invoke() {
                        setInterface();
                    }

                    @Override
                    public void invoke(Object... param) {

                    }

                    @Override
                    public void invoke(Object param) {

                    }
                }).show();
            }
        });

        btnCartYouMian = (Button) window.findViewById(R.id.btnCartYouMian);
        btnCartYouMian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) return;

                // The tap is blocked only when a group user exists and its YouMian is at most 0;
                // with no group user the YouMian dialog still opens.
                GroupUser groupUser = Common.getGroupUser();
                if (groupUser != null && groupUser.YouMian <= 0) {
                    Tools.ShowToast(context, "对不起，您没有优免额度", false);
                } else {
                    new YouMianDialog(curFragment.getActivity(), new CallBack() {
                        @Override
                        public void invoke() {
                            setInterface();
                        }

                        @Override
                        public void invoke(Object... param) {

                        }

                        @Override
                        public void invoke(Object param) {
                        }
                    }).show();
                }
            }
        });
        Button btnJieSuan = (Button) window.findViewById(R.id.btnJieSuan);
        btnJieSuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settlement needs at least one order dish; outside restaurant mode, a negative
                // amount due means overpayment and is reported as its absolute value (for example
                // -5 shows 5), and settlement stops.
                if (OrderRound.instance().orderDishes.size() <= 0) {
                    Tools.ShowToast(context, "尚未点菜", false);
                    return;
                } else if (!Tools.getPreferencesValue("pellatra", "opencanting", false) && OrderRound.instance().getOrderNeedPayMoney() < 0) {
                    Tools.ShowAlertInfo(context, "提示", "账单多付了" + Math.abs(OrderRound.instance().getOrderNeedPayMoney()) + "元", null);
                    return;
                }

                // In restaurant mode the cart's own table is written into the current OrderZhuoTai
                // before operateJieSuan, so settlement carries that table; the overpayment check
                // above is skipped in this mode.
                if (Tools.getPreferencesValue("pellatra", "opencanting", false)) {//开启餐厅模式
                    if (zhongcanZhuoTai != null) {
                        OrderZhuoTai currentOrderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                        currentOrderZhuoTai.ZhuoTaiID = zhongcanZhuoTai.UID;
                        currentOrderZhuoTai.ZhuoTaiName = zhongcanZhuoTai.ZTName;
                        operateJieSuan();
                    } else {
                        Toast.makeText(context, "zhuotai null", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The stored taikamode int is compared with the enum's ordinal, defaulting to
                    // 0 when unset; each branch sets the table only after the user completes the
                    // sub-dialog.
                    if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.选择桌台.ordinal()) {//选桌号
                        SelectDeskDialog selectDeskDialog = new SelectDeskDialog(context, new CallBack() {
                            @Override
                            public void invoke(Object param) {
                                BaseZhuoTai baseZhuoTai = (BaseZhuoTai) param;
                                OrderZhuoTai currentOrderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                                currentOrderZhuoTai.ZhuoTaiID = baseZhuoTai.UID;
                                currentOrderZhuoTai.ZhuoTaiName = baseZhuoTai.ZTName;
                                operateJieSuan();
                            }
                        });
                        selectDeskDialog.show();
                    } else if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.手动输入.ordinal()) {//手动输入
                        // Manual entry leaves ZhuoTaiID empty and uses the callback parameter's
                        // toString() as the table name.
                        InputNumDialog inputDlg = new InputNumDialog(context, new CallBack() {
                            @Override
                            public void invoke(Object param) {
                                OrderZhuoTai currentOrderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                                currentOrderZhuoTai.ZhuoTaiID = "";
                                currentOrderZhuoTai.ZhuoTaiName = param.toString();
                                operateJieSuan();
                            }
                        });
                        inputDlg.show();
                    } else {//不选桌号
                        operateJieSuan();
                    }
                }
            }
        });

        txtTotalDishNum = (TextView) window.findViewById(R.id.txtTotalDishNum1);
        txtDishTotalPrice = (TextView) window.findViewById(R.id.txtDishTotalPrice1);
        txtCartNoDish = window.findViewById(R.id.txtCartNoDish);
        listCartDish = (ListView) window.findViewById(R.id.listCartDish);
        listJieSuan = (ListView) window.findViewById(R.id.listJieSuan);

        // Must run before setInterface, which calls methods on the two adapters created here.
        setListView();
        FrameLayout frameCart = window.findViewById(R.id.frameCart1);
        // Tapping this frame closes the cart, like the continue-ordering button.
        frameCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });

        setInterface();
        LinearLayout linClear = window.findViewById(R.id.linClear);
        linClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.ShowAlertWithYseNo(context, "提示", "是否确定需要清空菜品？",
                        new Tools.AlertCallback() {
                            @Override
                            public void doConfirm() {
                                // Clearing empties Common.yiDianDishList and re-adds only the
                                // entered dishes, each with SalePrice reset to DishPrice, then
                                // calls flushOrder and takes the sorted dishes as-is with every
                                // row marked status 1.
                                Common.yiDianDishList.clear();
                                for (int i = 0; i < yirubiaolist.size(); i++) {
                                    yirubiaolist.get(i).SalePrice = yirubiaolist.get(i).DishPrice;
                                    Common.setYiDianDish(yirubiaolist.get(i));
                                }
                                OrderRound.instance().flushOrder();
                                initData = OrderRound.instance().getSortedOrderDishes();
                                for (OrderZhuoTaiDish odish : initData) {
                                    odish.DishStatusID = 1;
                                }
                                setInterface();
                            }
                        });
            }
        });
    }

    /**
     * A zero balance asks for confirmation and runs CompleteOrderTask with the cart still open;
     * only that task's callback clears the dish list, saves fanjiesuan as false and dismisses. Any
     * other balance closes the cart first and opens ChoosePayDialog.
     */
    protected void operateJieSuan() {
        // Exact equality is tested on the amount due, so any nonzero remainder goes to the payment
        // dialog.
        if (OrderRound.instance().getOrderNeedPayMoney() == 0) {
            Tools.ShowAlertWithYseNo(context, "提示", "账单已结清，是否完成结算?", new Tools.AlertCallback(context) {
                @Override
                public void doConfirm() {
                    new CompleteOrderTask(curFragment.getActivity(), new CallBack() {
                        @Override
                        public void invoke() {
                            Common.yiDianDishList.clear();
                            Tools.ShowToast(context, "结算成功", false);
                            MyApplication.playSound(1);
                            Tools.savePreferences("pellatra", "fanjiesuan", false);
                            alertDlg.dismiss();
                        }
                    }).execute();
                }
            });
            return;
        }

        alertDlg.dismiss();
        new ChoosePayDialog(curFragment.getActivity(), curFragment, new CallBack() {
            @Override
            public void invoke() {
                // context is cast to FragmentActivity here; the ordering fragment is refreshed
                // only when it is a DianCaiFragment and the activity reports a current fragment.
                Fragment currentFragment = Common.getCurrentFragment((FragmentActivity) context);
                if (curFragment != null && curFragment instanceof DianCaiFragment) {
                    if (currentFragment != null) {
                        ((DianCaiFragment) curFragment).flushInterface();
                    }
                }
            }
        }).showDialog();
    }

    /**
     * Rows shown by the dish adapter; rebuilt by getData and by the clear handler, and handed to
     * the adapter in setInterface.
     */
    List<OrderZhuoTaiDish> initData;

    /**
     * Example: an order dish with DishNum 3 whose entered match has DishNum 2 yields a status-1
     * row of 2 and a status-0 clone of 1. An entered DishNum of 3 or more keeps the single row as
     * status 1. The uncloned row is the object returned by getSortedOrderDishes, so its DishNum
     * and DishStatusID are changed on that object.
     */
    public void getData() {
        Log.w("lxl", "已入表" + yirubiaolist.size());
        initData = new ArrayList<>();
        List<OrderZhuoTaiDish> odishListBiao = new ArrayList<OrderZhuoTaiDish>();
        List<OrderZhuoTaiDish> orderdishlist = OrderRound.instance().getSortedOrderDishes();

        for (int i = 0; i < orderdishlist.size(); i++) {
            OrderZhuoTaiDish odish = orderdishlist.get(i);
            // A clone is made for every dish but is only added in the partial case, where it
            // carries the not-entered remainder.
            OrderZhuoTaiDish odish2 = (OrderZhuoTaiDish) odish.clone();
            // 点菜时数量
            double nodishnum = odish.DishNum;

            // 看本品份数
            boolean beBelongt = false;
            for (int j = 0; j < yirubiaolist.size(); j++) {
                if (yirubiaolist.get(j).DishID.equals(odish.DishID)) {
                    Log.w("lxl", "入表数量" + yirubiaolist.get(j).DishNum);
                    beBelongt = true;
                    if (yirubiaolist.get(j).DishNum >= odish.DishNum) {// 全部入表
                        odish.DishStatusID = 1;
                        initData.add(odish);
                    } else {//部分入表
                        odish.DishNum = yirubiaolist.get(j).DishNum;
                        Log.w("lxl", odish.DishName + odish.DishNum);
                        odish.DishStatusID = 1;
                        initData.add(odish);

                        odish2.DishNum = nodishnum - yirubiaolist.get(j).DishNum;
                        Log.w("lxl", odish2.DishName + "odish2.DishNum---" + odish2.DishNum + "yirubiaolist.get(j).DishNum---" + yirubiaolist.get(j).DishNum);
                        odish2.DishStatusID = 0;
                        odishListBiao.add(odish2);
                    }
                    // Only the first entered dish with the same DishID is used.
                    break;
                }
            }

            if (!beBelongt) {//未入表
                odish.DishStatusID = 0;
                odishListBiao.add(odish);
            }
        }
        // All status-1 rows come first, in sorted order, followed by every status-0 row.
        initData.addAll(odishListBiao);
    }

    /**
     * getData runs before the adapter is built, so it starts with current rows; both adapter
     * callbacks rebuild the rows and repaint.
     */
    private void setListView() {
        listCartDish.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listCartDish.setDividerHeight(1);
        getData();
        dishAdapter = new ZhongCanCartDishAdapter2(this, context, initData, new CallBack() {
            @Override
            public void invoke() {
                getData();
                setInterface();
            }

            @Override
            public void invoke(Object param) {
                getData();
                setInterface();
            }

            @Override
            public void invoke(Object... param) {

            }
        });
        listCartDish.setAdapter(dishAdapter);

        listJieSuan.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listJieSuan.setDividerHeight(1);
        // The settlement adapter is bound to the table's OrderID; only its no-argument callback
        // repaints the cart.
        jieSuanAdapter = new CartJieSuanZhongCanAdapter(context, zhongcanZhuoTai.OrderID, new CallBack() {
            @Override
            public void invoke() {
                setInterface();
            }

            @Override
            public void invoke(Object param) {
            }

            @Override
            public void invoke(Object... param) {

            }
        });
        listJieSuan.setAdapter(jieSuanAdapter);
    }

    /**
     * Shows the empty-cart text instead of the list when the order has no dishes, then refreshes
     * both adapters, the dish count and the actual total.
     */
    public void setInterface() {
        if (OrderRound.instance().orderDishes.size() <= 0) {
            txtCartNoDish.setVisibility(View.VISIBLE);
            listCartDish.setVisibility(View.INVISIBLE);
        } else {
            txtCartNoDish.setVisibility(View.INVISIBLE);
            listCartDish.setVisibility(View.VISIBLE);
        }
        dishAdapter.notifyDataSetChanged();
        dishAdapter.setData(initData);
        jieSuanAdapter.notifyDataSetChanged();
        txtTotalDishNum.setText(Tools.formatNumsString(Common.getTotalDishNum()));
        txtDishTotalPrice.setText(Tools.formatMoneyString(OrderRound.instance().getOrderShiJiMoney()));
        // A non-null order discount highlights the button with the discount money and puts the
        // discount name into the title; otherwise both return to plain text.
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

        OrderInfo orderInfo = OrderRound.instance().getCurrentOrder();
        // The YouMian button is highlighted only when the current order's YouMian money is above
        // 0.
        if (orderInfo.OrderYouMianMoney > 0) {
            btnCartYouMian.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_orange_selected));
            btnCartYouMian.setTextColor(context.getResources().getColor(R.color.white));
            btnCartYouMian.setText("优免(" + Tools.formatMoneyString(orderInfo.OrderYouMianMoney) + ")");
        } else {
            btnCartYouMian.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_new_bg_frame));
            btnCartYouMian.setTextColor(context.getResources().getColor(R.color.dark_grey));
            btnCartYouMian.setText("优免");
        }
        if (orderInfo != null) {
            // Amounts that are 0 or negative show as "0"; the discount shown is original minus
            // actual, e.g. 100 and 85 show 15.
            txtCartYingShou.setText(orderInfo.OrderYuanShiMoney > 0 ? Tools.formatMoneyString(orderInfo.OrderYuanShiMoney) : "0");
            txtCartShiShou.setText(orderInfo.OrderShiJiMoney > 0 ? Tools.formatMoneyString(orderInfo.OrderShiJiMoney) : "0");
            txtCartYouHui.setText((orderInfo.OrderYuanShiMoney - orderInfo.OrderShiJiMoney) > 0 ? Tools.formatMoneyString(orderInfo.OrderYuanShiMoney - orderInfo.OrderShiJiMoney) : "0");
        } else {
            txtCartYingShou.setText("--");
            txtCartShiShou.setText("--");
            txtCartYouHui.setText("--");
        }
    }

    /**
     * Forwards to the underlying AlertDialog; it also fires on dismissals made inside this class,
     * such as after settlement starts.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        alertDlg.setOnDismissListener(onDismissListener);
    }

    /**
     * Re-shows the same dialog after a dismissal; construction already shows it once.
     */
    public void show() {
        alertDlg.show();
    }
}
