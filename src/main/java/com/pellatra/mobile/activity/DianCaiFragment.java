/*
 * Runs the dish-ordering and checkout screen in one of two layouts, chosen by the "opennewview"
 * preference that every lifecycle and refresh path reads again. The old layout uses ListViews, a
 * search box and barcode key input. The new layout uses RecyclerViews for types, dishes, ZuoFa,
 * KouWei and the cart, plus an on-screen amount keypad and payment buttons. Dish, type and price
 * data come from local SQL queries through DataManager as JSONArrays. The cart and current order
 * live in the shared OrderRound.instance() singleton. Payments end with CompleteOrderTask or hand
 * off to payment activities and services, and EventBus events trigger the screen refreshes.
 * onCreate registers the event bus and scanner before onActivityCreated binds views, and onDestroy
 * unregisters and tears down.
 */
package com.pellatra.mobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.ClickProxy;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.Utils.MethodUtils;
import com.pellatra.mobile.adapter.DishAdapter;
import com.pellatra.mobile.adapter.DishTypeAdapter;
import com.pellatra.mobile.adapter.RecyclerViewCarAdapter2;
import com.pellatra.mobile.adapter.RecyclerViewDishAdapter;
import com.pellatra.mobile.adapter.RecyclerViewKouWeiAdapter;
import com.pellatra.mobile.adapter.RecyclerViewTypeAdapter;
import com.pellatra.mobile.adapter.RecyclerViewZuoFaAdapter;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.dialog.ChoosePayDialog;
import com.pellatra.mobile.dialog.CommonDialog;
import com.pellatra.mobile.dialog.InputNumDialog;
import com.pellatra.mobile.dialog.SelectDeskDialog;
import com.pellatra.mobile.dialog.SendQianTaiDialog;
import com.pellatra.mobile.dialog.ShopCartDlg;
import com.pellatra.mobile.dialog.YouMianDialog;
import com.pellatra.mobile.dialog.ZheKouDialog;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.entities.GroupUser;
import com.pellatra.mobile.entities.OrderInfo;
import com.pellatra.mobile.entities.OrderZhuoTai;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.entities.WaiMaiF;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.entities.ZuoFa;
import com.pellatra.mobile.event.CommentEvent;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.event.TableChangeEvent;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.MyObservers;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.AccidentsSaveModel;
import com.pellatra.mobile.model.AccidentsSaveModel_Table;
import com.pellatra.mobile.model.SendQTFailModel;
import com.pellatra.mobile.model.SendQTFailModel_Table;
import com.pellatra.mobile.recyclerview.GridSpacingItemDecoration;
import com.pellatra.mobile.recyclerview.MyGridLayoutManager;
import com.pellatra.mobile.recyclerview.MyLinearLayoutManager;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;
import com.pellatra.mobile.signalr.SignalR_Service;
import com.pellatra.mobile.task.CompleteOrderTask;
import com.pellatra.mobile.task.CreatePayTask;
import com.pellatra.mobile.task.GuQingTask;
import com.pellatra.mobile.tool.CustomHttpRequest;
import com.pellatra.mobile.tool.Enum.E_Menu;
import com.pellatra.mobile.tool.Enum.E_TAIKA_MODE;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.InputKeyEventHelper;
import com.pellatra.mobile.tool.SignalAPay;
import com.pellatra.mobile.tool.SignalRPayForSdk;
import com.pellatra.mobile.tool.StringUtil;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.pellatra.mobile.widget.SpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.qdd.cmm.keyboardutils.Cback;
import com.qdd.cmm.keyboardutils.KeyboardViewText;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Listens for clicks on every button of both layouts through onClick. As NetRequestResult_Listener
 * it receives result/error for the resend request that sendQianTai issues.
 */
public class DianCaiFragment  extends MyFragment implements View.OnClickListener,NetRequestResult_Listener {
    private ListView listDishType;
    private ListView listDish;

    private ImageView imgOption;
    private TextView txtInfo;
    private EditText edtSearch;
    private Button btnSearch;

    private Button btnUp;
    private Button btnBuDan;

    private Button btnGoShopping;
    private Button btnQuickJieSuan;
    private TextView txtTotalDishNum;
    private TextView txtDishTotalPrice;
    private FrameLayout frameCart;
    private DishAdapter dishAdapter;
    private DishTypeAdapter typeAdapter;
    /**
     * Rows of BaseDishType for the type list; in the new layout the "-1" entry from allTypeTemp is
     * joined in so an unfiltered choice exists.
     */
    private JSONArray jsonDishTypes;
    /**
     * Dish rows currently shown, filtered either by the selected type or by a search keyword;
     * position-based clicks in the new layout index into this array, so it must match what the
     * dish adapter displays.
     */
    private JSONArray jsonDishes;
    /**
     * Dish rows searched by the barcode scan thread; rebuilt together with jsonDishes by every
     * setDishDataSource call so both reflect the same keyword.
     */
    private JSONArray jsonDishesScan;
    private ChoosePayDialog payDialog;
    /**
     * Promotion rows from getTeJiaData, loaded once in the old layout and handed to every
     * DishAdapter built by setDishDataSource; stays null when no CanBie time window matches now or
     * loading throws.
     */
    public JSONArray jsonTePriceBag;

    /**
     * RecyclerViews of the new layout, bound in onActivityCreated; they stay null in the old
     * layout, so new-layout methods must only run when "opennewview" is true.
     */
    RecyclerView new_listType, new_listDish, new_listZuoFa, new_listKouWei, new_listCar;

    TextView tvHightAdd, tvHightJian;

    RecyclerViewTypeAdapter recyclerViewTypeAdapter;
    RecyclerViewDishAdapter recyclerViewDishAdapter;
    RecyclerViewZuoFaAdapter recyclerViewZuoFaAdapter;
    RecyclerViewCarAdapter2 recyclerViewCarAdapter;
    RecyclerViewKouWeiAdapter recyclerViewKouWeiAdapter;

    /**
     * typeSelect is the index of the highlighted type; carSelect is the index into
     * OrderRound.instance().dishes of the highlighted cart row, set to the last row after adding
     * and to -1 after refreshDataForNewView empties the cart.
     */
    public int typeSelect = 0, carSelect = 0;

    /**
     * Static so the static analysisKeyEvent can forward key events from the activity; only created
     * in the old layout, so key forwarding does nothing in the new layout.
     */
    public static InputKeyEventHelper inputKeyEventHelper;

    public boolean openscan;

    TextView key7, key8, key9, key4, key5, key6, key1, key2, key3, key0, keyDot, keyJieSuan, keyCard, keyWeiXin, keyZfb, keyYouHui, keyWaiMai, key20, key50, key100, keyMore;
    public TextView new_tvAdd, new_tvJian, new_tvDelOne, new_tvDelAll, new_tvYouhui, new_tvYinShou, new_tvShiShou;
    RelativeLayout ReZuoFaKouWei;

    TextView new_tvZkName, new_tvZkPrice, new_tvYmName, new_tvYmPrice,new_tvKeyPrice,  new_tvKeyZhaoLin;
    public TextView new_tvKeyWords, new_tvTotalInfo;


    TextView new_tvXianJin, new_tvWeiXin, new_tvZfb, new_tvHuiyuan;
    private ImageView new_ivMenu;
    ImageView keyDel, new_ivSeach;

    LinearLayout new_llZheKou, new_llYouMian;

    KeyboardViewText keyboardViewText;
    JSONArray kouweiJson;
    List<ZuoFa> zuoFas;

    /**
     * Single synthetic type whose UID "-1" is recognised by getDishDataForNewView and
     * getDishScanDataForNewView as "no type filter"; only the new layout adds it to jsonDishTypes.
     */
    String allTypeTemp = "[\n" +
            "            {\n" +
            "                \"UID\": \"-1\",\n" +
            "                \"TypeName\": \"全部\",\n" +
            "                \"TypeCode\": \"03\",\n" +
            "                \"PrintOrder\": 3,\n" +
            "                \"Description\": \"\",\n" +
            "                \"IsEnable\": 1,\n" +
            "                \"IsPackage\": 0,\n" +
            "                \"StoreID\": 157011,\n" +
            "                \"AddUser\": \"demo_user\",\n" +
            "                \"AddTime\": \"2017-09-04T00:42:05\",\n" +
            "                \"UpdateUser\": \"demo_user\",\n" +
            "                \"UpdateTime\": \"2018-01-31T01:35:25\",\n" +
            "                \"Memo\": \"\",\n" +
            "                \"ZongBuUID\": \"3072cb4318b94f3bbae829c05bcab4b5\"\n" +
            "            }\n" +
            "        ]";


    /**
     * Measured once in onActivityCreated; new_ivSeach restores the ZuoFa/KouWei panel to this
     * height before showing the search keyboard, undoing any ±80 steps from
     * tvHightAdd/tvHightJian.
     */
    private int kouweiHeightStart;//口味布局起始高度(初始状态高度)

    // 扫码点菜完成后刷新旧版界面
    Handler myhandler = new Handler() {
        // Message 0 is posted when a scanned barcode matched a dish and the cart was updated, so
        // the lists, order and totals are redrawn; message 1 only resets the search box. After a
        // match the scan thread posts both, each 500 ms later, and both clear receiveDoing so the
        // helper accepts the next scan.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    edtSearch.setText("");
                    edtSearch.setFocusable(true);
                    edtSearch.requestFocus();
                    Tools.HideKeyboard(edtSearch);
                    // Both adapters are notified because a scanned dish changes the per-dish
                    // counts and type badges they draw, and flushOrder must run before
                    // setTotalDishInfo reads orderDishes and the order money.
                    typeAdapter.notifyDataSetChanged();
                    dishAdapter.notifyDataSetChanged();
                    OrderRound.instance().flushOrder();
                    setTotalDishInfo();
                    inputKeyEventHelper.receiveDoing = false;
                    DismissProgressDialog();
                    break;
                case 1:
                    edtSearch.setText("");
                    edtSearch.setFocusable(true);
                    edtSearch.requestFocus();
                    Tools.HideKeyboard(edtSearch);
                    inputKeyEventHelper.receiveDoing = false;
                    DismissProgressDialog();
                    break;
            }
        }
    };

    // 拉取新的外卖订单并保存到本地
    Handler myHandler = new Handler() {
        // what == 1 fetches new external orders for this store since the current time and stores
        // each one locally; no other message value does anything. Nothing in this class schedules
        // the message, because the TimerTask below is never handed to the Timer.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String url = Common.waimaiUrl + "/AjaxHandler.ashx?methodName=QueryNewOrdersForAndroid&StoreID="
                        + Common.getStoreID() + "&time=" + Tools.dateFormat(Common.getDate(), "yyyy-MM-ddHH:mm:ss");
                RequestParams params = new RequestParams(url);
                // onError and onTimeOutError have empty bodies, so a failed or timed-out fetch
                // leaves the local table unchanged and reports nothing.
                CustomHttpRequest.getRequest(getActivity(), params, 0, new CustomHttpRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String result, int code) {
                        try {
                            // An empty body means there is nothing to parse and no rows to add.
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            // Normalises the response before parsing: strips a stray character
                            // before "{", undoes escaped characters and backslashes, unquotes
                            // embedded JSON objects and arrays so they parse as nested values, and
                            // turns :null into an empty string so later reads do not fail on
                            // nulls.
                            String json = result.replace("1{", "{").replace("l{", "{").replaceAll("\\u002d", "-")
                                    .replaceAll("\\u0026", "&").replaceAll("\\\\u002d", "-")
                                    .replaceAll("\\\\u0026", "&").replace("\\", "").replace("\"{", "{")
                                    .replace("}\"", "}").replace("\"[", "[").replace("]\"", "]")
                                    .replace(":null", ":\"\"");
                            Tools.showLogCompletion(json, 2000);
                            JSONObject object = new JSONObject(json);
                            // Only ResultCode 0 is treated as success; any other code skips the
                            // whole batch without logging.
                            if (object.getInt("ResultCode") == 0) {
                                Type type = new TypeToken<List<WaiMaiF>>() {
                                }.getType();
                                List<WaiMaiF> waiMaiList = new Gson().fromJson(String.valueOf(object.getJSONArray("Data")), type);
                                for (WaiMaiF f : waiMaiList) {
                                    // The order UID fills UID, OrderId and Code; MemberId is
                                    // empty; HasSend, HasAccept and HasRefused start at 0; HasPay
                                    // comes from IsPayed; Source, Bak1 and Bak2 take PlatCode,
                                    // TotalMoney and ShiShouMoney as unquoted numbers; Bak8 holds
                                    // the dish list serialised to JSON. Every text value goes
                                    // through sqlText so embedded quotes are doubled.
                                    String sql = new StringBuilder()
                                            .append("insert or replace INTO OrderWaiMaiAddress(UID, OrderId, Code, MemberId, Address, LinkName, LinkTel, ArriveTime, Sender, HasSend, HasPay, HasAccept, AddTime, AddUser, HasRefused, Source,Bak1,Bak2,Bak8) VALUES ('")
                                            .append(sqlText(f.UID)).append("','").append(sqlText(f.UID)).append("','").append(sqlText(f.UID))
                                            .append("','','").append(sqlText(f.waiMaiTemp.waiMaiOrder.Address)).append("','")
                                            .append(sqlText(f.waiMaiTemp.waiMaiOrder.Customer)).append("','")
                                            .append(sqlText(f.waiMaiTemp.waiMaiOrder.MobilePhone)).append("','")
                                            .append(sqlText(f.waiMaiTemp.waiMaiOrder.DeliverTime)).append("','")
                                            .append(sqlText(f.waiMaiTemp.waiMaiOrder.SenderName)).append("',0,")
                                            .append(f.waiMaiTemp.waiMaiOrder.IsPayed ? '1' : '0').append(",0,'")
                                            .append(Tools.dateFormat(Common.getDate(), "yyyy-MM-dd HH:mm:ss"))
                                            .append("','").append(sqlText(Common.getCurrentUserID())).append("',0,")
                                            .append(f.waiMaiTemp.waiMaiOrder.PlatCode).append(",")
                                            .append(f.waiMaiTemp.waiMaiOrder.TotalMoney).append(",")
                                            .append(f.waiMaiTemp.waiMaiOrder.ShiShouMoney).append(",'")
                                            .append(sqlText(com.alibaba.fastjson.JSONArray.toJSON(f.waiMaiTemp.waiMaiDishList))).append("')")
                                            .toString();
                                    Log.w("lxl", sql);
                                    // Skips orders whose UID is already stored, so the "insert or
                                    // replace" statement only ever adds new rows in this path and
                                    // never overwrites a local edit.
                                    JSONArray exists = DataManager.executeQueryReturnJSONArray("select * from OrderWaiMaiAddress where UID='" + sqlText(f.UID) + "'");
                                    if (exists != null && exists.length() > 0) {
                                        continue;
                                    }
                                    if (DataManager.execute(sql)) {
                                        Log.w("lxl", "操作成功");
                                    } else {
                                        Log.w("lxl", "操作失败");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or database error stops the loop, so orders after the
                            // failing one in the same batch are not stored until a later fetch
                            // returns them again.
                            ErrorLog.writeLog("LoginTask onPostExecute()", e);
                            Log.w("lxl", e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback, int code) {
                    }

                    @Override
                    public void onTimeOutError(Throwable e, int code) {
                    }
                });
            }
        }
    };

    // 1 分类 2 菜品 3 做法 4 口味 5 购物车
    RecyclerViewItemClick recyclerViewItemClick = new RecyclerViewItemClick() {
        // Dispatches clicks from all five new-layout adapters by the type code listed above. Each
        // branch writes its change into OrderRound.instance().dishes at carSelect and then rebinds
        // the cart adapter, so the list and the shared order stay in step.
        @Override
        public void onItemClick(int type, int position) {
            switch (type) {
                case 1:
                    // Rebinds the type highlight, then reloads jsonDishes with an empty keyword so
                    // the type filter applies; -1 means no dish tile stays highlighted.
                    typeSelect = position;
                    recyclerViewTypeAdapter.setDatas(jsonDishTypes, typeSelect);
                    setDishDataSourceForNewView("");
                    recyclerViewDishAdapter.setDatas(jsonDishes, -1);
                    break;
                case 2:
                    // Elapsed times in these logs are milliseconds divided by 100, so a value of 3
                    // means roughly 300–399 ms.
                    long startTime = System.currentTimeMillis();
                    try {
                        Log.w("lxl2", "开始" + (System.currentTimeMillis() - startTime) / 100L);
                        // Loads the ZuoFa choices for the clicked dish and resets the KouWei list,
                        // so the panels now describe the new cart line added below.
                        zuoFas = getZuoFaList(jsonDishes.getJSONObject(position).getString("UID"));
                        recyclerViewZuoFaAdapter.setDatas(zuoFas);
                        Log.w("lxl2", "做法结束" + (System.currentTimeMillis() - startTime) / 100L);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    recyclerViewKouWeiAdapter.setDatas(getKouWeiJsonArray());
                    Log.w("lxl2", "口味结束" + (System.currentTimeMillis() - startTime) / 100L);
                    try {
                        // Dishes whose BAK2 is "1" step by 0.5 instead of 1; the step is added on
                        // top of whatever DishNum generateYiDianDish returns.
                        float base = 1.0f;
                        if (jsonDishes.getJSONObject(position).getString("BAK2").equals("1")) {
                            base = 0.5f;
                        }
                        YiDianDish dish = Common.generateYiDianDish(jsonDishes.getJSONObject(position));
                        dish.DishNum = dish.DishNum + base;
                        // Each click appends a new cart line rather than merging with an existing
                        // line for the same dish, so clicking one dish twice gives two rows.
                        OrderRound.instance().dishes.add(dish);
                        Log.w("lxl2", "数据处理完成" + (System.currentTimeMillis() - startTime) / 100L);
                        ((MainActivity) getActivity()).ledShowString(1, " " + dish.DishName + "   "
                                + Tools.formatMoneyString(jsonDishes.getJSONObject(position).getDouble("SalePrice"), 2) + "元");
                        // The new line is the last one, so carSelect points at it and the list
                        // scrolls to it; later ZuoFa and KouWei clicks apply to this row.
                        carSelect = OrderRound.instance().dishes.size() - 1;
                        Log.w("lxl2", "购物车下标匹配完成" + (System.currentTimeMillis() - startTime) / 100L);
                        recyclerViewCarAdapter.setDatas(OrderRound.instance().dishes, carSelect);
                        Log.w("lxl2", "更新购物车完成" + (System.currentTimeMillis() - startTime) / 100L);
                        new_listCar.scrollToPosition(carSelect);
                        Log.w("lxl2", "计算价格完" + (System.currentTimeMillis() - startTime) / 100L);
                        newViewTotalDishInfo();
                        Log.w("lxl2", "价格更新完成" + (System.currentTimeMillis() - startTime) / 100L);
                    } catch (Exception e) {
                        Log.w("lxl", e.toString());
                        ErrorLog.writeLog("DishAdapter getView()", e);
                    }
                    break;
                case 3:
                    // Toggles the clicked ZuoFa on the highlighted cart row: an existing choice is
                    // removed, a new one added. Totals are recomputed because a ZuoFa carries
                    // AddPriceTypeID and AddMoneyPer. An empty cart ignores the click.
                    ZuoFa zuoFa = recyclerViewZuoFaAdapter.getDatas().get(position);
                    if (recyclerViewCarAdapter.getItemCount() > 0) {
                        YiDianDish selected = recyclerViewCarAdapter.getSelected();
                        if (selected.containsZuoFa(zuoFa)) {
                            selected.removeZuoFa(zuoFa);
                        } else {
                            selected.addZuoFa(zuoFa);
                        }
                        OrderRound.instance().dishes.set(carSelect, selected);
                        recyclerViewCarAdapter.setDatas(OrderRound.instance().dishes, carSelect);
                        Log.w("lxl", "zuofa" + carSelect);
                        newViewTotalDishInfo();
                    }
                    break;
                case 4:
                    // Copies the whole KouWei adapter data, including the per-row selected flags,
                    // onto the highlighted cart row; totals are not recomputed here.
                    if (recyclerViewCarAdapter.getItemCount() > 0) {
                        YiDianDish selected = recyclerViewCarAdapter.getSelected();
                        selected.kouweiJsonArray = recyclerViewKouWeiAdapter.getDatas();
                        OrderRound.instance().dishes.set(carSelect, selected);
                        recyclerViewCarAdapter.setDatas(OrderRound.instance().dishes, carSelect);
                        Log.w("lxl", "kouwei" + carSelect);
                    }
                    break;
                case 5:
                    // Makes the clicked cart row current and reloads its ZuoFa choices by DishID.
                    // The KouWei list is re-queried from the database, so its selected flags start
                    // from 'false' and do not show the row's stored KouWei.
                    carSelect = position;
                    recyclerViewCarAdapter.setDatas(OrderRound.instance().dishes, carSelect);
                    zuoFas = getZuoFaList(recyclerViewCarAdapter.getSelected().DishID);
                    recyclerViewDishAdapter.setDatas(jsonDishes, -1);
                    recyclerViewZuoFaAdapter.setDatas(zuoFas);
                    recyclerViewKouWeiAdapter.setDatas(getKouWeiJsonArray());
                    Log.w("lxl", "car" + carSelect);
                    break;
            }
        }

        @Override
        public void onItemClick(int position) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same preference decides the layout here and selects the widget lookups in
        // onActivityCreated, so both must agree for the findViewById casts to succeed.
        if (Tools.getPreferencesValue("pellatra", "opennewview", false)) {
            return inflater.inflate(R.layout.fragment_dian_cai_new_view, null);
        } else {
            return inflater.inflate(R.layout.fragment_dian_cai, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is guarded because a recreated fragment instance may already be registered,
        // and EventBus throws on double registration; onDestroy unregisters.
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(DianCaiFragment.this)) {
            EventBus.getDefault().register(DianCaiFragment.this);
        }
        if (!Tools.getPreferencesValue("pellatra", "opennewview", false)) {
            // Only the old layout handles barcode input. The callback puts the barcode into the
            // search box, filters both dish arrays by it, then looks for a matching dish on a
            // worker thread.
            inputKeyEventHelper = new InputKeyEventHelper(new InputKeyEventHelper.OnScanSuccessListener() {
                @Override
                public void onScanSuccess(final String barcode) {
                    Log.w("lxl2", " onScanSuccess>>>" + barcode);
                    edtSearch.setText(barcode);
                    // A scan that produced only whitespace shows the "enter a name or code" toast
                    // and stops before any query runs.
                    if (edtSearch.getText().toString().trim().isEmpty()) {
                        Tools.ShowToast(getActivity(), "请先输入要查找的菜品名称或菜品编码", false);
                        return;
                    }
                    ShowLoadingDialog();
                    txtInfo.setText("关键词：" + edtSearch.getText().toString().trim());
                    setDishDataSource(edtSearch.getText().toString().trim());
                    if (!TextUtils.isEmpty(edtSearch.getText().toString())) {
                        Log.w("lxl", edtSearch.toString());
                        if (jsonDishesScan != null && jsonDishesScan.length() > 0) {
                            // Matching runs off the main thread; UI work returns to it only
                            // through myhandler, so no view is touched inside this thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    inputKeyEventHelper.receiveDoing = true;
                                    Log.w("lxl", "处理中>>>>" + barcode);
                                    for (int i = 0; i < jsonDishesScan.length(); i++) {
                                        try {
                                            JSONObject jsonDish = jsonDishesScan.getJSONObject(i);
                                            Log.w("lxl2", "数据库中的barcode>>>>>>>>>>" + jsonDish.getString("BarCode"));
                                            // Uses contains, so a scan also matches a dish whose
                                            // stored BarCode holds the scanned code as part of a
                                            // longer value; the first match in jsonDishesScan
                                            // order wins and the loop stops.
                                            if (jsonDish.getString("BarCode").contains(barcode)) {
                                                //处理后续的快速点菜
                                                float base = 1.0f;
                                                if (jsonDish.getString("BAK2").equals("1")) {
                                                    base = 0.5f;
                                                }
                                                YiDianDish dish = Common.getYiDianCaiDish(jsonDish);

                                                // A dish already in the cart keeps its count and
                                                // gains base; a new dish starts from 0 so its count
                                                // becomes exactly base. Example: existing count 2
                                                // with BAK2 "0" gives 3, and a new half-step dish
                                                // gives 0.5.
                                                double dishNum = 0;
                                                if (dish == null) {
                                                    dish = Common.generateYiDianDish(jsonDish);
                                                    Log.w("lxl", "new的数量" + dish.DishNum);
                                                } else {
                                                    dishNum = dish.DishNum;
                                                    Log.w("lxl", "已点的数量" + dishNum);
                                                }

                                                dish.DishNum = dishNum + base;
                                                Log.w("lxl", "数量" + dish.DishNum);


                                                Common.setYiDianDish(dish);

                                                myhandler.sendEmptyMessageDelayed(0, 500);
                                                break;
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // Posted whether or not a match was found, so the search box
                                    // is reset and receiveDoing cleared even when the barcode is
                                    // unknown.
                                    myhandler.sendEmptyMessageDelayed(1, 500);

                                }
                            }.start();


                        } else {
                            // With no candidate rows the thread is skipped, but message 1 still
                            // resets the search state.
                            myhandler.sendEmptyMessageDelayed(1, 500);
                        }
                    }

                }
            });
        }

    }

    /**
     * Entry point for the activity to pass hardware key events to the scanner helper; when the new
     * layout is active the helper is null and events are dropped here.
     */
    public static void analysisKeyEvent(KeyEvent event) {
        if (inputKeyEventHelper != null) {
            inputKeyEventHelper.analysisKeyEvent(event);
        }

    }


    /**
     * 检测是否有扫码枪
     *
     * @return 有无扫码枪
     */
    private boolean hasScanGun() {
        // Treats any reported keyboard type other than KEYBOARD_NOKEYS, including
        // KEYBOARD_UNDEFINED, as a scanner being present.
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int keyboard = mConfiguration.keyboard;
        return keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loads the type list in both layouts before the branch: enabled, not self-help, excluding
        // the IDs from Common.getLocalDishTypeIDs, in PrintOrder.
        super.onActivityCreated(savedInstanceState);

        jsonDishTypes = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseDishType WHERE IsEnable = 1   AND IFNULL(IsSelfHelp,0) = 0 AND UID NOT IN (" + Common.getLocalDishTypeIDs() + ") Order By PrintOrder");

        if (!Tools.getPreferencesValue("pellatra", "opennewview", false)) {
            listDishType = (ListView) getView().findViewById(R.id.listDishType);
            listDish = (ListView) getView().findViewById(R.id.listDish);

            imgOption = (ImageView) getView().findViewById(R.id.imgOption);


            txtInfo = (TextView) getView().findViewById(R.id.txtInfo);
            edtSearch = (EditText) getView().findViewById(R.id.edtSearch);
            btnSearch = (Button) getView().findViewById(R.id.btnSearch);

            btnUp = (Button) getView().findViewById(R.id.btn_up);
            btnBuDan = (Button) getView().findViewById(R.id.btn_bu);

            btnGoShopping = (Button) getView().findViewById(R.id.btnGoShopping);
            btnQuickJieSuan = (Button) getView().findViewById(R.id.btnQuickJieSuan);
            txtTotalDishNum = (TextView) getView().findViewById(R.id.txtTotalDishNum);
            txtDishTotalPrice = (TextView) getView().findViewById(R.id.txtDishTotalPrice);
            frameCart = (FrameLayout) getView().findViewById(R.id.frameCart);

            typeAdapter = new DishTypeAdapter(getActivity(), jsonDishTypes);
            listDishType.setAdapter(typeAdapter);


            // Special prices are read once per view creation; a failure leaves jsonTePriceBag null
            // and DishAdapter receives null.
            try {
                jsonTePriceBag = getTeJiaData();
                Log.w("lxl", jsonTePriceBag.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            listDishType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    typeAdapter.setSelected(position);
                    setDishDataSource("");
                }
            });

            listDishType.setDivider(getResources().getDrawable(R.color.divider_color));
            listDishType.setDividerHeight(1);
            listDish.setDivider(getResources().getDrawable(R.color.divider_color));
            listDish.setDividerHeight(1);

            imgOption.setOnClickListener(this);
            btnSearch.setOnClickListener(this);
            btnGoShopping.setOnClickListener(this);
            btnQuickJieSuan.setOnClickListener(this);
            btnUp.setOnClickListener(this);
            frameCart.setOnClickListener(this);
            btnBuDan.setOnClickListener(new ClickProxy(this));
            // Order matters: setDishDataSource reads typeAdapter.getSelected(), so the type
            // adapter must be set first, and OrderRound.begin() must run before setTotalDishInfo
            // reads the order totals.
            setDishDataSource("");
            OrderRound.instance().begin();
            setTotalDishInfo();
            // The resend task only starts in the old layout, so btn_up and the retry of stored
            // SendQTFailModel records exist only there.
            startSendTask();
            syncHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(allTypeTemp);
                Log.w("lxl", "jsonarray>>>" + jsonArray.toString());
                // The synthetic "-1" type is joined with the database types so the type bar can
                // show every dish without a filter.
                jsonDishTypes = Tools.joinJSONArray(jsonArray, jsonDishTypes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("lxl", "分类" + jsonDishTypes.toString());

            new_ivMenu = (ImageView) getView().findViewById(R.id.new_ivMenu);
            new_tvKeyWords = (TextView) getView().findViewById(R.id.new_tvKeyWords);
            new_ivSeach = (ImageView) getView().findViewById(R.id.new_ivSeach);
            new_tvTotalInfo = (TextView) getView().findViewById(R.id.new_tvTotalInfo);

           // Confirming the on-screen keyboard searches with the text in new_tvKeyWords; the dish
           // adapter is rebound explicitly because setDishDataSourceForNewView only refreshes the
           // arrays.
           keyboardViewText = new KeyboardViewText(getActivity(), new_tvKeyWords, new Cback() {
                @Override
                public void invoke() {
                    super.invoke();
                    Log.w("lxl", "搜索");
                    setDishDataSourceForNewView(new_tvKeyWords.getText().toString());
                    recyclerViewDishAdapter.setDatas(jsonDishes, -1);
                }
            });


            new_listType = (RecyclerView) getView().findViewById(R.id.new_listType);
            new_listDish = (RecyclerView) getView().findViewById(R.id.new_listDish);
            new_listZuoFa = (RecyclerView) getView().findViewById(R.id.new_listZuoFa);
            new_listKouWei = (RecyclerView) getView().findViewById(R.id.new_listKouWei);
            new_listCar = (RecyclerView) getView().findViewById(R.id.new_listCar);
            kouweiJson=getKouWeiJsonArray();

            new_tvAdd = (TextView) getView().findViewById(R.id.new_tvAdd);
            new_tvJian = (TextView) getView().findViewById(R.id.new_tvJian);
            new_tvDelOne = (TextView) getView().findViewById(R.id.new_tvDelOne);
            new_tvDelAll = (TextView) getView().findViewById(R.id.new_tvDelAll);
            new_tvYouhui = (TextView) getView().findViewById(R.id.new_tvYouHui);
            new_tvYinShou = (TextView) getView().findViewById(R.id.new_tvYinShou);
            new_tvShiShou = (TextView) getView().findViewById(R.id.new_tvShiShou);
            ReZuoFaKouWei = (RelativeLayout) getView().findViewById(R.id.ReZuoFaKouWei);
            tvHightAdd = (TextView) getView().findViewById(R.id.tvHightAdd);
            tvHightJian = (TextView) getView().findViewById(R.id.tvHightJian);

            tvHightAdd.setOnClickListener(this);
            tvHightJian.setOnClickListener(this);

            new_tvAdd.setOnClickListener(this);
            new_tvJian.setOnClickListener(this);
            new_tvDelOne.setOnClickListener(this);
            new_tvDelAll.setOnClickListener(this);
            new_tvYouhui.setOnClickListener(this);
            new_tvYinShou.setOnClickListener(this);
            new_tvShiShou.setOnClickListener(this);



            new_llZheKou = (LinearLayout) getView().findViewById(R.id.new_llZheKou);
            new_llYouMian = (LinearLayout) getView().findViewById(R.id.new_llYouMian);

            new_tvZkName = (TextView) getView().findViewById(R.id.new_tvZkName);
            new_tvZkPrice = (TextView) getView().findViewById(R.id.new_tvZkPrice);
            new_tvYmName = (TextView) getView().findViewById(R.id.new_tvYmName);
            new_tvYmPrice = (TextView) getView().findViewById(R.id.new_tvYmPrice);

            new_tvXianJin = (TextView) getView().findViewById(R.id.new_tvXianJin);
            new_tvWeiXin = (TextView) getView().findViewById(R.id.new_tvWeiXin);
            new_tvZfb = (TextView) getView().findViewById(R.id.new_tvZfb);
            new_tvHuiyuan = (TextView) getView().findViewById(R.id.new_tvHuiYuan);

            new_tvXianJin.setOnClickListener(this);
            new_tvWeiXin.setOnClickListener(this);
            new_tvZfb.setOnClickListener(this);
            new_tvHuiyuan.setOnClickListener(this);

            new_llZheKou.setOnClickListener(this);
            new_llYouMian.setOnClickListener(this);

            // Measured right after the views are found; the value is reused by new_ivSeach to
            // restore the panel.
            kouweiHeightStart = MethodUtils.viewHeight(ReZuoFaKouWei);

            keyMore = (TextView) getView().findViewById(R.id.keyMore);
            keyYouHui = (TextView) getView().findViewById(R.id.keyYouHui);
            keyCard = (TextView) getView().findViewById(R.id.keyCard);
            key20 = (TextView) getView().findViewById(R.id.key20);
            key50 = (TextView) getView().findViewById(R.id.key50);
            key100 = (TextView) getView().findViewById(R.id.key100);

            keyWaiMai = (TextView) getView().findViewById(R.id.keyWaiMai);
            key7 = (TextView) getView().findViewById(R.id.key7);
            key8 = (TextView) getView().findViewById(R.id.key8);
            key9 = (TextView) getView().findViewById(R.id.key9);

            key4 = (TextView) getView().findViewById(R.id.key4);
            key5 = (TextView) getView().findViewById(R.id.key5);
            key6 = (TextView) getView().findViewById(R.id.key6);
            keyWeiXin = (TextView) getView().findViewById(R.id.keyWeiXin);

            key1 = (TextView) getView().findViewById(R.id.key1);
            key2 = (TextView) getView().findViewById(R.id.key2);
            key3 = (TextView) getView().findViewById(R.id.key3);
            keyJieSuan = (TextView) getView().findViewById(R.id.keyJieSuan);

            keyDot = (TextView) getView().findViewById(R.id.keyDot);
            key0 = (TextView) getView().findViewById(R.id.key0);
            keyZfb = (TextView) getView().findViewById(R.id.keyZfb);

            new_tvKeyPrice = (TextView) getView().findViewById(R.id.new_tvKeyPrice);
            new_tvKeyZhaoLin = (TextView) getView().findViewById(R.id.new_tvKeyZhaoLin);
            keyDel = (ImageView) getView().findViewById(R.id.keyDel);

            keyMore.setOnClickListener(this);
            keyYouHui.setOnClickListener(this);
            keyCard.setOnClickListener(this);
            key20.setOnClickListener(this);
            key50.setOnClickListener(this);
            key100.setOnClickListener(this);
            keyWaiMai.setOnClickListener(this);
            key7.setOnClickListener(this);
            key8.setOnClickListener(this);
            key9.setOnClickListener(this);
            key4.setOnClickListener(this);
            key5.setOnClickListener(this);
            key6.setOnClickListener(this);
            keyWeiXin.setOnClickListener(this);
            key1.setOnClickListener(this);
            key2.setOnClickListener(this);
            key3.setOnClickListener(this);
            keyJieSuan.setOnClickListener(this);
            keyDot.setOnClickListener(this);
            key0.setOnClickListener(this);
            keyZfb.setOnClickListener(this);
            keyDel.setOnClickListener(this);


            // Types scroll horizontally and the cart vertically; all new-layout adapters share
            // recyclerViewItemClick, which tells sources apart by the type code the adapter
            // passes.
            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            new_listType.setLayoutManager(linearLayoutManager);
            recyclerViewTypeAdapter = new RecyclerViewTypeAdapter(getActivity(), jsonDishTypes);
            new_listType.setAdapter(recyclerViewTypeAdapter);
            recyclerViewTypeAdapter.setRecyclerViewItemClick(recyclerViewItemClick);


            MyLinearLayoutManager linearLayoutManager2 = new MyLinearLayoutManager(getActivity());
            linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            new_listCar.setLayoutManager(linearLayoutManager2);
            recyclerViewCarAdapter = new RecyclerViewCarAdapter2(getActivity());
            new_listCar.setAdapter(recyclerViewCarAdapter);
            recyclerViewCarAdapter.setRecyclerViewItemClick(recyclerViewItemClick);

            // Runs after recyclerViewTypeAdapter exists, because getDishDataForNewView asks it for
            // the selected type, and before the dish adapter is built so the adapter starts with
            // real data.
            setDishDataSourceForNewView("");
            recyclerViewDishAdapter = new RecyclerViewDishAdapter(getActivity(), jsonDishes);
            Logger.w("菜单："+jsonDishes.toString());
            new_listDish.setLayoutManager(new MyGridLayoutManager(getActivity(), 5));
            new_listDish.addItemDecoration(new SpaceItemDecoration(8, 0));
            new_listDish.setAdapter(recyclerViewDishAdapter);
            recyclerViewDishAdapter.setRecyclerViewItemClick(recyclerViewItemClick);

            // zuoFas is still null at this point; it is filled on the first dish or cart click and
            // passed on through setDatas.
            recyclerViewZuoFaAdapter = new RecyclerViewZuoFaAdapter(getActivity(), zuoFas);
            new_listZuoFa.setLayoutManager(new MyGridLayoutManager(getActivity(), 6));
            new_listZuoFa.addItemDecoration(new GridSpacingItemDecoration(85, 6, true));
            new_listZuoFa.setAdapter(recyclerViewZuoFaAdapter);
            recyclerViewZuoFaAdapter.setRecyclerViewItemClick(recyclerViewItemClick);

            recyclerViewKouWeiAdapter = new RecyclerViewKouWeiAdapter(getActivity(), kouweiJson);
            Logger.w("口味",kouweiJson.toString());
            new_listKouWei.setLayoutManager(new MyGridLayoutManager(getActivity(), 6));
            new_listKouWei.addItemDecoration(new GridSpacingItemDecoration(85, 6, true));
            new_listKouWei.setAdapter(recyclerViewKouWeiAdapter);
            recyclerViewKouWeiAdapter.setRecyclerViewItemClick(recyclerViewItemClick);


            new_ivMenu.setOnClickListener(this);
            new_ivSeach.setOnClickListener(this);

            // Passing false lets the parent keep intercepting touches, so its own gestures still
            // work over this fragment.
            getView().getParent().requestDisallowInterceptTouchEvent(false);

            new_listType.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.w("lxl", "onScrollStateChanged>>" + newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.w("lxl", "onScrolled>>dx>>" + dx + "  dy>>" + dy);
                }
            });

            // Returning false lets the RecyclerView handle touches itself; this listener and the
            // scroll listener above only log.
            new_listType.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    return false;
                }
            });

            // 定时拉取外卖订单的任务已创建，但未启动
            Timer myTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                public void run() {

                    myHandler.sendEmptyMessage(1);
                }
            };
        }
    }


    public static List<ZuoFa> getZuoFaList(String dishID) {
        // Never returns null: with no rows, or if a read fails partway, the caller gets the ZuoFas
        // collected so far, possibly an empty list.
        List<ZuoFa> zuoFaList = new ArrayList<>();
        try {
            // Joins each ZuoFa with this dish's link row to get the per-dish price rule
            // (AddPriceTypeID, AddMoneyPer), keeps enabled ones only, and orders them by
            // QuickCode.
            JSONArray jsonZuoFas = DataManager.executeQueryReturnJSONArray("" +
                    "SELECT BaseZuoFa.UID,BaseZuoFa.ZuoFaName,BaseDishZuoFa.AddPriceTypeID,BaseDishZuoFa.AddMoneyPer FROM BaseZuoFa " +
                    "INNER JOIN BaseDishZuoFa ON BaseDishZuoFa.ZuoFaID = BaseZuoFa.UID " +
                    "WHERE BaseDishZuoFa.DishID = '" + dishID + "' AND BaseZuoFa.IsEnable = 1 " +
                    "ORDER BY BaseZuoFa.QuickCode");
            for (int i = 0; i < jsonZuoFas.length(); ++i) {
                JSONObject jsonZuoFa = jsonZuoFas.getJSONObject(i);
                ZuoFa zuofa = new ZuoFa();
                zuofa.UID = jsonZuoFa.getString("UID");
                zuofa.ZuoFaName = jsonZuoFa.getString("ZuoFaName");
                // Marked as related because every entry came through the dish link table.
                zuofa.isRelatedDish = true;
                zuofa.AddPriceTypeID = jsonZuoFa.getInt("AddPriceTypeID");
                zuofa.AddMoneyPer = jsonZuoFa.getDouble("AddMoneyPer");
                zuoFaList.add(zuofa);
            }
        } catch (Exception e) {
            ErrorLog.writeLog("SelectZuoFaDlg getZuoFaList()", e);
        }
        return zuoFaList;
    }

    public static JSONArray getKouWeiJsonArray() {
        JSONArray jsonKouWei = null;
        try {
            // Adds a constant 'false' selected column so the KouWei adapter starts with nothing
            // chosen; returns null if the query throws.
            jsonKouWei = DataManager.executeQueryReturnJSONArray("SELECT *,'false' as selected from BaseKouWei where  IsEnable = 1");
        } catch (Exception e) {
            ErrorLog.writeLog("SelectZuoFaDlg getZuoFaList()", e);
        }
        return jsonKouWei;
    }

    private static String sqlText(Object value) {
        // String.valueOf turns null into the text "null" instead of failing, and each single quote
        // is doubled for SQL literals, e.g. a'b becomes a''b.
        return String.valueOf(value).replace("'", "''");
    }


    @Override
    public void onDestroy() {
        // Stops the SignalR payment service and closes any dialogs still open before unregistering
        // from EventBus, so no callback lands on a destroyed fragment.
        super.onDestroy();
        if(signalR_service!=null){
            signalR_service.stop();
        }

        if(sendQianTaiDialog!=null){
            sendQianTaiDialog.dismiss();
        }

        if(payDialog!=null){
            payDialog.dismiss();
        }

        EventBus.getDefault().unregister(DianCaiFragment.this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upGuQing(FragmentEvent event) {
        // Only status 1003 triggers work: a GuQingTask runs with an empty callback, so nothing on
        // this screen redraws when it finishes. Other statuses are only logged.
        Log.w("upGuQing:", "event_" + event.getStatus());
        String msg = event.getMsg();
        if (event.getStatus() == 1003) {

            GuQingTask task = new GuQingTask(getActivity(), new CallBack() {
                @Override
                public void invoke() {
                }
            });
            task.execute();

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent event) {
        // Payment screens post CommentEvent when an order ends. The old layout clears the picked
        // dishes and flushes the order. It starts a fresh round unless the message is
        // "fanjiesuan", in which case the round is not restarted here. The new layout prints
        // labels and empties the cart via refreshDataForNewView.
        Log.d("lxl", "DianCaiFragment收到了消息：" + event.getMsg());
        if (!Tools.getPreferencesValue("pellatra", "opennewview", false)) {
            Common.yiDianDishList.clear();
            OrderRound.instance().flushOrder();
            if (!"fanjiesuan".equals(event.getMsg())) {
                OrderRound.instance().begin(false);
            }
            refreshData();
        } else {
            Log.w("lxl", "新版支付成功");
            refreshDataForNewView();

        }

    }


    /**
     * Starts a new round, resets the customer display, prints labels for what the cart holds, then
     * empties the cart and resets all panels. zhuoTaiName must be set beforehand, because it is
     * printed on every label; onClick sets it before payment.
     */
    public void refreshDataForNewView() {
        Log.w("lxl", "刷新界面");
        OrderRound.instance().begin();
        ((MainActivity) getActivity()).ledReset();
        carSelect = -1;
        for (YiDianDish listData : OrderRound.instance().dishes) {
            // One label run per unit: the loop runs while i < DishNum, so a count of 2 prints two
            // labels and 0.5 prints one.
            for (int i = 0; i < listData.DishNum; ++i) {

                if (listData.IsPackage) //套餐
                {

                    // A package prints one label per component and per set. Each label shows the
                    // component name in larger text, the package's ZuoFa and KouWei names, the set
                    // number with the package price, "component j+1 of n", and the table name with
                    // the time.
                    JSONArray jsonPackageDish = DataManager.executeQueryReturnJSONArray("SELECT * from BasePackageDish where PackageID='" + listData.DishID + "'");
                    if (jsonPackageDish != null && jsonPackageDish.length() > 0) {
                        for (int j = 0; j < jsonPackageDish.length(); j++) {
                            try {
                                JSONObject jsonPackageSingleDish = jsonPackageDish.getJSONObject(j);
                                String command = "";
                                String strTemp = "";
                                strTemp = command +
                                        "TEXT 305,210,\"TSS24.BF2\",180,2,1,\"" + jsonPackageSingleDish.getString("DishName") + "\"\n";

                                strTemp +=
                                        "TEXT 305,170,\"TSS24.BF2\",180,1,1,\"" +
                                                listData.getZuoFaNames() +
                                                listData.getKouWeiNames() +
                                                "\"\n";

                                strTemp +=
                                        "TEXT 305,130,\"TSS24.BF2\",180,1,1,\"" +
                                                "  (第" + (i + 1) + "套)  " +
                                                Tools.formatMoneyString(listData.DishPrice, 2) +
                                                "元\"\n";

                                strTemp +=
                                        "TEXT 305,90,\"TSS24.BF2\",180,1,1,\"" +
                                                (j + 1) + '/' +
                                                jsonPackageDish.length() +
                                                "份\"\n";

                                strTemp +=
                                        "TEXT 305,50,\"TSS24.BF2\",180,1,1,\"" +
                                                "(" + zhuoTaiName + ")" +
                                                Tools.getNowTime() + "\"\n";

                                command = strTemp;

                                MyApplication.sendUsbBiaoQian(command);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                } else {//单品

                    String command = "";
                    String strTemp = "";
                    strTemp = command +
                            "TEXT 305,210,\"TSS24.BF2\",180,2,1,\"" + listData.DishName + "\"\n";

                    strTemp +=
                            "TEXT 305,170,\"TSS24.BF2\",180,1,1,\"" +
                                    listData.getZuoFaNames() +
                                    listData.getKouWeiNames() +
                                    "\"\n";

                    strTemp +=
                            "TEXT 305,130,\"TSS24.BF2\",180,1,1,\"" +
                                    (i + 1) + '/' +
                                    ((int) listData.DishNum == 0 ? 1 : (int) listData.DishNum) +
                                    "份\"\n";

                    strTemp +=
                            "TEXT 305,90,\"TSS24.BF2\",180,1,1,\"" +
                                    "单价：" +
                                    Tools.formatMoneyString(listData.DishPrice, 2) +
                                    "元\"\n";

                    strTemp +=
                            "TEXT 305,50,\"TSS24.BF2\",180,1,1,\"" +
                                    "(" + zhuoTaiName + ")" +
                                    Tools.getNowTime() + "\"\n";

                    command = strTemp;

                    MyApplication.sendUsbBiaoQian(command);



                }
            }


        }


        // The cart is replaced with a new empty list rather than cleared, so any other holder of
        // the old list keeps its contents.
        OrderRound.instance().dishes = new ArrayList<>();

        recyclerViewCarAdapter.setDatas(OrderRound.instance().dishes, carSelect);
        recyclerViewDishAdapter.setDatas(jsonDishes, -1);
        // The ZuoFa panel is emptied because no cart row is selected any more (carSelect is -1).
        recyclerViewZuoFaAdapter.setDatas(null);
        recyclerViewKouWeiAdapter.setDatas(getKouWeiJsonArray());
        newViewTotalDishInfo();
    }

    public void refreshData() {
        Log.w("lxl", "refreshData()");
        // Old-layout refresh: reloads the dish list for the selected type first, then restarts the
        // round only when the "fanjiesuan" preference is set.
        setDishDataSource("");
        if (Tools.getPreferencesValue("pellatra", "fanjiesuan", false)) {
            OrderRound.instance().begin();
        } else {
            Log.w("lxl", "不是反结算");
        }

        try {
            jsonDishTypes = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseDishType WHERE IsEnable = 1  AND IFNULL(IsSelfHelp,0) = 0 AND UID NOT IN (" + Common.getLocalDishTypeIDs() + ") Order By PrintOrder");
            // Reloads both dish arrays with whatever text is still in the search box, so an
            // unfinished search is kept across the refresh.
            jsonDishes = getDishData(edtSearch.getText().toString().trim());
            jsonDishesScan = getDishScanData(edtSearch.getText().toString().trim());
            flushInterface();
        } catch (Exception e) {
            ErrorLog.writeLog("DianCaiFragment refreshData()", e);
        }
    }


    protected JSONArray getDishData(String keyword) throws JSONException {
        String sql;
        // An empty keyword lists the selected type's dishes and shows its name in txtInfo. Before
        // any type is selected the result is an empty array. Both paths exclude disabled or
        // self-help dishes and types, and dishes with a SpecsDishUID.
        if (keyword.trim().isEmpty()) {
            JSONObject type = typeAdapter.getSelected();

            if(type == null) { // first to init
                return new JSONArray("[]");
            }
            txtInfo.setText(type.getString("TypeName"));
            sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID WHERE BaseDish.IsEnable = 1  AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = '' AND BaseDishType.IsEnable = 1  AND TypeID = '" + type.getString("UID") + "' Order By BaseDish.DisplayOrder" ;
        } else {
            // Single quotes in the keyword are doubled before it goes into the LIKE patterns.
            // Matching is by substring on name, code, QuickCode1 or BarCode, and this path does
            // not filter by type.
            String key = keyword.trim().replace("'", "''");
            sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID  WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1 AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = ''  AND (BaseDish.DishName like '%" + key + "%' OR BaseDish.DishCode like '%" + key + "%' OR BaseDish.QuickCode1 like '%" + key + "%' OR BaseDish.BarCode like '%" + key + "%') Order By BaseDish.DisplayOrder";

        }
        Log.w("lxl", "查询基础语句" + sql);
        return DataManager.executeQueryReturnJSONArray(sql);
    }

    protected JSONArray getDishScanData(String keyword) throws JSONException {
        String sql;
        // With no keyword the scan list holds every eligible dish, not just the selected type, so
        // a barcode can match dishes outside the visible type.
        if (keyword.trim().isEmpty()) {
            sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1   AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = ''  Order By BaseDish.DisplayOrder" ;
        } else {
            String key = keyword.trim().replace("'", "''");
            sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID  WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1   AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = '' AND (BaseDish.DishName like '%" + key + "%' OR BaseDish.DishCode like '%" + key + "%' OR BaseDish.QuickCode1 like '%" + key + "%' OR BaseDish.BarCode like '%" + key + "%') Order By BaseDish.DisplayOrder";
        }
        Log.w("lxl", "查询扫码语句" + sql);
        return DataManager.executeQueryReturnJSONArray(sql);
    }


    /**
     * Same filters as getDishData, but the "-1" type means no type filter. Keyword searches also
     * exclude the local type IDs and do not look at BarCode.
     */
    protected JSONArray getDishDataForNewView(String keyword) throws JSONException {
        String sql;
        if (keyword.trim().isEmpty()) {
            JSONObject type = recyclerViewTypeAdapter.getSelected();

            if(type == null) { // first to init
                return new JSONArray("[]");
            }

            if(!"-1".equals(  type.getString("UID") ) ) {
                sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1  AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = ''  AND TypeID = '" + type.getString("UID") + "' Order By BaseDish.DisplayOrder";
            }else{
                sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1   AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = '' Order By BaseDish.DisplayOrder";

            }

        } else {
            String key = keyword.trim().replace("'", "''");
            sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID  WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1   AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = '' AND BaseDishType.UID NOT IN (" + Common.getLocalDishTypeIDs() + ") AND (BaseDish.DishName like '%" + key + "%' OR BaseDish.DishCode like '%" + key + "%' OR BaseDish.QuickCode1 like '%" + key + "%') Order By BaseDish.DisplayOrder";

        }

        return DataManager.executeQueryReturnJSONArray(sql);
    }

    /**
     * Builds the same queries as getDishDataForNewView for the same keyword and type, so in the
     * new layout the scan array equals the dish array.
     */
    protected JSONArray getDishScanDataForNewView(String keyword) throws JSONException {
        String sql;
        if (keyword.trim().isEmpty()) {

            JSONObject type = recyclerViewTypeAdapter.getSelected();

            if(type == null) { // first to init
                return new JSONArray("[]");
            }

            if(!"-1".equals(  type.getString("UID") ) ) {
                sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1  AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = '' AND TypeID = '" + type.getString("UID") + "' Order By BaseDish.DisplayOrder";
            }else{
                sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1   AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = '' Order By BaseDish.DisplayOrder";
            }


        } else {
            String key = keyword.trim().replace("'", "''");
            sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID  WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1  AND IFNULL(BaseDish.IsSelfHelp,0) = 0 AND IFNULL(BaseDishType.IsSelfHelp,0) = 0  AND  IFNULL(BaseDish.SpecsDishUID,'') = '' AND BaseDishType.UID NOT IN (" + Common.getLocalDishTypeIDs() + ") AND (BaseDish.DishName like '%" + key + "%' OR BaseDish.DishCode like '%" + key + "%' OR BaseDish.QuickCode1 like '%" + key + "%') Order By BaseDish.DisplayOrder";
        }
        return DataManager.executeQueryReturnJSONArray(sql);
    }

    @Override
    public void dealMessage(Message msg) {
        // Message codes: 0 hides the keyboard, 1 toasts msg.obj, 2 refreshes the old-layout lists
        // and totals, 3 shows msg.obj in an alert. Codes 1 and 3 need a non-null obj, and unknown
        // codes are ignored.
        if (msg == null)
            return;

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

        }
    }


    // 加载菜品列表（含特价信息）并绑定到旧版界面
    protected void setDishDataSource(String keyword) {
        // Reloads both dish arrays and builds a new DishAdapter each time, passing the
        // special-price rows. When a dish is picked, the adapter's callback redraws both lists,
        // flushes the order and updates the totals bar. Only valid in the old layout, since it
        // sets listDish.
        try {
            jsonDishes = getDishData(keyword);
            jsonDishesScan= getDishScanData(keyword);
            dishAdapter = new DishAdapter(getActivity(), jsonDishes, new CallBack() {
                @Override
                public void invoke() {
                    typeAdapter.notifyDataSetChanged();
                    dishAdapter.notifyDataSetChanged();
                    OrderRound.instance().flushOrder();
                    setTotalDishInfo();

                }

                @Override
                public void invoke(Object obj) {

                }

                @Override
                public void invoke(Object... objs) {

                }
            }, null, jsonTePriceBag);
            listDish.setAdapter(dishAdapter);


        } catch (JSONException e) {
            ErrorLog.writeLog("DianCaiFragment setDishDataSource()", e);
        }
    }


    protected void setDishDataSourceForNewView(String keyword) {
        try {
            // Only replaces jsonDishes and jsonDishesScan; callers must call
            // recyclerViewDishAdapter.setDatas themselves, as the type-click and search paths do.
            jsonDishes = getDishDataForNewView(keyword);
            Logger.w("lxl", "菜品>" + jsonDishes.toString());
            jsonDishesScan = getDishScanDataForNewView(keyword);

        } catch (JSONException e) {
            ErrorLog.writeLog("DianCaiFragment setDishDataSource()", e);
        }
    }


    /**
     * CanBie rows whose time window contains the current time, as found by the last getTeJiaData
     * call.
     */
    static JSONArray jsonCanbie;

    protected static JSONArray getTeJiaData() throws JSONException {

        // Finds CanBie rows open right now by comparing time-of-day text in three cases: a
        // same-day window (Start < now < End), an overnight window after its start, and an
        // overnight window before its end. Example: a 22:00:00–02:00:00 window matches at 23:30:00
        // through the second branch and at 01:00:00 through the third.
        String temp = "SELECT UID FROM BaseCanBie where StartTime<EndTime and StartTime<'"+ StringUtil.getNowHhmmss()+"'  AND '"+ StringUtil.getNowHhmmss()+"'<EndTime" +
                " UNION ALL SELECT UID FROM BaseCanBie where StartTime>EndTime and StartTime<'"+ StringUtil.getNowHhmmss()+"' and '"+ StringUtil.getNowHhmmss()+"'<'24:00:00'" +
                " UNION ALL SELECT UID FROM BaseCanBie where StartTime>EndTime and '00:00:00'<'"+ StringUtil.getNowHhmmss()+"' and '"+StringUtil.getNowHhmmss()+"'<EndTime";

        // Base promotion query: enabled promotions whose Weeks text contains today's week value
        // from StringUtil.getWeekOfDate.
        String sqlA = "SELECT a.*,b.StartDate,b.EndDate FROM BaseDishCuXiaoDetail a left join BaseDishCuXiao b on a.CuXiaoUID=b.UID  where b.IsEnable = 1 AND b.Weeks like '%" + StringUtil.getWeekOfDate() + "%' ";
        Log.w("lxl", "餐别sql>"+temp);
        jsonCanbie= DataManager.executeQueryReturnJSONArray(temp);


        Log.w("lxl", "所有餐别" + jsonCanbie.toString());
        if (jsonCanbie != null && jsonCanbie.length() > 0) {
            // Joins a LIKE test per open CanBie with OR inside one bracket. With UIDs A and B it
            // appends " AND ( b.CanBieIds like '%A%' or  b.CanBieIds like '%B%' )", then limits to
            // promotions whose date range contains now.
            String str = " AND ( ";
            for (int i = 0; i < jsonCanbie.length(); i++) {
                Log.w("lxl", "餐别" + jsonCanbie.getJSONObject(i).getString("UID"));
                JSONObject json = jsonCanbie.getJSONObject(i);
                if (i < jsonCanbie.length() - 1) {
                    str += " b.CanBieIds like '%" + json.getString("UID") + "%' or ";
                } else {
                    str += " b.CanBieIds like '%" + json.getString("UID") + "%' )  ";
                }
            }
            sqlA += str + "AND b.StartDate <= '" + StringUtil.getNowTime() + "' AND  b.EndDate >= '" + StringUtil.getNowTime() + "' ";

            Log.w("lxl", "特价菜"+sqlA);
            return DataManager.executeQueryReturnJSONArray(sqlA);
        } else {
            Log.w("lxl", "没有搜索到餐别");
        }
        // Returns null when no CanBie window is open, so callers get no special prices rather than
        // an empty array.
        return null;
    }


    public void setTotalDishInfo() {
        // Old-layout totals: the dish count comes from orderDishes and the amount from the order's
        // ShiJi money, so flushOrder must have run for these to be current.
        txtTotalDishNum.setText(Tools.formatNumsString(Common.getTotalDishNum(OrderRound.instance().orderDishes)));
        txtDishTotalPrice.setText(Tools.formatMoneyString(OrderRound.instance().getOrderShiJiMoney()));
        Log.w("lxl", "刷新界面");
    }


    private void newViewTotalDishInfo() {
        // Redraws every figure of the new layout's totals panel from the current order. Discount
        // name and amount come from the order discount. The YouMian amount is shown in
        // new_tvYmName, or "--" when there is none.
        new_tvTotalInfo.setText("共" + Tools.formatNumsString(OrderRound.instance().getTotalDishNum()) + "件商品");
        if (OrderRound.instance().getOrderZheKou() != null) {
            new_tvZkPrice.setText(Tools.formatMoneyString(OrderRound.instance().getCurrentOrder().OrderZheKouMoney));
            new_tvZkName.setText(OrderRound.instance().getOrderZheKou().ZKName.trim());
        } else {

            new_tvZkName.setText("-");
            new_tvZkPrice.setText("0.00");
        }
        OrderInfo order = OrderRound.instance().getCurrentOrder();
        if (order != null && order.OrderYouMianMoney > 0) {
            new_tvYmName.setText(Tools.formatMoneyString(order.OrderYouMianMoney));
        } else {
            new_tvYmName.setText("--");
        }
        if (order != null) {
            Log.w("lxl", "订单还在");
            new_tvYinShou.setText(Tools.formatMoneyString(OrderRound.instance().getTotalDishMoney()));
            // The discount shown is YuanShi minus ShiJi, clamped at 0. Example: dishes total 58.00
            // and ShiJi 50.00 give 8.00, ShiShou 50.00 and a prefilled amount of 50.00.
            double youhui = order.OrderYuanShiMoney - order.OrderShiJiMoney>0?order.OrderYuanShiMoney - order.OrderShiJiMoney:0;

            new_tvYouhui.setText(youhui > 0 ? Tools.formatMoneyString(youhui) : "0");
            // ShiShou is computed by parsing the YouHui text back into a number, so
            // formatMoneyString output must stay plain numeric text for Double.valueOf.
            new_tvShiShou.setText(Tools.formatMoneyString(OrderRound.instance().getTotalDishMoney() - Double.valueOf(new_tvYouhui.getText().toString())));

            double shishou=OrderRound.instance().getTotalDishMoney() - Double.valueOf(new_tvYouhui.getText().toString());
            // The entered amount is reset to ShiShou on every redraw, so any amount typed earlier
            // is replaced and change starts empty.
            new_tvKeyPrice.setText(Tools.formatMoneyString(shishou>0?shishou:0));
            if (!TextUtils.isEmpty(new_tvKeyPrice.getText().toString())) {
                double zhaolin = Double.valueOf(new_tvKeyPrice.getText().toString()) - Double.valueOf(new_tvShiShou.getText().toString());
                if (zhaolin > 0) {
                    new_tvKeyZhaoLin.setText(Tools.formatMoneyString(zhaolin));
                }else{
                    new_tvKeyZhaoLin.setText("");
                }
            } else {
                new_tvKeyPrice.setText("");
                new_tvKeyZhaoLin.setText("");
            }
        }else{
            new_tvYinShou.setText("--");
            new_tvShiShou.setText("--");
            new_tvYouhui.setText("--");
            new_tvKeyPrice.setText("");
            new_tvKeyZhaoLin.setText("");
        }
    }

    public void flushInterface() {
        // Null checks cover the case where no dish adapter has been built yet; the totals text
        // views are still used directly, so this is only for the old layout.
        if (dishAdapter != null) {
            dishAdapter.notifyDataSetChanged();
        }

        if (typeAdapter != null) {
            typeAdapter.setDishTypeItems(jsonDishTypes);
            typeAdapter.notifyDataSetChanged();
        }

        setTotalDishInfo();
    }




    void showAllForBaoYing(){
        // Sends the four checkout figures to the customer display as they currently read on
        // screen; an empty change field is shown as 0.
        List<String> strs = new ArrayList<>();

        strs.add("消费总额: " +new_tvYinShou.getText().toString() + "元");
        strs.add("优惠总额: " +new_tvYouhui.getText().toString() + "元");
        strs.add("实收总额: " +new_tvKeyPrice.getText().toString() + "元");
        strs.add("找零总额: " +(TextUtils.isEmpty(new_tvKeyZhaoLin.getText().toString())?"0":new_tvKeyZhaoLin.getText().toString()) + "元");

        ((MainActivity) getActivity()).ledShowAll(strs);
    }

    public void newJieSuan(int id) {

        // A zero remaining amount means the order is already covered, so the user only confirms
        // completion. No payment method is recorded, and the new-layout refresh and "fanjiesuan"
        // reset follow.
        if (OrderRound.instance().getOrderNeedPayMoney() == 0) {
            Tools.ShowAlertWithYseNo(getActivity(), "提示", "账单已结清，是否完成结算?", new Tools.AlertCallback(getActivity()) {
                @Override
                public void doConfirm() {
                    CompleteOrderTask task = new CompleteOrderTask(getActivity(), new CallBack() {
                        @Override
                        public void invoke() {
                            Common.yiDianDishList.clear();
                            Tools.ShowToast(context, "结算成功", false);
                            MyApplication.playSound(1);
                            refreshDataForNewView();
                            Tools.savePreferences("pellatra", "fanjiesuan", false);

                        }
                    });
                    task.execute();

                }
            });

        } else {
            String tmp = null;
            String payType = "";
            String kouBeiSendDishManner = "";
            switch (id) {
                case R.id.keyJieSuan:
                case R.id.new_tvXianJin:
                    // The IsAllowCash system setting blocks cash when set to "0"; its default is
                    // "1" when missing.
                    if ("0".equals(QianTai.getSystemConfig("IsAllowCash", "1"))) {
                        Tools.ShowToast(getActivity(), "不支持现金支付", false);
                        return;
                    }
                    if (MyApplication.isSunMi()) {// 商米本体
                        ((MyActivity) getActivity()).sendText("现金支付", "￥ " + Tools.formatMoneyString(OrderRound.instance().getOrderNeedPayMoney()));
                    }


                    // The cash amount is the text typed in new_tvKeyPrice; text that does not
                    // parse stops the payment with a toast.
                    double payMoney = 0;
                    try {
                        payMoney = Tools.formatMoney(Double.parseDouble(new_tvKeyPrice.getText().toString()));
                    } catch (Exception e) {
                        Tools.ShowToast(getActivity(), "请输入正确的金额", false);
                        ErrorLog.writeLog("CashDlg getOrderItems", e);
                        return;
                    }

                    double dNeedPay = OrderRound.instance().getOrderNeedPayMoney();

                    // More than the amount due shows the change with a "元" suffix. Example: due
                    // 42.50, typed 50 gives "7.50元". Less than due stops with a toast, and an
                    // exact amount goes straight on.
                    if (payMoney > dNeedPay) {
                        new_tvKeyZhaoLin.setText(Tools.formatMoneyString(payMoney - dNeedPay) + "元");
                    } else if (payMoney < dNeedPay) {
                        Tools.ShowToast(getActivity(), "支付金额不够！", false);
                        return;
                    }

                    // The payment is recorded at the amount due, with the typed amount as the
                    // tendered value; the order is completed only if addJieSuan accepts the entry.
                    if (OrderRound.instance().addJieSuan(getActivity(), "现金", payMoney, OrderRound.instance().getOrderNeedPayMoney(), 0)) {

                        CompleteOrderTask task = new CompleteOrderTask(getActivity(), new CallBack() {
                            @Override
                            public void invoke() {
                                Tools.ShowToast(getActivity(), "结算成功", false);
                                MyApplication.playSound(1);


                                // 支付完成
                                double total = Double.valueOf(new_tvShiShou.getText().toString());
                                double shouqian = Double.valueOf(new_tvKeyPrice.getText().toString());
                                Log.w("lxl2", "total>>" + total + ",shouqian>>" + shouqian);
                                if (shouqian > total) {
                                    Tools.ShowAlertInfo(getActivity(), "提示", "请找零" + new_tvKeyZhaoLin.getText().toString(), new Tools.AlertCallback() {

                                        @Override
                                        public void doConfirm() {
                                            super.doConfirm();
                                            refreshDataForNewView();
                                        }
                                    });
                                } else {
                                    refreshDataForNewView();

                                }
                                // With "opencanting" set, control moves to the table screen and a
                                // TableChangeEvent is posted. Otherwise a CommentEvent is posted,
                                // which this fragment also receives and which runs
                                // refreshDataForNewView again.
                                if(Tools.getPreferencesValue("pellatra","opencanting",false))//开启中餐
                                {
                                    ((MainActivity) getActivity()).showFragment(E_Menu.中餐收银);
                                    EventBus.getDefault().post(new TableChangeEvent("change table"));
                                }
                                else {

                                    EventBus.getDefault().post(new CommentEvent("pay success",0));
                                    Tools.savePreferences("pellatra", "fanjiesuan", false);
                                }

                            }
                        });
                        task.execute();
                    }

                    break;
                case R.id.keyCard:
                    // Card payment needs a 会员卡 finance entry to exist. With the "cardset"
                    // preference at 2 the scan activity is started for a result with PAYRESULT;
                    // otherwise the NFC activity is started without a result.
                    if (QianTai.getCaiWuKeMuBaseName("会员卡", false) == null) {
                        Tools.ShowAlertInfo(getActivity(), "提示", "尚未维护结算方式【会员卡】", null);
                        return;
                    } else if (Tools.getPreferencesValue("pellatra", "cardset", 0) == 2) {// 扫码

                        final Intent intent = new Intent();
                        intent.setClass((MyActivity) getActivity(), ScanCardResultActivity.class);
                        getActivity().startActivityForResult(intent, PAYRESULT);
                    } else {

                        Intent intent = new Intent(getActivity(), NfcresultDialogForNewViewActivity.class);

                        getActivity().startActivity(intent);
                    }
                    break;


                case R.id.keyWeiXin:
                case R.id.keyZfb:
                    // WeiXin and Zfb pay the remaining amount. tmp and payType name the method and
                    // its code, and both are passed on to whichever payment route runs.
                    double payMoney2 = OrderRound.instance().getRemainPayMoney();
                    if (id == R.id.keyWeiXin) {
                        tmp = "微支付";
                        payType = "1007";
                    } else if (id == R.id.keyZfb) {
                        tmp = "支付宝";
                        payType = "1006";
                    }

                    kouBeiSendDishManner = Common.getKouBeiSendDish(getContext(),tmp);

                    // The "openzfb" preference sends the user to ScanResultActivity with the
                    // remaining amount, method and code; the result returns to the activity under
                    // PAYRESULT.
                    if (Tools.getPreferencesValue("pellatra","openzfb",false)) {

                        final Intent intent = new Intent();
                        intent.setClass((MyActivity) getActivity(), ScanResultActivity.class);
                        intent.putExtra("remainPay", payMoney2);
                        Bundle bundle = new Bundle();
                        bundle.putString("payManner", tmp);
                        bundle.putString("payType", payType);
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, PAYRESULT);
                    } else {
                        if (Common.isV2()) {
                            OrderInfo orderInfo = OrderRound.instance().getCurrentOrder();
                            // On V2, Common.SIGNALA_SIGNALR picks the route. 0 uses the SignalAPay
                            // singleton. 1 stops any previous SignalR_Service, creates and
                            // connects a new one, and shows a loading dialog. Any other value uses
                            // SignalRPayForSdk. Each route is given this fragment so it can report
                            // back.
                            if(Common.SIGNALA_SIGNALR==0){
                                SignalAPay.getInstance().setFragment(this);
                                SignalAPay.getInstance().initParam(tmp,
                                        orderInfo.UID, orderInfo.OrderCode, payMoney2,
                                        orderInfo.OrderCode, kouBeiSendDishManner, payType);
                                SignalAPay.getInstance().pay();
                            }else if(Common.SIGNALA_SIGNALR==1) {
                                ShowLoadingDialog();
                                if (signalR_service != null) {
                                    signalR_service.stop();
                                }
                                signalR_service = new SignalR_Service();
                                signalR_service.reconnect();
                                signalR_service.initParam(this,tmp,orderInfo.UID,orderInfo.OrderCode,payMoney2,orderInfo.OrderCode, kouBeiSendDishManner,payType);
                            }else{
                                SignalRPayForSdk.getInstance().setFragment(this);
                                SignalRPayForSdk.getInstance().initParam(tmp,
                                        orderInfo.UID, orderInfo.OrderCode, payMoney2,
                                        orderInfo.OrderCode,"YOUR_PAY_SDK_TOKEN");
                                SignalRPayForSdk.getInstance().pay();
                            }

                        } else {
                            // Without V2 a CreatePayTask creates the payment; its callback is
                            // empty, so this screen does not refresh when the task returns.
                            CreatePayTask createPayTask = new CreatePayTask(this, tmp, payMoney2, new CallBack() {
                                @Override
                                public void invoke() {

                                }
                            });
                            createPayTask.execute();
                        }
                    }
                    break;
            }
        }

    }




    @Override
    public void onClick(final View v) {


        switch (v.getId()) {

            case R.id.tvHightAdd:
                // Grows or shrinks the ZuoFa/KouWei panel by 80 pixels from its current measured
                // height; no limit is applied, so repeated taps keep changing it.
                LinearLayout.LayoutParams lpAdd = (LinearLayout.LayoutParams) ReZuoFaKouWei.getLayoutParams();
                lpAdd.height = MethodUtils.viewHeight(ReZuoFaKouWei)+80;
                ReZuoFaKouWei.setLayoutParams(lpAdd);
                return;

            case R.id.tvHightJian:
                LinearLayout.LayoutParams lpJian = (LinearLayout.LayoutParams) ReZuoFaKouWei.getLayoutParams();
                lpJian.height = MethodUtils.viewHeight(ReZuoFaKouWei)-80;
                ReZuoFaKouWei.setLayoutParams(lpJian);
                return;

            case R.id.new_ivSeach:
                if (!keyboardViewText.isShow) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ReZuoFaKouWei.getLayoutParams();
                    lp.height = kouweiHeightStart;
                    ReZuoFaKouWei.setLayoutParams(lp);
                    keyboardViewText.showKeyboard();
                } else {
                    keyboardViewText.hideKeyboard();
                }
                return;
            case R.id.new_ivMenu:
                ((MainActivity) getActivity()).showMenu();
                return;

            case R.id.imgOption:
                ((MainActivity) getActivity()).showMenu();
                return;
            case R.id.btnSearch:
                // A blank search shows a toast and keeps the list; a search clears the box
                // afterwards, and txtInfo keeps the keyword.
                if (edtSearch.getText().toString().trim().isEmpty()) {
                    Tools.ShowToast(getActivity(), "请先输入要查找的菜品名称或菜品编码", false);
                    return;
                }

                txtInfo.setText("关键词：" + edtSearch.getText().toString().trim());
                setDishDataSource(edtSearch.getText().toString().trim());
                edtSearch.setText("");
                Tools.HideKeyboard(edtSearch);
                return;

            case R.id.btn_bu:

                addBuDan();

                return;
            case R.id.btnGoShopping:
            case R.id.frameCart:
                // Blocks opening the cart while any ordered dish has ChangeZuofa set on its
                // BaseDish row and no ZuoFaNames yet; dishes missing from BaseDish are not
                // checked.
                if (OrderRound.instance().orderDishes.size() > 0) {
                    boolean selectZuoFa = false;
                    for (int i = 0; i < OrderRound.instance().orderDishes.size(); i++) {
                        OrderZhuoTaiDish orderDish = OrderRound.instance().orderDishes.get(i);
                        JSONArray JsonDishs = DataManager.executeQueryReturnJSONArray("SELECT a.* FROM BaseDish a where a.UID='" + orderDish.DishID + "'");

                        if (JsonDishs.length() > 0) {
                            boolean ChangeZuofa = false;
                            try {
                                if (TextUtils.isEmpty(orderDish.ZuoFaNames) && Common.convertToBool(JsonDishs.getJSONObject(0).getString("ChangeZuofa")))
                                    ChangeZuofa = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            selectZuoFa |= ChangeZuofa;
                        }
                    }
                    if (selectZuoFa) {
                        Tools.ShowToast(getActivity(), "有菜品未选做法", false);
                        return;
                    }
                    ShopCartDlg dlg = new ShopCartDlg(DianCaiFragment.this);
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Log.w("lxl", "消失刷新");
                        }
                    });
                    dlg.show();
                } else {
                    Tools.ShowToast(getActivity(), "尚未点菜", false);
                }
                return;
            case R.id.btnQuickJieSuan:
                if (OrderRound.instance().orderDishes.size() <= 0) {
                    Tools.ShowToast(getActivity(), "尚未点菜", false);
                    return;
                }


                // selectGuQing returning true stops quick checkout; what it shows to the user is
                // left to Common.
                if (Common.selectGuQing(getActivity(), OrderRound.instance().orderDishes)) return;

                boolean selectZuoFa = false;
                for (int i = 0; i < OrderRound.instance().orderDishes.size(); i++) {
                    OrderZhuoTaiDish orderDish = OrderRound.instance().orderDishes.get(i);
                    JSONArray JsonDishs = DataManager.executeQueryReturnJSONArray("SELECT a.* FROM BaseDish a where a.UID='" + orderDish.DishID + "'");

                    if (JsonDishs.length() > 0) {
                        boolean ChangeZuofa = false;
                        try {
                            if (TextUtils.isEmpty(orderDish.ZuoFaNames) && Common.convertToBool(JsonDishs.getJSONObject(0).getString("ChangeZuofa")))
                                ChangeZuofa = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        selectZuoFa |= ChangeZuofa;
                    }
                }
                if (selectZuoFa) {
                    Tools.ShowToast(getActivity(), "有菜品未选做法", false);
                    return;
                }
                // A negative remaining amount means the order is overpaid, so checkout stops and
                // shows the excess.
                if (OrderRound.instance().getOrderNeedPayMoney() < 0) {
                    Tools.ShowAlertInfo(getActivity(), "提示", "账单多付了" + Math.abs(OrderRound.instance().getOrderNeedPayMoney()) + "元", null);
                    return;
                }

                // The taikamode setting decides how the table is named before checkout: picked
                // from a dialog, typed in, or left as is; each path then calls operateJieSuan.
                if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.选择桌台.ordinal()) {
                    new SelectDeskDialog(getActivity(), new CallBack() {
                        @Override
                        public void invoke(Object obj) {
                            BaseZhuoTai bzt = (BaseZhuoTai) obj;
                            OrderZhuoTai orderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                            orderZhuoTai.ZhuoTaiID = bzt.UID;
                            orderZhuoTai.ZhuoTaiName = bzt.ZTName;
                            operateJieSuan();
                        }
                    }).show();
                } else if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.手动输入.ordinal()) {
                    new InputNumDialog(getActivity(), new CallBack() {
                        @Override
                        public void invoke(Object obj) {
                            OrderZhuoTai orderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                            orderZhuoTai.ZhuoTaiID = "";
                            orderZhuoTai.ZhuoTaiName = obj.toString();
                            operateJieSuan();
                        }
                    }).show();
                } else {
                    operateJieSuan();
                }
                return;
            case R.id.btn_up:
                addSQTDialog();
                return;

            case R.id.key0:
            case R.id.key1:
            case R.id.key2:
            case R.id.key3:
            case R.id.key4:
            case R.id.key5:
            case R.id.key6:
            case R.id.key7:
            case R.id.key8:
            case R.id.key9:
            case R.id.key20:
            case R.id.key50:
            case R.id.key100:
            case R.id.keyDel:
            case R.id.keyDot:
                // Keypad input is accepted only while the cart has a positive total.
                if (OrderRound.instance().getTotalDishMoney() > 0) {
                    setKeyPrice(v.getId());
                }
                return;


            case R.id.keyMore:
                ToastUtil.showShort(getActivity(), "暂未开放，敬请期待!");
                return;
            case R.id.keyYouHui:
                ToastUtil.showShort(getActivity(), "暂未开放，敬请期待!");
                return;

            case R.id.keyWaiMai:
                new CommonDialog.Builder(getActivity()).
                        createTempWaiMai(new Tools.AlertCallback() {
                            @Override
                            public void doConfirm() {
                                super.doConfirm();
                            }
                        }).
                        show();
                return;

            case R.id.new_tvAdd:
                if (recyclerViewCarAdapter.getItemCount() > 0) {
                    // Raises the highlighted row by its PlusUnit, so half-step dishes grow by
                    // whatever unit they carry, and the order is rebuilt for the new layout.
                    YiDianDish dish = recyclerViewCarAdapter.getSelected();
                    dish.DishNum += dish.PlusUnit;

                    OrderRound.instance().dishes.set(carSelect, dish);
                    recyclerViewCarAdapter.setDatas(OrderRound.instance().dishes, carSelect);
                    OrderRound.instance().flushOrderForNewView();
                    if (OrderRound.instance().dishes.size() > 0) {
                        newViewTotalDishInfo();
                    } else {
                        refreshDataForNewView();
                    }
                }
                return;

            case R.id.new_tvJian:
                if (recyclerViewCarAdapter.getItemCount() > 0) {
                    // Lowers the highlighted row by PlusUnit and removes it once the count reaches
                    // 0 or less. The highlight then moves to the last row, or to -1 when the cart
                    // becomes empty, which then triggers a full reset. Example: count 1 with
                    // PlusUnit 1 removes the row.
                    YiDianDish dish = recyclerViewCarAdapter.getSelected();
                    dish.DishNum -= dish.PlusUnit;
                    Common.setYiDianDish(dish);

                    OrderRound.instance().dishes.set(carSelect, dish);
                    if (dish.DishNum <= 0) {
                        OrderRound.instance().dishes.remove(carSelect);
                        carSelect = OrderRound.instance().dishes.size() - 1;
                    }

                    recyclerViewCarAdapter.setDatas(OrderRound.instance().dishes, carSelect);
                    OrderRound.instance().flushOrderForNewView();
                    if (OrderRound.instance().dishes.size() > 0) {
                        newViewTotalDishInfo();
                    } else {
                        refreshDataForNewView();
                    }
                }
                return;
            case R.id.new_tvDelOne:
                if (recyclerViewCarAdapter.getItemCount() > 0) {
                    YiDianDish dish = recyclerViewCarAdapter.getSelected();
                    // Zeroing the count always takes the removal branch, so the highlighted row is
                    // deleted outright.
                    dish.DishNum = 0;
                    if (dish.DishNum <= 0) {
                        OrderRound.instance().dishes.remove(carSelect);
                        carSelect = OrderRound.instance().dishes.size() - 1;
                    }

                    recyclerViewCarAdapter.setDatas(OrderRound.instance().dishes, carSelect);
                    OrderRound.instance().flushOrderForNewView();
                    if (OrderRound.instance().dishes.size() > 0) {
                        newViewTotalDishInfo();
                    } else {
                        refreshDataForNewView();
                    }
                }
                return;
            case R.id.new_tvDelAll:
                if (recyclerViewCarAdapter.getItemCount() > 0) {
                    // A fresh empty list replaces the cart, then refreshDataForNewView resets the
                    // panels; it then has nothing to print.
                    OrderRound.instance().dishes = new ArrayList<>();
                    recyclerViewCarAdapter.setDatas(OrderRound.instance().dishes, carSelect);
                    refreshDataForNewView();
                }
                return;


            case R.id.new_llYouMian:
                if (recyclerViewCarAdapter.getItemCount() == 0) {
                    return;
                }

                // The order is rebuilt and recalculated before the dialog so it works on current
                // money. Users with a YouMian quota of 0 or less are refused; with no group user
                // the dialog still opens.
                OrderRound.instance().flushOrderForNewView();
                OrderRound.instance().calOrderMoney();
                GroupUser user = Common.getGroupUser();
                if (user != null) {
                    if (user.YouMian <= 0) {
                        Tools.ShowToast(getActivity(), "对不起，您没有优免额度", false);
                        return;
                    }
                }
                new YouMianDialog(getActivity(), new CallBack() {
                    @Override
                    public void invoke() {
                        newViewTotalDishInfo();
                    }
                }).show();
                return;

            case R.id.new_llZheKou:
                if (recyclerViewCarAdapter.getItemCount() == 0) {
                    return;
                }

                // The order is rebuilt and recalculated before the discount dialog, and the totals
                // panel is redrawn when the dialog calls back.
                OrderRound.instance().flushOrderForNewView();
                OrderRound.instance().calOrderMoney();
                new ZheKouDialog(DianCaiFragment.this, new CallBack() {
                    @Override
                    public void invoke() {
                        newViewTotalDishInfo();
                    }
                }).show();
                return;

            // 结算按钮，进入下面的支付流程
            case R.id.new_tvXianJin:
            case R.id.keyJieSuan:
            case R.id.keyCard:
            case R.id.keyWeiXin:
            case R.id.keyZfb:
                break;

            default:
                return;
        }

        // Fast repeated taps on a payment button are dropped so one tap cannot start two payments.
        if (Tools.isFastDoubleClick()) {
            return;
        }

        OrderRound.instance().flushOrderForNewView();
        OrderRound.instance().calOrderMoney();
        showAllForBaoYing();

        // zhuoTaiName is set before payment because refreshDataForNewView prints it on every label
        // after the order completes.
        zhuoTaiName = OrderRound.instance().getCurrentOrderZhuoTai() == null ? "" : OrderRound.instance().getCurrentOrderZhuoTai().ZhuoTaiName;

        // Payment only starts when both the item count and the total are positive; otherwise
        // "nothing to pay" is shown.
        if (OrderRound.instance().getTotalDishNum() > 0 && OrderRound.instance().getTotalDishMoney() > 0) {
            // 有点菜的时候才能结算
            if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.选择桌台.ordinal()) {
                new SelectDeskDialog(getActivity(), new CallBack() {
                    @Override
                    public void invoke(Object obj) {
                        BaseZhuoTai bzt = (BaseZhuoTai) obj;
                        OrderZhuoTai orderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                        orderZhuoTai.ZhuoTaiID = bzt.UID;
                        orderZhuoTai.ZhuoTaiName = bzt.ZTName;


                        zhuoTaiName = bzt.ZTName;

                        newJieSuan(v.getId());
                    }
                }).show();
            } else if (Common.getLocalSettingsInt("taikamode", 0) == E_TAIKA_MODE.手动输入.ordinal()) {
                new InputNumDialog(getActivity(), new CallBack() {
                    @Override
                    public void invoke(Object obj) {
                        OrderZhuoTai orderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                        orderZhuoTai.ZhuoTaiID = "";
                        orderZhuoTai.ZhuoTaiName = obj.toString();
                        zhuoTaiName = obj.toString();
                        newJieSuan(v.getId());
                    }
                }).show();
            } else {
                // Without a table mode a generated table number is used, so labels and the order
                // still carry a name.
                OrderZhuoTai orderZhuoTai = OrderRound.instance().getCurrentOrderZhuoTai();
                orderZhuoTai.ZhuoTaiID = "";
                orderZhuoTai.ZhuoTaiName = QianTai.generateZhuoTaiNum2();
                zhuoTaiName = orderZhuoTai.ZhuoTaiName;

                newJieSuan(v.getId());
            }
        } else {
            ToastUtil.showShort(getActivity(), "无需支付");
        }

    }


    public boolean isNeedChange() {
        String price1 = new_tvShiShou.getText().toString();
        String price2 = new_tvKeyPrice.getText().toString();
        // Empty text counts as 0. Returns true when the entered amount differs numerically from
        // ShiShou, so "50.0" and "50.00" count as equal.
        double allprice = !TextUtils.isEmpty(price1) ? Double.valueOf(price1) : 0;
        double price = !TextUtils.isEmpty(price2) ? Double.valueOf(price2) : 0;
        if (allprice != price) {
            return true;
        } else {
            return false;
        }

    }

    private void setKeyPrice(int id) {

        // Digit keys append only while the entered amount differs from ShiShou. The 20/50/100 keys
        // replace an amount equal to ShiShou with their face value and otherwise add to it.
        // Example: "30" plus the 50 key gives "80", and "30.5" gives "80.5".
        switch (id) {
            case R.id.key0:
                String price0 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price0 + "0");
                }
                break;

            case R.id.key1:
                String price1 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price1 + "1");
                }
                break;

            case R.id.key2:
                String price2 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price2 + "2");
                }
                break;
            case R.id.key3:
                String price3 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price3 + "3");
                }
                break;
            case R.id.key4:
                String price4 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price4 + "4");
                }
                break;
            case R.id.key5:
                String price5 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price5 + "5");
                }
                break;

            case R.id.key6:
                String price6 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price6 + "6");
                }
                break;

            case R.id.key7:
                String price7 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price7 + "7");
                }
                break;
            case R.id.key8:
                String price8 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price8 + "8");
                }
                break;
            case R.id.key9:
                String price9 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    new_tvKeyPrice.setText(price9 + "9");
                }
                break;
            case R.id.keyDot:
                String price10 = new_tvKeyPrice.getText().toString();
                // A dot is added only to non-empty text that has none yet, so the amount keeps at
                // most one decimal point.
                if (!TextUtils.isEmpty(price10) && !price10.contains(".")) {
                    new_tvKeyPrice.setText(price10 + ".");
                }
                break;
            case R.id.keyDel:
                String price11 = new_tvKeyPrice.getText().toString();
                // Delete drops the last character and does nothing on empty text.
                if (!TextUtils.isEmpty(price11)) {
                    new_tvKeyPrice.setText(price11.substring(0, price11.length() - 1));
                }
                break;
            case R.id.key20:
                String price20 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    if (TextUtils.isEmpty(price20)) {
                        new_tvKeyPrice.setText("20");
                    } else {
                        if (price20.contains(".")) {
                            new_tvKeyPrice.setText((Double.valueOf(price20) + 20) + "");
                        } else {
                            new_tvKeyPrice.setText((Integer.valueOf(price20) + 20) + "");
                        }
                    }
                }else{
                    new_tvKeyPrice.setText("20");
                }
                break;
            case R.id.key50:
                String price50 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    if (TextUtils.isEmpty(price50)) {
                        new_tvKeyPrice.setText("50");
                    } else {
                        if (price50.contains(".")) {
                            new_tvKeyPrice.setText((Double.valueOf(price50) + 50) + "");
                        } else {
                            new_tvKeyPrice.setText((Integer.valueOf(price50) + 50) + "");
                        }
                    }
                }else{
                    new_tvKeyPrice.setText("50");
                }
                break;
            case R.id.key100:
                String price100 = new_tvKeyPrice.getText().toString();
                if (isNeedChange()) {
                    if (TextUtils.isEmpty(price100)) {
                        new_tvKeyPrice.setText("100");
                    } else {
                        if (price100.contains(".")) {
                            new_tvKeyPrice.setText((Double.valueOf(price100) + 100) + "");
                        } else {
                            new_tvKeyPrice.setText((Integer.valueOf(price100) + 100) + "");
                        }
                    }
                }else{
                    new_tvKeyPrice.setText("100");
                }
                break;

        }
        // Change is recomputed as amount minus ShiShou after each key and shown only when
        // positive. Example: amount 100 and ShiShou 58.00 give 42.00.
        if (!TextUtils.isEmpty(new_tvKeyPrice.getText().toString())) {
            double zhaolin = Double.valueOf(new_tvKeyPrice.getText().toString()) - Double.valueOf(new_tvShiShou.getText().toString());
            if (zhaolin > 0) {
                new_tvKeyZhaoLin.setText(Tools.formatMoneyString(zhaolin));
            } else {
                new_tvKeyZhaoLin.setText("");
            }
        }

    }

    protected void operateJieSuan() {
        // Old-layout counterpart of newJieSuan: an order with nothing left to pay only needs
        // confirmation. Otherwise the payment-choice dialog opens, and its callback redraws the
        // old layout.
        if (OrderRound.instance().getOrderNeedPayMoney() == 0) {
            Tools.ShowAlertWithYseNo(getActivity(), "提示", "账单已结清，是否完成结算?", new Tools.AlertCallback(getActivity()) {
                @Override
                public void doConfirm() {
                    CompleteOrderTask task = new CompleteOrderTask(getActivity(), new CallBack() {
                        @Override
                        public void invoke() {
                            Common.yiDianDishList.clear();
                            Tools.ShowToast(context, "结算成功", false);
                            MyApplication.playSound(1);
                            refreshData();
                            Tools.savePreferences("pellatra", "fanjiesuan", false);

                        }
                    });
                    task.execute();

                }
            });

        } else {
            addChoosePayDialog();
        }
    }

    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing.
     */
    private SendQianTaiDialog sendQianTaiDialog;

    private void addSQTDialog() {


        // A new dialog is built on each tap and replaces the stored reference.
        sendQianTaiDialog = new SendQianTaiDialog(getActivity());
        sendQianTaiDialog.showDialog();
    }


    /**
     * disposable holds the per-minute resend subscription, disposed in onDestroyView.
     * signalR_service is replaced on each SignalR payment and stopped in onDestroy. PAYRESULT is
     * the request code for payment activities started from the activity.
     */
    private Disposable disposable = null;
    private SignalR_Service signalR_service;
    private int PAYRESULT = 10000;
    String zhuoTaiName = "";

    private void startSendTask() {
        // Does nothing unless Common.needSendToQianTai() is true; only then is btn_up shown and
        // the timer started.
        if (!Common.needSendToQianTai())
            return;
        btnUp.setVisibility(View.VISIBLE);
        // Fires first after one minute and then every minute; the tick runs on the main thread, so
        // sendQianTai can use the fragment's context.
        disposable = Observable.interval(1, 1, TimeUnit.MINUTES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                sendQianTai();
            }
        });
    }

    /**
     * mList holds the stored failed sends read on each tick; sendQTFailModel is the one currently
     * being resent, which result() deletes.
     */
    List<SendQTFailModel> mList = new ArrayList<>();
    private SendQTFailModel sendQTFailModel;

    private void sendQianTai() {
        // Resends one stored record per tick, the first row returned. Example: with three stored
        // records the queue takes at least three minutes to drain.
        mList = SQLite.select().from(SendQTFailModel.class).queryList();
        if (!Common.isNull(mList)) {
            sendQTFailModel = mList.get(0);
            String details = sendQTFailModel.getDetails();
            Gson gson = new Gson();
            // The record's details are a JSON list of strings, passed unchanged to
            // HttpUtil.SendQianTai.
            List<String> list = gson.fromJson(details, new TypeToken<List<String>>() {
            }.getType());
            new HttpUtil().SendQianTai(list).subscribe(new MyObservers(getContext(), this, HttpUtil.SEND_QIAN_TAI));
        }
    }

    @Override
    public void result(String result, int customCode) {

        // Success removes the resent record by UID so the next tick moves on. customCode is not
        // checked because this fragment issues only the SEND_QIAN_TAI request.
        new Delete().from(SendQTFailModel.class).where(SendQTFailModel_Table.UID.eq(sendQTFailModel.getUID())).executeUpdateDelete();


    }

    /**
     * Nothing is deleted on error, so the same record is tried again on the next tick.
     */
    @Override
    public void error(Throwable throwable) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the interval here ends the resend ticks together with the view they update.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void addBuDan() {
        // Both figures are formatted and parsed back before comparing. Any pending dish count or
        // ShiJi money blocks BuDan, because an unfinished order is still open.
        double totle = Double.valueOf(Tools.formatNumString(Common.getTotalDishNum()));
        double totleMomey = Double.valueOf(Tools.formatMoneyString(OrderRound.instance().getCurrentOrder().OrderShiJiMoney));
        if (totle > 0 || totleMomey > 0) {
            ToastUtil.showShort(getContext(), "前台有未结算的菜单，无法补单");
        } else {
            // BuDanActivity opens only when saved AccidentsSaveModel rows with payStatus 0 exist;
            // otherwise a toast says there is none.
            List<AccidentsSaveModel> accidentsSaveModelList = SQLite.select().from(AccidentsSaveModel.class).where(AccidentsSaveModel_Table.payStatus.eq(0)).queryList();
            if (Common.isNull(accidentsSaveModelList)) {
                ToastUtil.showShort(getContext(), "当前无订单信息");
            } else {
                startActivity(new Intent(getContext(), BuDanActivity.class));
            }
        }


    }

    private void addChoosePayDialog() {
        // Builds a new payment-choice dialog for each call. Its callback redraws the old layout,
        // and the stored reference lets onDestroy dismiss it.
        payDialog = new ChoosePayDialog(getActivity(), this, new CallBack() {
            @Override
            public void invoke() {
                flushInterface();
            }
        });
        payDialog.showDialog();
    }


}
