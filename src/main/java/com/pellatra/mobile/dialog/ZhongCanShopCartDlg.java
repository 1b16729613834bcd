/*
 * Builds and runs a bottom-anchored cart dialog for the current OrderRound: the constructors store
 * the fragment, the table and yirubiaolist, then init inflates the layout, wires the buttons and
 * fills two lists. getData merges OrderRound's sorted dishes with yirubiaolist into initData, and
 * setInterface pushes initData, the ZheKou and YouMian states and the order totals onto the views.
 * Every adapter and sub-dialog callback ends in setInterface, so the screen follows OrderRound
 * after each change. The JieSuan button picks a table source from preferences and then calls
 * operateJieSuan, which either completes a fully paid order or hands off to ChoosePayDialog.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnDismissListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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
import com.pellatra.mobile.adapter.ZhongCanCartDishAdapter;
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
 * Owns one AlertDialog for its whole life; init runs from both constructors, so the dialog is
 * already on screen when construction returns.
 */
public class ZhongCanShopCartDlg {
    private AlertDialog alertDlg;
    public Activity context;
    private CartJieSuanZhongCanAdapter jieSuanAdapter;
    private ListView listCartDish;
    private ListView listJieSuan;


    private TextView txtCartTitle;
    private TextView txtCartYingShou;
    private TextView txtCartShiShou;
    private TextView txtCartYouHui;
    private Button btnZheKou;
    private Button btnCartYouMian;
    private TextView txtTotalDishNum;
    private TextView txtDishTotalPrice;

    /**
     * Used as the parent for sub-dialogs and, in operateJieSuan, refreshed through flushInterface
     * when it is a DianCaiFragment.
     */
    private MyFragment curFragment;


    /**
     * Its OrderID feeds the JieSuan adapter in setListView, so it must be non-null when a
     * constructor runs; its UID and ZTName are copied onto the order when the opencanting
     * preference is on.
     */
    private BaseZhuoTai zhongcanZhuoTai;
    /**
     * Dishes matched by DishID in getData; entries found here are marked status 1 and listed first
     * in the cart.
     */
    private List<YiDianDish> yirubiaolist;
    /**
     * Rebuilt by getData and by the clear action, then handed to the dish adapter on each
     * setInterface call.
     */
    List<OrderZhuoTaiDish> initData;
    private TextView txtCartNoDish;
    private ZhongCanCartDishAdapter dishAdapter;

    /**
     * With this constructor yirubiaolist starts empty, so getData marks every dish status 0.
     */
    public ZhongCanShopCartDlg(MyFragment curFrag, BaseZhuoTai baseZhuoTai) {
        curFragment = curFrag;
        context = curFragment.getActivity();
        zhongcanZhuoTai = baseZhuoTai;
        yirubiaolist = new ArrayList<YiDianDish>();
        init();
    }

    /**
     * Keeps the caller's list reference, so the clear action later writes SalePrice back into the
     * caller's YiDianDish objects.
     */
    public ZhongCanShopCartDlg(MyFragment curfragment, BaseZhuoTai baseZhuoTai, List<YiDianDish> aList) {
        curFragment = curfragment;
        context = curFragment.getActivity();
        yirubiaolist = aList;
        zhongcanZhuoTai = baseZhuoTai;
        init();
    }


    /**
     * 初始化购物车对话框
     */
    void init() {
        // The dialog is shown before its window is sized and given content; the window attributes
        // and setContentView below act on the visible window.
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater factory = context.getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_shop_cart, null);
        alertDlg.setView(view);
        alertDlg.setCanceledOnTouchOutside(true);
        alertDlg.setCancelable(true);
        alertDlg.show();

//得到当前屏幕的尺寸
        Display mDisplay = context.getWindowManager().getDefaultDisplay();
//得到当前窗体的尺寸
        LayoutParams params = alertDlg.getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;

        // Height is 80 percent of the display height, truncated; for example a 1920-pixel display
        // gives 1536 pixels, while the width fills the screen.
        params.height = (int) (mDisplay.getHeight() * 0.8);
        params.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        // Views are looked up from the window, so every findViewById below depends on this content
        // view being set.
        window.setContentView(R.layout.dialog_shop_cart);
        window.setGravity(Gravity.BOTTOM);

        txtCartTitle = (TextView) window.findViewById(R.id.txtCartTitle);


        txtCartYingShou = (TextView) window.findViewById(R.id.txtCartYingShou);
        txtCartShiShou = (TextView) window.findViewById(R.id.txtCartShiShou);
        txtCartYouHui = (TextView) window.findViewById(R.id.txtCartYouHui);


        Button btnKeepDianCai = (Button) window.findViewById(R.id.btnContinueDianCai);
        btnKeepDianCai.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
        btnZheKou = (Button) window.findViewById(R.id.btnCartZheKou);
        btnZheKou.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ignores a second tap that comes too soon, so two ZheKou dialogs cannot stack.
                if (Tools.isFastDoubleClick()) {

                    return;
                }
                // Only the no-argument callback is used; it refreshes the cart once the ZheKou
                // dialog reports a change.
                new ZheKouDialog(curFragment, new CallBack() {

                    @Override
                    public void invoke(Object... params) {

                    }

                    @Override
                    public void invoke() {
                        setInterface();

                    }

                    @Override
                    public void invoke(Object param) {

                    }
                }).show();
            }
        });
        btnCartYouMian = (Button) window.findViewById(R.id.btnCartYouMian);

        btnCartYouMian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                //防止菜台连续快速点击
                if (Tools.isFastDoubleClick()) {
                    return;
                }

                // A null group user is not blocked; only a known user whose YouMian value is zero
                // or below gets the toast.
                GroupUser curStaffGroup = Common.getGroupUser();
                if (curStaffGroup != null && curStaffGroup.YouMian <= 0) {
                    Tools.ShowToast(context, "对不起，您没有优免额度", false);
                    return;
                }

                new YouMianDialog(curFragment.getActivity(), new CallBack() {

                    @Override
                    public void invoke(Object... params) {

                    }

                    @Override
                    public void invoke() {
                        setInterface();

                    }

                    @Override
                    public void invoke(Object param) {

                    }
                }).show();
            }
        });
        // Checks run in order: an empty order stops with a toast, then an overpaid order is
        // refused unless opencanting is on, then a table is chosen before operateJieSuan.
        Button btnJieSuan = (Button) window.findViewById(R.id.btnJieSuan);
        btnJieSuan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (OrderRound.instance().orderDishes.size() <= 0) {
                    Tools.ShowToast(context, "尚未点菜", false);
                } else if (!Tools.getPreferencesValue("pellatra", "opencanting", false) && OrderRound.instance().getOrderNeedPayMoney() < 0) {
                    Tools.ShowAlertInfo(context, "提示", "账单多付了" + Math.abs(OrderRound.instance().getOrderNeedPayMoney()) + "元", null);
                } else {
                    // With opencanting on, the table passed to the constructor is used, and a
                    // negative need-pay value does not stop the flow.
                    if (Tools.getPreferencesValue("pellatra", "opencanting", false)) {
                        if (zhongcanZhuoTai != null) {
                            OrderZhuoTai orderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                            orderZhuoTai.ZhuoTaiID = zhongcanZhuoTai.UID;
                            orderZhuoTai.ZhuoTaiName = zhongcanZhuoTai.ZTName;
                            operateJieSuan();
                        } else {
                            Toast.makeText(context, "zhuotai null", Toast.LENGTH_SHORT).show();
                        }

                    } else if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.选择桌台.ordinal()) {//选择桌台

                        new SelectDeskDialog(context, new CallBack() {
                            @Override
                            public void invoke(Object param) {
                                BaseZhuoTai selectDeskItem = (BaseZhuoTai) param;
                                OrderZhuoTai orderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                                orderZhuoTai.ZhuoTaiID = selectDeskItem.UID;
                                orderZhuoTai.ZhuoTaiName = selectDeskItem.ZTName;
                                operateJieSuan();
                            }
                        }).show();
                    }
                    //手动编号  直接编号输入进来
                    else if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.手动输入.ordinal()) {
                        new InputNumDialog(context, new CallBack() {

                            @Override
                            public void invoke(Object param) {

                                String Num = param.toString();
                                OrderZhuoTai orderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                                // A manually typed number has no table UID, so the ID is cleared
                                // and the typed text becomes the table name.
                                orderZhuoTai.ZhuoTaiID = "";
                                orderZhuoTai.ZhuoTaiName = Num;
                                operateJieSuan();
                            }
                        }).show();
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
        // Must follow the view lookups above and precede setInterface, because setListView creates
        // the two adapters that setInterface notifies.
        setListView();
        FrameLayout frameLayout = (FrameLayout) window.findViewById(R.id.frameCart1);
        // A tap on this frame closes the dialog, just like the continue button.
        frameLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
        setInterface();
        LinearLayout linClear = (LinearLayout) window.findViewById(R.id.linClear);
        linClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Tools.ShowAlertWithYseNo(context, "提示", "是否确定需要清空菜品？", new Tools.AlertCallback() {

                    @Override
                    public void doConfirm() {
                        // After confirmation the global list is emptied and refilled from
                        // yirubiaolist with each SalePrice reset to its DishPrice.
                        Common.yiDianDishList.clear();
                        for (int i = 0; i < yirubiaolist.size(); i++) {
                            yirubiaolist.get(i).SalePrice = yirubiaolist.get(i).DishPrice;
                            Common.setYiDianDish(yirubiaolist.get(i));
                        }
                        OrderRound.instance().flushOrder();
                        // initData is replaced by the flushed sorted dishes, all marked status 1,
                        // instead of being rebuilt through getData.
                        initData = OrderRound.instance().getSortedOrderDishes();
                        for (OrderZhuoTaiDish aDish : initData) {
                            aDish.DishStatusID = 1;
                        }

                        setInterface();

                    }
                });
            }
        });


    }

    /**
     * A need-pay value of exactly zero leads to a confirm-then-complete path; any other value
     * closes the cart and opens the payment chooser.
     */
    protected void operateJieSuan() {
        if (OrderRound.instance().getOrderNeedPayMoney() == 0) {
            Tools.ShowAlertWithYseNo(context, "提示", "账单已结清，是否完成结算?", new Tools.AlertCallback(context) {

                @Override
                public void doConfirm() {

                    // The success callback clears the global dish list, saves fanjiesuan as false
                    // and closes the cart; nothing here handles a failed task.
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
        } else {
            // The cart is dismissed before ChoosePayDialog opens, so the payment dialog stands
            // alone.
            alertDlg.dismiss();
            ChoosePayDialog choosePayDlg = new ChoosePayDialog(curFragment.getActivity(), curFragment, new CallBack() {

                @Override
                public void invoke() {
                    // The DianCaiFragment refresh runs only when the activity reports a current
                    // fragment.
                    Fragment curFragment1 = Common.getCurrentFragment((FragmentActivity) context);
                    if (curFragment != null && (curFragment instanceof DianCaiFragment) && curFragment1 != null) {
                        ((DianCaiFragment) curFragment).flushInterface();
                    }


                }
            });
            choosePayDlg.showDialog();

        }
    }

    /**
     * Splits each ordered dish against yirubiaolist by DishID and puts status-1 rows before
     * status-0 rows, each group keeping OrderRound's sorted order.
     */
    public void getData() {
        Log.w("lxl", "已入表" + yirubiaolist.size());
        initData = new ArrayList<OrderZhuoTaiDish>();
        List<OrderZhuoTaiDish> initData2 = new ArrayList<OrderZhuoTaiDish>();
        List<OrderZhuoTaiDish> tempDishes = OrderRound.instance().getSortedOrderDishes();

        for (int i = 0; i < tempDishes.size(); i++) {
            OrderZhuoTaiDish dish1 = tempDishes.get(i);
            // The clone is taken before any change to dish1, so it carries the original DishNum to
            // the remainder row.
            OrderZhuoTaiDish dish2 = (OrderZhuoTaiDish) dish1.clone();
            double dishNum = dish1.DishNum;

            boolean isRuBiao = false;
            // Only the first yirubiaolist entry with a matching DishID counts, because of the
            // break below.
            for (int j = 0; j < yirubiaolist.size(); j++) {
                if (yirubiaolist.get(j).DishID.equals(dish1.DishID)) {
                    isRuBiao = true;
                    Log.w("lxl", "入表数量" + yirubiaolist.get(j).DishNum);
                    // Example: 5 ordered with 3 listed gives a status-1 row of 3 and a cloned
                    // status-0 row of 2; 6 listed against 5 ordered keeps one status-1 row of 5.
                    if (yirubiaolist.get(j).DishNum >= dish1.DishNum) {//入表数量不少于点菜数量  全部入表
                        dish1.DishStatusID = 1;
                        initData.add(dish1);
                    } else {
                        // This writes into the object returned by getSortedOrderDishes rather than
                        // into a copy made here.
                        dish1.DishNum = yirubiaolist.get(j).DishNum;

                        Log.w("lxl", dish1.DishName + dish1.DishNum);
                        dish1.DishStatusID = 1;
                        initData.add(dish1);

                        dish2.DishNum = dishNum - yirubiaolist.get(j).DishNum;
                        Log.w("lxl", dish2.DishName + "odish2.DishNum---" + dish2.DishNum + "yirubiaolist.get(j).DishNum---" + yirubiaolist.get(j).DishNum);
                        dish2.DishStatusID = 0;
                        initData2.add(dish2);
                    }
                    break;
                }
            }
            if (!isRuBiao) {
                dish1.DishStatusID = 0;
                initData2.add(dish1);
            }


        }

        // Appending initData2 last is what places the status-0 rows after every status-1 row.
        initData.addAll(initData2);
    }

    /**
     * Both lists get a one-pixel divider; the dish adapter's callbacks rebuild initData before
     * refreshing, while the JieSuan adapter's callback only refreshes.
     */
    private void setListView() {
        listCartDish.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listCartDish.setDividerHeight(1);
        getData();
        dishAdapter = new ZhongCanCartDishAdapter(ZhongCanShopCartDlg.this, context, initData, new CallBack() {

            @Override
            public void invoke(Object... params) {

            }

            @Override
            public void invoke() {
                // getData runs before setInterface so the adapter receives the regrouped rows
                // rather than the previous initData.
                getData();
                setInterface();
            }

            @Override
            public void invoke(Object param) {
                getData();
                setInterface();
            }
        });

        listCartDish.setAdapter(dishAdapter);

        listJieSuan.setDivider(context.getResources().getDrawable(R.color.divider_color));
        listJieSuan.setDividerHeight(1);
        jieSuanAdapter = new CartJieSuanZhongCanAdapter(context, zhongcanZhuoTai.OrderID, new CallBack() {

            @Override
            public void invoke(Object... params) {

            }

            @Override
            public void invoke() {
                setInterface();
            }

            @Override
            public void invoke(Object param) {

            }
        });
        listJieSuan.setAdapter(jieSuanAdapter);
    }

    /**
     * Reads OrderRound state on each call and redraws everything, so any caller can use it after
     * changing the order.
     */
    public void setInterface() {
        Log.w("lxl", "刷新了");
        // With no ordered dishes the empty-cart text replaces the list, which stays laid out but
        // invisible.
        if (OrderRound.instance().orderDishes.size() <= 0) {
            txtCartNoDish.setVisibility(View.VISIBLE);
            listCartDish.setVisibility(View.INVISIBLE);
        } else {
            txtCartNoDish.setVisibility(View.INVISIBLE);
            listCartDish.setVisibility(View.VISIBLE);
        }
        dishAdapter.setData(initData);
        dishAdapter.notifyDataSetChanged();
        jieSuanAdapter.notifyDataSetChanged();
        // The total dish count comes from Common, while the price beside it is the order's ShiJi
        // amount from OrderRound.
        txtTotalDishNum.setText(Tools.formatNumsString(Common.getTotalDishNum()));
        txtDishTotalPrice.setText(Tools.formatMoneyString(OrderRound.instance().getOrderShiJiMoney()));

        // A set ZheKou highlights the button, shows its money amount and adds its trimmed name to
        // the title; otherwise both return to the plain look.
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
        OrderInfo curOrder = OrderRound.instance().getCurrentOrder();
        // The YouMian button is highlighted only for a positive OrderYouMianMoney on an existing
        // order.
        if (curOrder != null && curOrder.OrderYouMianMoney > 0.0) {
            btnCartYouMian.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_orange_selected));
            btnCartYouMian.setTextColor(context.getResources().getColor(R.color.white));
            btnCartYouMian.setText("优免(" + Tools.formatMoneyString(curOrder.OrderYouMianMoney) + ")");
        } else {
            btnCartYouMian.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_new_bg_frame));
            btnCartYouMian.setTextColor(context.getResources().getColor(R.color.dark_grey));
            btnCartYouMian.setText("优免");
        }

        if (curOrder != null) {
            // Zero or negative amounts print as "0"; for example 120 YuanShi and 100 ShiJi show
            // 120, 100 and a YouHui of 20.
            txtCartYingShou.setText(curOrder.OrderYuanShiMoney > 0 ? Tools.formatMoneyString(curOrder.OrderYuanShiMoney) : "0");
            txtCartShiShou.setText(curOrder.OrderShiJiMoney > 0 ? Tools.formatMoneyString(curOrder.OrderShiJiMoney) : "0");
            txtCartYouHui.setText(curOrder.OrderYuanShiMoney - curOrder.OrderShiJiMoney > 0 ? Tools.formatMoneyString(curOrder.OrderYuanShiMoney - curOrder.OrderShiJiMoney) : "0");

        } else {
            // Without a current order all three totals show "--".
            txtCartYingShou.setText("--");
            txtCartShiShou.setText("--");
            txtCartYouHui.setText("--");
        }


    }

    /**
     * Sets the listener on the dialog that the constructors already created and showed.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        alertDlg.setOnDismissListener(onDismissListener);
    }

    /**
     * Shows the same dialog again after it was dismissed; its views and adapters are reused, not
     * rebuilt.
     */
    public void show() {
        alertDlg.show();
    }


}
