/*
 * Order screen for one table. The table's recorded dishes are loaded into the shared cart
 * (Common.yiDianDishList) and also kept in yirubiaolist as the sent baseline. Picking dishes
 * changes the cart through DishAdapter, and OrderRound.instance().flushOrder is called before
 * totals or orderDishes are read. 下单 runs ZhongCanDianCaiTask. After the task, the cart minus the
 * baseline is printed for the kitchen, and then the baseline is reloaded so those dishes count as
 * sent.
 */
package com.pellatra.mobile.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.adapter.DishAdapter;
import com.pellatra.mobile.adapter.DishTypeAdapter;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.dialog.ZhongCanShopCartDlg2;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.entities.ZuoFa;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.task.ZhongCanDianCaiTask;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中餐点菜: ordering for the table chosen on ZhuoTaiFragment. The dishes already sent for the table
 * (its OrderZhuoTaiDish rows) come into the cart as sent; more are picked from the type and dish
 * lists as at the counter (DianCaiFragment); 下单 records the table's dishes and prints the kitchen
 * ticket of what was added, and the cart (ZhongCanShopCartDlg2) settles the bill.
 */
public class ZhongCanDianCaiFragment extends MyFragment {
    /**
     * Its UID is the OrderZhuoTaiID used to load the recorded dishes, and it is passed to the
     * order task.
     */
    private BaseZhuoTai zhuoTai;
    /**
     * This list object is never replaced, only cleared and refilled. DishAdapter and the cart
     * dialog hold the same object, so they see each reload without being rebuilt.
     */
    private List<YiDianDish> yirubiaolist = new ArrayList<>();// 已送单菜品
    private JSONArray jsonDishTypes;
    private DishTypeAdapter typeAdapter;
    private DishAdapter dishAdapter;
    private ListView listDishType;
    private ListView listDish;
    private TextView txtInfo;
    private TextView txtTotalDishNum;
    private TextView txtDishTotalPrice;
    private EditText edtSearch;

    /**
     * obj is the table (BaseZhuoTai), whose order OrderRound already holds.
     */
    public ZhongCanDianCaiFragment(Object obj) {
        // Any object that is not a BaseZhuoTai fails here with a ClassCastException.
        zhuoTai = (BaseZhuoTai) obj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zhongcan_diancai, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ((TextView) view.findViewById(R.id.txtZhuoTai)).setText(zhuoTai.ZTName);
        txtInfo = (TextView) view.findViewById(R.id.txtInfo);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        listDishType = (ListView) view.findViewById(R.id.listDishType);
        listDish = (ListView) view.findViewById(R.id.listDish);
        txtTotalDishNum = (TextView) view.findViewById(R.id.txtTotalDishNum);
        txtDishTotalPrice = (TextView) view.findViewById(R.id.txtDishTotalPrice);
        view.findViewById(R.id.imgOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showMenu();
            }
        });
        view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        view.findViewById(R.id.btnGoShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped when Tools.isFastDoubleClick reports a quick repeat, so one tap cannot
                // open the cart twice.
                if (!Tools.isFastDoubleClick()) showCart();
            }
        });
        view.findViewById(R.id.btnXiaDan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard keeps one tap from starting two order tasks.
                if (!Tools.isFastDoubleClick()) xiaDan();
            }
        });

        // getLocalDishTypeIDs is an SQL value list, as at the counter.
        jsonDishTypes = DataManager.executeQueryReturnJSONArray("SELECT * FROM BaseDishType WHERE IsEnable = 1  AND IFNULL(IsSelfHelp,0) = 0 AND UID NOT IN (" + Common.getLocalDishTypeIDs() + ") Order By PrintOrder");
        typeAdapter = new DishTypeAdapter(getActivity(), jsonDishTypes);
        listDishType.setAdapter(typeAdapter);
        listDishType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelected(position);
                // Choosing a type always drops any keyword result and shows that type's dishes.
                setDishDataSource("");
            }
        });

        // Sent dishes load first: the adapter built next needs the baseline, and flushInterface
        // needs the adapter and the flushed order.
        loadSentDishes();
        setDishDataSource("");
        flushInterface();
    }

    /**
     * The table's recorded dishes become the cart and the sent list, so that only what is added
     * after them goes to the kitchen at the next 下单.
     */
    private void loadSentDishes() {
        Common.yiDianDishList.clear();
        yirubiaolist.clear();
        try {
            // Rows come in AddTime order. Any exception stops the loop and logs it, and the rows
            // loaded so far stay.
            JSONArray rows = new JSONArray(DataManager.executeQuery("SELECT * FROM OrderZhuoTaiDish WHERE OrderZhuoTaiID = ? ORDER BY AddTime", new String[]{zhuoTai.UID}));
            for (int i = 0; i < rows.length(); i++) {
                YiDianDish sent = toYiDianDish(rows.getJSONObject(i));
                // A recorded dish with no BaseDish row any more is skipped in both lists.
                if (sent == null) continue;
                yirubiaolist.add(sent);
                // toYiDianDish is called again instead of reusing sent, so the cart entry is built
                // separately from the baseline entry.
                Common.setYiDianDish(toYiDianDish(rows.getJSONObject(i)));
            }
        } catch (Exception e) {
            ErrorLog.writeLog("ZhongCanDianCaiFragment loadSentDishes()", e);
        }
        // Runs even after an error, so OrderRound matches whatever part of the cart did load.
        OrderRound.instance().flushOrder();
    }

    /**
     * A recorded dish as a cart dish: the base dish with the number, price, 做法 and 口味 recorded.
     */
    private YiDianDish toYiDianDish(JSONObject row) throws JSONException {
        JSONArray dishes = new JSONArray(DataManager.executeQuery("SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID WHERE BaseDish.UID = ?", new String[]{row.getString("DishID")}));
        if (dishes.length() == 0) return null;
        YiDianDish dish = Common.generateYiDianDish(dishes.getJSONObject(0));
        // The recorded number and price replace the base dish's own values, so a price change made
        // later does not alter dishes already sent.
        dish.DishNum = row.getDouble("DishNum");
        dish.SalePrice = row.getDouble("DishPrice");
        dish.HuaCaiNum = row.optString("HuaCaiNum");
        // Commas are added around the list and each ID so that a whole ID is matched. For
        // ",3,12,", the ID 12 matches but 1 does not.
        String zuoFaIDs = "," + row.optString("ZuoFaIDs") + ",";
        for (ZuoFa zuoFa : DianCaiFragment.getZuoFaList(dish.DishID)) {
            if (zuoFaIDs.contains("," + zuoFa.UID.trim() + ",")) dish.addZuoFa(zuoFa);
        }
        String kouWeiIDs = "," + row.optString("KouWeiIDS");
        dish.kouweiJsonArray = DianCaiFragment.getKouWeiJsonArray();
        // A null 口味 list is skipped. A match is marked with the string "true" on the dish's own
        // array.
        for (int i = 0; dish.kouweiJsonArray != null && i < dish.kouweiJsonArray.length(); i++) {
            JSONObject kouWei = dish.kouweiJsonArray.getJSONObject(i);
            if (kouWeiIDs.contains("," + kouWei.getString("UID") + ",")) kouWei.put("selected", "true");
        }
        return dish;
    }

    /**
     * The selected type's dishes, or with a keyword the dishes whose name, code, quick code or
     * barcode hold it.
     */
    private void setDishDataSource(String keyword) {
        // Base filter: enabled, not self-help, and not a spec variant, since a non-empty
        // SpecsDishUID is excluded.
        String sql = "SELECT BaseDish.*,BaseDishType.TypeName FROM BaseDish INNER JOIN BaseDishType ON BaseDish.TypeID = BaseDishType.UID"
                + " WHERE BaseDish.IsEnable = 1 AND BaseDishType.IsEnable = 1 AND IFNULL(BaseDish.IsSelfHelp,0) = 0"
                + " AND IFNULL(BaseDishType.IsSelfHelp,0) = 0 AND IFNULL(BaseDish.SpecsDishUID,'') = ''";
        String[] args;
        try {
            if (keyword.isEmpty()) {
                JSONObject type = typeAdapter.getSelected();
                // With no type selected, the current list and label stay as they were.
                if (type == null) return;
                txtInfo.setText(type.getString("TypeName"));
                sql += " AND TypeID = ?";
                args = new String[]{type.getString("UID")};
            } else {
                txtInfo.setText("关键词：" + keyword);
                sql += " AND (BaseDish.DishName LIKE ? OR BaseDish.DishCode LIKE ? OR BaseDish.QuickCode1 LIKE ? OR BaseDish.BarCode LIKE ?)";
                // The keyword is bound as a parameter, so "ji" becomes "%ji%" and never becomes
                // part of the SQL text.
                String like = "%" + keyword + "%";
                args = new String[]{like, like, like, like};
            }
            JSONArray jsonDishes = new JSONArray(DataManager.executeQuery(sql + " Order By BaseDish.DisplayOrder", args));
            // A new adapter is built for each listing. Its callback flushes the order and
            // refreshes the totals after every change in the cart.
            dishAdapter = new DishAdapter(getActivity(), jsonDishes, new CallBack() {
                @Override
                public void invoke() {
                    OrderRound.instance().flushOrder();
                    flushInterface();
                }
            }, yirubiaolist, DianCaiFragment.getTeJiaData());
            listDish.setAdapter(dishAdapter);
        } catch (JSONException e) {
            ErrorLog.writeLog("ZhongCanDianCaiFragment setDishDataSource()", e);
        }
    }

    /**
     * Redraws both lists and shows the dish count and payable amount from OrderRound. It does not
     * flush the order first.
     */
    public void flushInterface() {
        if (dishAdapter != null) dishAdapter.notifyDataSetChanged();
        if (typeAdapter != null) typeAdapter.notifyDataSetChanged();
        txtTotalDishNum.setText(Tools.formatNumsString(Common.getTotalDishNum(OrderRound.instance().orderDishes)));
        txtDishTotalPrice.setText(Tools.formatMoneyString(OrderRound.instance().getOrderShiJiMoney()));
    }

    /**
     * What the cart holds beyond what was sent: new dishes, and the added number of sent ones.
     */
    private List<OrderZhuoTaiDish> getNewDishes() {
        List<OrderZhuoTaiDish> newDishes = new ArrayList<>();
        for (OrderZhuoTaiDish dish : OrderRound.instance().orderDishes) {
            double sent = 0;
            for (YiDianDish sentDish : yirubiaolist) {
                // Sums every sent entry with the same DishID, so one dish sent twice counts once
                // in total. For example, a cart line of 3 with sent entries 1 and 1 gives 1 added.
                if (sentDish.DishID.equals(dish.DishID)) sent += sentDish.DishNum;
            }
            // Lines that are unchanged or reduced are not sent again; only increases are.
            if (dish.DishNum - sent <= 0) continue;
            // Copied so that setting the added number leaves the cart line itself unchanged.
            OrderZhuoTaiDish added = (OrderZhuoTaiDish) dish.clone();
            added.DishNum = dish.DishNum - sent;
            newDishes.add(added);
        }
        return newDishes;
    }

    /**
     * Records the table's dishes, then prints the kitchen ticket of the added ones, which count as
     * sent from then on.
     */
    private void xiaDan() {
        // Flushed first so the check below sees the cart as it is now.
        OrderRound.instance().flushOrder();
        if (getNewDishes().isEmpty()) {
            Tools.ShowToast(getActivity(), "没有新点的菜品", false);
            return;
        }
        new ZhongCanDianCaiTask(getActivity(), new CallBack() {
            @Override
            public void invoke() {
                // The difference is computed again before loadSentDishes. After the reload it
                // would be empty, so printing must come first.
                QianTai.printZhongCanZhiZuoDishes(getNewDishes(), zhuoTai);
                loadSentDishes();
                flushInterface();
                Tools.ShowToast(getActivity(), "下单成功", false);
            }
        }, zhuoTai.UID).execute();
    }

    private void search() {
        String keyword = edtSearch.getText().toString().trim();
        // An empty search keeps the current list and field and only shows a hint.
        if (keyword.isEmpty()) {
            Tools.ShowToast(getActivity(), "请先输入要查找的菜品名称或菜品编码", false);
            return;
        }
        setDishDataSource(keyword);
        // The field is cleared after listing, so the label is what shows the keyword that was
        // used.
        edtSearch.setText("");
        Tools.HideKeyboard(edtSearch);
    }

    private void showCart() {
        // Flushed so the empty check and the dialog use the current cart.
        OrderRound.instance().flushOrder();
        if (OrderRound.instance().orderDishes.size() <= 0) {
            Tools.ShowToast(getActivity(), "尚未点菜", false);
            return;
        }
        // The dialog gets the baseline, and closing it refreshes the totals for any changes made
        // inside it.
        new ZhongCanShopCartDlg2(this, zhuoTai, yirubiaolist).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                flushInterface();
            }
        });
    }
}
