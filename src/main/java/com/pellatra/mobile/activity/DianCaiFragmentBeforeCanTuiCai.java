/*
 * A dish-ordering screen. It lists enabled dish categories from the local database, shows the
 * dishes of the selected category or of a search keyword, and hands the rows of jsonTePriceBag to
 * the dish adapter. These rows come from BaseDishCuXiaoDetail and are filtered by the current
 * BaseCanBie time window, the weekday and the date. OrderRound.instance() holds the order being
 * built, and the adapter's callback recomputes it and refreshes the footer totals. The cart and
 * quick-settle buttons first block any ordered dish whose ChangeZuofa flag is set but has no
 * ZuoFaNames. Quick-settle then picks or types a table, depending on the taikamode setting, and
 * either completes a fully paid order or opens ChoosePayDialog. A CommentEvent from EventBus
 * triggers refreshData.
 */
package com.pellatra.mobile.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.adapter.DishAdapter;
import com.pellatra.mobile.adapter.DishTypeAdapter;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.dialog.ChoosePayDialog;
import com.pellatra.mobile.dialog.InputNumDialog;
import com.pellatra.mobile.dialog.SelectDeskDialog;
import com.pellatra.mobile.dialog.ShopCartDlg;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.entities.OrderZhuoTai;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.tool.Enum.E_TAIKA_MODE;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.StringUtil;
import com.pellatra.mobile.tool.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the option icon, the search button, both cart controls and
 * the quick-settle button wired in onActivityCreated.
 */
public class DianCaiFragmentBeforeCanTuiCai extends MyFragment implements View.OnClickListener {
    private ImageView imgOption;
    private TextView txtInfo;
    private EditText edtSearch;
    private Button btnSearch;
    private Button btnGoShopping;
    private Button btnQuickJieSuan;
    private TextView txtTotalDishNum, txtDishTotalPrice;
    private FrameLayout frameCart;

    private ListView listDishType;
    private ListView listDish;

    private DishTypeAdapter typeAdapter;
    private DishAdapter dishAdapter;

    /**
     * Category rows used by typeAdapter; refreshData reloads this and flushInterface pushes it
     * back into the adapter.
     */
    private JSONArray jsonDishTypes;
    private JSONArray jsonDishes;
    /**
     * UIDs of the BaseCanBie rows whose time window contains the current time, as last set by
     * getTeJiaData.
     */
    JSONArray jsonCanbie;
    /**
     * Stays null when getTeJiaData finds no matching BaseCanBie row or throws, so DishAdapter may
     * receive null.
     */
    public JSONArray jsonTePriceBag;//特价菜的数据

    private ChoosePayDialog payDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout params are not taken from the
        // container.
        return inflater.inflate(R.layout.fragment_dian_cai, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus throws if the same subscriber is registered twice, and this method can run
        // again for the same fragment instance, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);//注册EventBus，为了刷新页面时方便

        listDishType = (ListView) getView().findViewById(R.id.listDishType);
        listDish = (ListView) getView().findViewById(R.id.listDish);
        imgOption = (ImageView) getView().findViewById(R.id.imgOption);
        txtInfo = (TextView) getView().findViewById(R.id.txtInfo);
        edtSearch = (EditText) getView().findViewById(R.id.edtSearch);
        btnSearch = (Button) getView().findViewById(R.id.btnSearch);
        btnGoShopping = (Button) getView().findViewById(R.id.btnGoShopping);
        btnQuickJieSuan = (Button) getView().findViewById(R.id.btnQuickJieSuan);
        txtTotalDishNum = (TextView) getView().findViewById(R.id.txtTotalDishNum);
        txtDishTotalPrice = (TextView) getView().findViewById(R.id.txtDishTotalPrice);
        frameCart = (FrameLayout) getView().findViewById(R.id.frameCart);

        // Only rows that are enabled, not IsSelfHelp, and not among the UIDs returned by
        // Common.getLocalDishTypeIDs() are kept. PrintOrder fixes their order in the left-hand
        // list.
        jsonDishTypes = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseDishType WHERE IsEnable = 1 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0 AND UID NOT IN (" + Common.getLocalDishTypeIDs() + ") Order By PrintOrder");
        typeAdapter = new DishTypeAdapter(getActivity(), jsonDishTypes);
        listDishType.setAdapter(typeAdapter);

        // This must run before setDishDataSource below, because every DishAdapter is built with
        // whatever jsonTePriceBag holds at that moment.
        try {
            //进入dianCaiFragment后再查询特价菜
            jsonTePriceBag = getTeJiaData();
            // If getTeJiaData returned null, this call throws; the catch absorbs it and the field
            // stays null.
            Log.w("lxl",jsonTePriceBag.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        listDishType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the selection is all that is needed, since getDishData with an empty
                // filter reads the selection from typeAdapter.
                typeAdapter.setSelected(position);
                setDishDataSource("");
            }
        });
        //添加分割线
        listDishType.setDivider(getResources().getDrawable(R.color.divider_color));
        listDishType.setDividerHeight(1);

        //添加分割线
        listDish.setDivider(getResources().getDrawable(R.color.divider_color));
        listDish.setDividerHeight(1);

        imgOption.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnGoShopping.setOnClickListener(this);
        btnQuickJieSuan.setOnClickListener(this);
        frameCart.setOnClickListener(this);

        // With an empty filter the list shows the selected category; if typeAdapter has nothing
        // selected it gets an empty array.
        setDishDataSource("");//初始化菜品列表

        // The round is started before setTotalDishInfo, which reads OrderRound's current order.
        OrderRound.instance().begin();//开始点菜
        setTotalDishInfo();

        // Message 0 is the code dealMessage maps to hiding the search keyboard.
        syncHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open payment dialog from outliving the fragment.
        if (payDialog != null)
            payDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread, so this runs where the event
     * was posted despite the method name.
     */
    @Subscribe
    public void onEventMainThread(CommentEvent event) {
        Log.d("lxl", "DianCaiFragment收到了消息：" + event.getMsg());
        refreshData();
    }

    /**
     * Rebuilds the dish adapter in category mode, may restart the order round, and reloads the
     * categories. It then re-queries dishes with the search box text and redraws.
     */
    public void refreshData() {
        Log.w("lxl", "refreshData()");
        setDishDataSource("");

        // Only when the stored fanjiesuan flag is true is a new OrderRound started; otherwise the
        // current order is kept.
        if (Tools.getPreferencesValue("pellatra", "fanjiesuan", false)) {
            OrderRound.instance().begin();
        } else {
            Log.w("lxl", "不是反结算");
        }
        try {
            jsonDishTypes = DataManager.executeQueryReturnJSONArray("" +
                    "SELECT * " +
                    "FROM BaseDishType " +
                    "WHERE " +
                    "IsEnable = 1 AND " +
                    "IFNULL(IsSelfHelp,0) = 0 AND " +
                    "UID NOT IN (" + Common.getLocalDishTypeIDs() + ") " +
                    "Order By PrintOrder");

            // This assigns a new array to the field. The adapter built by setDishDataSource above
            // keeps the array it was given.
            jsonDishes=getDishData(edtSearch.getText().toString().trim());

            flushInterface();
        } catch (Exception e) {
            ErrorLog.writeLog("DianCaiFragment refreshData()", e);
        }
    }

    /**
     * An empty or blank filter selects category mode; anything else is a keyword search. Both
     * branches return DataManager's JSON rows, and missing TypeName or UID keys throw
     * JSONException.
     */
    protected JSONArray getDishData(String where) throws JSONException {
        if (where.trim().isEmpty()) {
            Object obj = typeAdapter.getSelected();
            JSONObject jsonSelected = (JSONObject) obj;
            if (jsonSelected == null) {//判断是否选择了类别
                // No category is selected, so an empty array is returned and the header text is
                // left unchanged.
                return new JSONArray("[]");
            }

            txtInfo.setText(jsonSelected.getString("TypeName"));

            // Category mode does not apply Common.getLocalDishTypeIDs(), only the search branch
            // does. Both branches keep only dishes whose SpecsDishUID is NULL or empty.
            String sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID WHERE BaseDish.IsEnable = 1 AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND  IFNULL(BaseDish.SpecsDishUID,'') = '' AND BaseDishType.IsEnable = 1 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0 AND TypeID = '"
                    + jsonSelected.getString("UID") + "' Order By BaseDish.DisplayOrder";
            return DataManager.executeQueryReturnJSONArray(sql);
        } else {
            //有过滤掉本地类别的菜，即，本地不显示该类别的菜
            String keyWord = where.trim().replace("'", "''");//转义单引号
            // Before this line, single quotes in the keyword are doubled, so O'Brien becomes
            // O''Brien and the LIKE literal stays closed. The keyword is matched as a substring of
            // DishName, DishCode or QuickCode1.
            String sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID  WHERE BaseDish.IsEnable = 1 AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0 AND  IFNULL(BaseDish.SpecsDishUID,'') = '' AND BaseDishType.IsEnable = 1 AND BaseDishType.UID NOT IN ("
                    + Common.getLocalDishTypeIDs() + ") AND (BaseDish.DishName like '%" + keyWord
                    + "%' OR BaseDish.DishCode like '%" + keyWord + "%' OR BaseDish.QuickCode1 like '%" + keyWord
                    + "%') Order By BaseDish.DisplayOrder";
            return DataManager.executeQueryReturnJSONArray(sql);
        }

    }

    @Override
    public void dealMessage(Message msg) {
        if (msg == null) return;
        // Codes 1 and 3 call toString on msg.obj, so senders of those codes must attach a non-null
        // object.
        switch (msg.what) {
            case 0:
                Tools.HideKeyboard(edtSearch);
                break;
            case 1:
                Tools.ShowToast(getActivity(), msg.obj.toString(), false);
                break;
            case 2:
                flushInterface();
                break;
            case 3:
                Tools.ShowAlertInfo(getActivity(), "提示", msg.obj.toString(), null);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh DishAdapter on every call, so a search or category change replaces the
     * adapter rather than updating it. On JSONException the previous adapter stays on the list.
     */
    protected void setDishDataSource(String where) {
        try {
            jsonDishes = getDishData(where);//获得查询到的菜品
            dishAdapter = new DishAdapter(getActivity(), jsonDishes, new CallBack() {

                @Override
                public void invoke(Object... arg) {
                }

                @Override
                public void invoke(Object arg) {
                }

                // Only the no-argument callback does anything. It refreshes both lists, lets
                // flushOrder recompute prices, then redraws the totals from the recomputed order.
                // It reads the dishAdapter field, so it always touches the newest adapter.
                @Override
                public void invoke() {
                    typeAdapter.notifyDataSetChanged();
                    dishAdapter.notifyDataSetChanged();

                    OrderRound.instance().flushOrder();//刷新所有菜品价格数据
                    setTotalDishInfo();//设置界面最底部的总价格和数量
                }
            }, null,jsonTePriceBag);
            listDish.setAdapter(dishAdapter);

        } catch (JSONException e) {
            ErrorLog.writeLog("DianCaiFragment setDishDataSource()", e);
        }
    }
    /**
     * The first query finds meal periods containing the current time. The three UNION ALL parts
     * cover a same-day window and the two halves of a window crossing midnight. For example, a
     * 22:00:00–02:00:00 window matches at 23:30:00 through the second part and at 01:00:00 through
     * the third.
     */
    protected JSONArray getTeJiaData() throws JSONException {
        //查询当前可使用的餐别
        String sql="SELECT UID FROM BaseCanBie where StartTime<EndTime and StartTime<'" + StringUtil.getNowHhmmss() + "'  AND '" + StringUtil.getNowHhmmss() + "'<EndTime UNION ALL " +
                "SELECT UID FROM BaseCanBie where StartTime>EndTime and StartTime<'" + StringUtil.getNowHhmmss() + "' and '" + StringUtil.getNowHhmmss() + "'<'24:00:00' UNION ALL " +
                "SELECT UID FROM BaseCanBie where StartTime>EndTime and '00:00:00'<'" + StringUtil.getNowHhmmss() + "' and '" + StringUtil.getNowHhmmss() + "'<EndTime";
        //返回的数据为所有餐别的id (s)
        String sqlSpecial="SELECT a.*,b.StartDate,b.EndDate FROM BaseDishCuXiaoDetail a left join BaseDishCuXiao b on a.CuXiaoUID=b.UID " +
                " where b.IsEnable = 1 AND b.Weeks like '%"+StringUtil.getWeekOfDate()+"%' ";
        // The comparisons are text comparisons, so they order correctly only when the stored times
        // and getNowHhmmss() share zero-padded HH:mm:ss form. All bounds are strict, so a time
        // exactly equal to StartTime or EndTime does not match.
        Log.w("lxl","餐别sql>"+sql);
         jsonCanbie = DataManager.executeQueryReturnJSONArray(sql);
        Log.w("lxl","所有餐别"+jsonCanbie.toString());
        // An empty or null result skips the detail query entirely and the method returns null.
        if(jsonCanbie!=null&&jsonCanbie.length()>0){
            //拼接当前餐别的筛选条件
            String where = " AND ( ";
            // This builds one OR clause per meal period UID, closing the bracket on the last one.
            // With UIDs A and B the clause becomes " AND (  b.CanBieIds like '%A%' or  b.CanBieIds
            // like '%B%' )". The test is a substring match, so an id contained in a longer id also
            // matches.
            for (int i = 0; i < jsonCanbie.length(); i++) {
                Log.w("lxl","餐别"+jsonCanbie.getJSONObject(i).getString("UID"));

                JSONObject obj = jsonCanbie.getJSONObject(i);
                if (i < jsonCanbie.length() - 1) {
                    where += " b.CanBieIds like '%" + obj.getString("UID") + "%' or ";
                } else {
                    where += " b.CanBieIds like '%" + obj.getString("UID") + "%' )  ";
                }
            }
            //获取当前餐别的菜
            sqlSpecial += where + "AND b.StartDate <= '" + StringUtil.getNowTime() + "' AND  b.EndDate >= '" + StringUtil.getNowTime() + "' ";
            // By now the query also requires b.IsEnable = 1, the current weekday within Weeks, and
            // getNowTime() within StartDate..EndDate. Because these conditions sit in WHERE on b's
            // columns, detail rows without a matching header are dropped.
            Log.w("lxl","特价菜"+sqlSpecial);
            // This local array shadows the field; the caller is what stores the result in
            // jsonTePriceBag.
            JSONArray jsonTePriceBag = DataManager.executeQueryReturnJSONArray(sqlSpecial);
            return jsonTePriceBag;
        }else{
            Log.w("lxl","没有搜索到餐别");
        }

        return null;
    }

    /**
     * Only displays values and recomputes nothing. Callers that change the order call
     * OrderRound.flushOrder() first, as the adapter callback does.
     */
    private void setTotalDishInfo() {
        txtTotalDishNum.setText(Tools.formatNumsString(Common.getTotalDishNum()));
        txtDishTotalPrice.setText(Tools.formatMoneyString(OrderRound.instance().getCurrentOrder().OrderShiJiMoney));
    }

    public void flushInterface() {
        // The null checks let this run before the adapters exist, for example from dealMessage
        // code 2 or a dialog dismiss listener.
        if (dishAdapter != null)
            dishAdapter.notifyDataSetChanged();
        if (typeAdapter != null) {
            typeAdapter.setDishTypeItems(jsonDishTypes);
            typeAdapter.notifyDataSetChanged();
        }
        setTotalDishInfo();
    }

    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastDoubleClick() rejects are dropped before any branch runs.
        if (Tools.isFastDoubleClick()) return;//防止连续快速点击
        switch (v.getId()) {
            // The cast requires the host activity to be MainActivity.
            case R.id.imgOption:
                ((MainActivity) getActivity()).showMenu();
                break;
            case R.id.btnSearch:
                if (edtSearch.getText().toString().trim().isEmpty()) {
                    Tools.ShowToast(getActivity(), "请先输入要查找的菜品名称或菜品编码", false);
                } else {
                    //搜索框的内容是关键字
                    txtInfo.setText("关键词：" + edtSearch.getText().toString().trim());
                    // The box is cleared after searching, so a later refreshData re-queries in
                    // category mode while the list still shows the search result.
                    setDishDataSource(edtSearch.getText().toString().trim());
                    edtSearch.setText("");
                    Tools.HideKeyboard(edtSearch);
                }
                break;
            case R.id.btnGoShopping:
            case R.id.frameCart:
                // With no ordered dishes, only the "nothing ordered" toast is shown.
                if (OrderRound.instance().orderDishes.size() > 0) {//点了菜的才能去购物提交订单

                    boolean bZuofa = false;//有无没选做法的菜
                    // Runs one BaseDish lookup per ordered dish. The flag is set when a dish has
                    // empty ZuoFaNames and its row's ChangeZuofa converts to true. Dishes missing
                    // from BaseDish, or whose row fails to parse, are skipped. Any one flagged
                    // dish stops the action.
                    for (int i = 0; i < OrderRound.instance().orderDishes.size(); i++) {
                        OrderZhuoTaiDish orderDish = OrderRound.instance().orderDishes.get(i);
                        JSONArray tmp = DataManager.executeQueryReturnJSONArray("SELECT a.* FROM BaseDish a where a.UID='" + orderDish.DishID + "'");
                        if (tmp.length() > 0) {
                            try {
                                bZuofa |= TextUtils.isEmpty(orderDish.ZuoFaNames) && Common.convertToBool(tmp.getJSONObject(0).getString("ChangeZuofa"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (bZuofa) {
                        Tools.ShowToast(getActivity(), "有菜品未选做法", false);
                        return;
                    }

                    // Closing the cart dialog redraws this screen so changes made in the cart show
                    // up in the lists and totals.
                    ShopCartDlg shopCartDlg = new ShopCartDlg(this);
                    shopCartDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            flushInterface();
                        }
                    });
                    shopCartDlg.show();
                } else {
                    Tools.ShowToast(getActivity(), "尚未点菜", false);
                }
                break;
            case R.id.btnQuickJieSuan:
                if (OrderRound.instance().orderDishes.size() > 0) {

                    boolean bZuofa = false;//有无没选做法的菜
                    for (int i = 0; i < OrderRound.instance().orderDishes.size(); i++) {
                        OrderZhuoTaiDish orderDish = OrderRound.instance().orderDishes.get(i);
                        JSONArray tmp = DataManager.executeQueryReturnJSONArray("SELECT a.* FROM BaseDish a where a.UID='" + orderDish.DishID + "'");
                        if (tmp.length() > 0) {
                            try {
                                bZuofa |= TextUtils.isEmpty(orderDish.ZuoFaNames) && Common.convertToBool(tmp.getJSONObject(0).getString("ChangeZuofa"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (bZuofa) {
                        Tools.ShowToast(getActivity(), "有菜品未选做法", false);
                        return;
                    }
                    // A negative amount still to pay means the bill is overpaid; for example -5.0
                    // is shown as 5.0 and settlement stops.
                    if (OrderRound.instance().getOrderNeedPayMoney() < 0) {
                        Tools.ShowAlertInfo(getActivity(), "提示", "账单多付了" + Math.abs(OrderRound.instance().getOrderNeedPayMoney()) + "元", null);
                        return;
                    }
                    // The stored taikamode integer is compared with enum ordinals and defaults to
                    // 0. In desk mode the chosen BaseZhuoTai's UID and ZTName go onto the current
                    // table, and in manual mode the typed text becomes the name with an empty ID.
                    // Other values settle without setting a table. Settlement starts only from the
                    // dialog callback.
                    if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.选择桌台.ordinal()) {
                        //选择桌台模式下打开桌台的dialog
                        SelectDeskDialog selectDeskDlg = new SelectDeskDialog(getActivity(), new CallBack() {
                            @Override
                            public void invoke(Object arg) {
                                OrderZhuoTai currentOrderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                                BaseZhuoTai zhuoTai = (BaseZhuoTai) arg;
                                currentOrderZhuoTai.ZhuoTaiID = zhuoTai.UID;//给单桌赋值ID
                                currentOrderZhuoTai.ZhuoTaiName = zhuoTai.ZTName;//给单桌赋值名字
                                operateJieSuan();
                            }
                        });
                        selectDeskDlg.show();
                    } else if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.手动输入.ordinal()) {
                        InputNumDialog dialog = new InputNumDialog(getActivity(), new CallBack() {
                            @Override
                            public void invoke(Object arg) {
                                OrderZhuoTai currentOrderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                                currentOrderZhuoTai.ZhuoTaiID = "";
                                currentOrderZhuoTai.ZhuoTaiName = arg.toString();
                                operateJieSuan();
                            }
                        });
                        dialog.show();
                    } else {
                        operateJieSuan();
                    }
                } else {
                    Tools.ShowToast(getActivity(), "尚未点菜", false);
                }
                break;
            default:
                break;
        }
    }

    protected void operateJieSuan() {
        // This is an exact double comparison, so only a balance of exactly 0.0 takes the
        // confirm-and-complete path; every other value opens the payment dialog.
        if (OrderRound.instance().getOrderNeedPayMoney() == 0.0) {
                Tools.ShowAlertWithYseNo(getActivity(), "提示", "账单已结清，是否完成结算?", new Tools.AlertCallback(getActivity()) {

                    @Override
                    public void doConfirm() {
                        //结清之后，直接走结算
                        new CompleteOrderTask(DianCaiFragmentBeforeCanTuiCai.this.getActivity(), new CallBack() {
                            // On success the order is completed and the ordered-dish list is
                            // cleared. refreshData runs before the fanjiesuan flag is reset to
                            // false, so if the flag was set it still starts a new OrderRound.
                            @Override
                            public void invoke() {
                                //清空已点的菜
                                Common.yiDianDishList.clear();
                                Tools.ShowToast(context, "结算成功", false);
                                MyApplication.playSound(1);
                                refreshData();
                                //单结算成功也需要把本地保存的反结算数据清空
                                Tools.savePreferences("pellatra", "fanjiesuan", false);
                            }
                        }).execute();
                    }
                });
        } else {
            addChoosePayDialog();
        }
    }


    private void addChoosePayDialog() {
        // The dialog is kept in a field so onDestroy can dismiss it; each call replaces the
        // previous reference, and its callback redraws the screen.
        payDialog = new ChoosePayDialog(getActivity(), this, new CallBack() {

            @Override
            public void invoke() {
                flushInterface();
            }
        });
        payDialog.showDialog();
    }

}
