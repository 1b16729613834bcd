/*
 * Binds a JSON array of dishes to rows of a dish-ordering list, one row per dish, and turns taps
 * on each row into changes to ordered entries kept through Common. getView fills the row from the
 * shared entry for its dish if one exists (refreshInterface), or shows a bare row with count 0
 * (initInterface). Its click handlers add, remove, weigh, reprice or restyle the entry, then
 * redraw the row and invoke the caller's callback so other views can refresh. Adds and weighings
 * first pass the stock check in guqing. Changes to style and price are refused for dishes found in
 * the list of sent dishes.
 */
package com.pellatra.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.dialog.ChooseSpescDialog;
import com.pellatra.mobile.dialog.CommonEditDialog;
import com.pellatra.mobile.dialog.CwDialog;
import com.pellatra.mobile.dialog.SelectZuoFaDlg;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingModel_Table;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishAdapter extends BaseAdapter {

    /**
     * Caches one row's child views so a recycled row can be rebound without calling findViewById
     * again; getView stores it as the row's tag.
     */
    class ViewHolder {
        public TextView txtDishName;
        public TextView txtDishPrice;
        public TextView btnAdd;
        public TextView btnMinus;
        public TextView txtDishNum;
        public TextView tvSjc;
        public Button btnDishZuoFa;
        public Button btnDishGuiGe;
        public Button btnChangePrice;
        /**
         * Weighing button, shown in place of the layout ll when the dish has ChangeWeight equal to
         * 1; its label carries the weighed amount.
         */
        public TextView cw_btn;
        public LinearLayout ll;
        /** The dish whose count the row shows: its own, or the spec last chosen in the spec dialog. */
        public JSONObject shownDish;
    }

    /**
     * Used both to inflate rows and as the context for every toast and dialog the row opens, so it
     * must stay a live Activity while the list is shown.
     */
    private Activity context;
    /**
     * Each element is a dish JSONObject with keys such as UID, DishName, SalePrice, BAK2, BAK3,
     * ChangeWeight, ChangeZuofa, IsTemp and ChangePrice; getView writes SalePrice and BAK3 back
     * into these objects.
     */
    public JSONArray dishItems;
    /**
     * Index read by getSelected; it starts at 0 and is not checked against the current array
     * length.
     */
    public int selectedPosition = 0;
    protected LayoutInflater mLayoutInflater;
    public CallBack callback;
    /**
     * May be null; every check against it is skipped in that case, so no sent-dish restriction
     * applies.
     */
    List<YiDianDish> yirubiaocailist;// 已送单菜品
    /**
     * Optional list of special prices; each element needs DishID and Price, and is matched against
     * a dish's UID in getView.
     */
    JSONArray jsonTePriceBag;

    /**
     * Only stores its arguments and takes the inflater from the activity; no row is built until
     * the list asks for views.
     */
    public DishAdapter(Activity context, JSONArray jsondishtmpitems,
                       CallBack callback, List<YiDianDish> yirubiaocailist,
                       JSONArray jsonTePriceBag) {
        this.context = context;
        this.dishItems = jsondishtmpitems;
        this.callback = callback;
        this.yirubiaocailist = yirubiaocailist;
        this.jsonTePriceBag = jsonTePriceBag;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing array without notifying the list, so the caller must trigger a refresh
     * for the new items to show.
     */
    public void setDishItems(JSONArray jsonitems) {
        dishItems = jsonitems;
    }

    @Override
    public int getCount() {
        return dishItems.length();
    }

    /**
     * Returns null when the index is outside the array, because JSONArray.get throws and the
     * exception is caught here.
     */
    @Override
    public Object getItem(int position) {
        try {
            return dishItems.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Invalidating rather than just notifying makes the list drop its current rows and rebuild
     * them all for the new selection.
     */
    public void setSelected(int position) {
        selectedPosition = position;
        super.notifyDataSetInvalidated();
    }

    /**
     * Looks up the dish at selectedPosition; the result is null when that index is past the end of
     * the array.
     */
    public JSONObject getSelected() {
        return (JSONObject) getItem(selectedPosition);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        final ViewHolder holder;
        // A new row is inflated only when the list has no recycled view to hand back; otherwise
        // the cached holder is reused with its views already found.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.row_dish,
                    null);
            holder.txtDishName = (TextView) rowView
                    .findViewById(R.id.txtDishName);
            holder.txtDishPrice = (TextView) rowView
                    .findViewById(R.id.txtDishPrice);
            holder.btnAdd = (TextView) rowView.findViewById(R.id.btnAdd);
            holder.btnMinus = (TextView) rowView.findViewById(R.id.btnMinus);
            holder.txtDishNum = (TextView) rowView.findViewById(R.id.txtDishNum);
            holder.tvSjc = (TextView) rowView.findViewById(R.id.tvSjc);
            holder.btnDishZuoFa = (Button) rowView
                    .findViewById(R.id.btnDishZuoFa);
            holder.btnDishGuiGe = (Button) rowView
                    .findViewById(R.id.btnDishGuiGe);
            holder.btnChangePrice = (Button) rowView
                    .findViewById(R.id.btnChangePrice);
            holder.cw_btn = (TextView) rowView
                    .findViewById(R.id.cw_btn);
            holder.ll = (LinearLayout) rowView.findViewById(R.id.ll);
            // Sets the row to fill the list's width and wrap its own height, since the row is
            // inflated with no parent to supply layout params.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            rowView.setLayoutParams(param);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }
        try {
            // Because a recycled row may still show a spec chosen for another dish, every bind
            // resets the shown dish to this position's own item.
            final JSONObject item = (JSONObject) getItem(position);
            holder.shownDish = item;
            // Every special-price entry is scanned without stopping at the first match. Each match
            // overwrites SalePrice and sets BAK3 to Y, so the last matching entry wins and the
            // tvSjc mark appears. The change is written into the shared item itself, so it stays
            // after the row scrolls away.
            if (jsonTePriceBag != null) {
                for (int j = 0; j < jsonTePriceBag.length(); j++) {
                    if (item.getString("UID").equals(
                            jsonTePriceBag.getJSONObject(j).getString("DishID"))) {
                        item.put("SalePrice", jsonTePriceBag.getJSONObject(j)
                                .getDouble("Price"));
                        item.put("BAK3", "Y");
                    }
                }
            }
            // A null result means nothing is ordered yet for this dish, so the row gets the bare
            // layout; otherwise count, styles and buttons come from the stored entry.
            YiDianDish yiDianDish = Common.getYiDianCaiDish(item);
            if (yiDianDish != null) {
                refreshInterface(holder, yiDianDish, item);
            } else {
                initInterface(holder, item);
            }
            // Weighed dishes hide the plus and minus layout and offer only the weighing button;
            // all other dishes show the reverse.
            if (item.getInt("ChangeWeight") == 1) {
                holder.ll.setVisibility(View.GONE);
                holder.cw_btn.setVisibility(View.VISIBLE);
            } else {
                holder.cw_btn.setVisibility(View.GONE);
                holder.ll.setVisibility(View.VISIBLE);
            }
            // Listeners are attached again on every bind, so each one captures the item and holder
            // of the current position and not those of an earlier use of the row.
            holder.cw_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.w("cw_btn:" + item.toString());
                    try {
                        String unitName = item.getString("UnitName");
                        String dishName = item.getString("DishName");
                        String salePrice = item.getString("SalePrice");
                        CwDialog cwDialog = new CwDialog(context, unitName, dishName, salePrice);
                        cwDialog.showDialog();
                        cwDialog.setSureListener(new CwDialog.SureListener() {
                            @Override
                            public void onsure(String weight) {
                                // guqing adds the shown count to the amount it is given, so the
                                // difference passed here makes it compare the whole new weight
                                // with stock. With 1 shown and 2.5 entered, 1.5 is passed and the
                                // check is remaining < 1 + 1.5 = 2.5.
                                double num = Double.parseDouble(weight);
                                if (guqing(holder, item, num - Double.parseDouble(holder.txtDishNum.getText().toString().trim()))) {
                                    return;
                                }
                                holder.cw_btn.setText("称重(" + Tools.numFormat(num, 3) + ")");
                                YiDianDish yiDianDish = Common.getYiDianCaiDish(item);
                                if (yiDianDish == null) {
                                    yiDianDish = Common.generateYiDianDish(item);
                                }
                                // The weight replaces the count outright instead of adding to it,
                                // unlike the plus button.
                                yiDianDish.DishNum = num;
                                Common.setYiDianDish(yiDianDish);
                                refreshInterface(holder, yiDianDish, item);
                                if (callback != null) {
                                    callback.invoke();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ErrorLog.writeLog("DishAdapter getView()", e);
                    }
                }
            });
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.w("btnAdd:", "btnAdd_" + item.toString());
                    try {
                        // A dish with neither SpecsDishUID nor SpecsUID is added straight away.
                        // Any other dish opens the spec dialog, and the count goes to the entry of
                        // the spec picked there.
                        String spdid = item.optString("SpecsDishUID");
                        String specs = item.optString("SpecsUID");
                        if (Common.isNull(spdid) && Common.isNull(specs)) {
                            float addnum = 1;
                            // BAK2 equal to "1" makes the dish go up in half portions, so each tap
                            // adds 0.5 instead of 1.
                            if (item.getString("BAK2").equals("1")) {
                                addnum = 0.5f;
                            }
                            if (guqing(holder, item, addnum)) {
                                return;
                            }
                            // The new count is read from the row's text and not from the stored
                            // entry, so the row has to show this dish's current count when the
                            // button is tapped.
                            float dishnum = Float.parseFloat(holder.txtDishNum.getText().toString().trim());
                            YiDianDish yiDianDish = Common.getYiDianCaiDish(item);
                            if (yiDianDish == null) {
                                yiDianDish = Common.generateYiDianDish(item);
                            }
                            yiDianDish.DishNum = dishnum + addnum;
                            Common.setYiDianDish(yiDianDish);
                            refreshInterface(holder, yiDianDish, item);
                            if (callback != null) {
                                callback.invoke();
                            }
                        } else {
                            ChooseSpescDialog chooseSpescDialog = new ChooseSpescDialog(context, item);
                            chooseSpescDialog.showDialog();
                            chooseSpescDialog.setSureListener(new ChooseSpescDialog.SureListener() {
                                @Override
                                public void onsure(YiDianDish yiDianDish) {
                                    try {
                                        // The chosen spec comes back as an entry whose jsonDish is
                                        // parsed into a dish object; its own BAK2 sets the step,
                                        // and from here on the spec, not the base item, is what
                                        // gets counted.
                                        JSONObject jsonObject = new JSONObject(yiDianDish.jsonDish);
                                        float addnum = 1;
                                        if (jsonObject.getString("BAK2").equals("1")) {
                                            addnum = 0.5f;
                                        }
                                        // The stock check still uses the base item's UID and the
                                        // count the row shows now, which may belong to a spec
                                        // chosen earlier.
                                        if (guqing(holder, item, addnum)) {
                                            return;
                                        }
                                        // The entry is looked up again by the parsed spec, so an
                                        // existing order for that spec is increased instead of the
                                        // dialog's object being used. With 2 of that spec already
                                        // ordered and a whole step, the count becomes 3.
                                        yiDianDish = Common.getYiDianCaiDish(jsonObject);
                                        if (yiDianDish == null) {
                                            yiDianDish = Common.generateYiDianDish(jsonObject);
                                        }
                                        double dishnum = yiDianDish.DishNum;
                                        yiDianDish.DishNum = dishnum + addnum;
                                        Common.setYiDianDish(yiDianDish);
                                        refreshInterface(holder, yiDianDish, jsonObject);
                                        // Recording the spec as the shown dish makes later taps on
                                        // minus and style act on this spec's entry, matching the
                                        // count just drawn.
                                        holder.shownDish = jsonObject;
                                        // Whether to offer styles is decided by the base item's
                                        // ChangeZuofa flag. The style dialog opens only if the
                                        // spec's DishID is not in the sent list, and the callback
                                        // then runs when that dialog closes.
                                        if (Common.convertToBool(item
                                                .getString("ChangeZuofa"))) {
                                            if (yirubiaocailist != null) {
                                                for (int i = 0; i < yirubiaocailist
                                                        .size(); i++) {
                                                    if (yirubiaocailist.get(i).DishID.equals(yiDianDish.DishID)) {
                                                        Toast.makeText(context,
                                                                "已送单不允许修改做法",
                                                                Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                            }
                                            SelectZuoFaDlg dlg = new SelectZuoFaDlg(context,
                                                    Common.getYiDianCaiDish(jsonObject), null);
                                            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    if (callback != null)
                                                        callback.invoke();
                                                }
                                            });
                                            dlg.show();
                                        } else {
                                            if (callback != null)
                                                callback.invoke();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLog.writeLog("DishAdapter getView()", e);
                    }
                }
            });
            holder.btnMinus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // minus takes from the entry whose count the row shows
                    JSONObject dish = holder.shownDish;
                    YiDianDish yiDianDish = Common.getYiDianCaiDish(dish);
                    float dishnum;
                    // With the opencanting preference on, a dish may not drop below its sent
                    // amount: the first sent entry with the same DishID whose count is at least
                    // the current one blocks the tap with a toast.
                    if (Tools.getPreferencesValue("pellatra", "opencanting",
                            false)) {
                        if (yirubiaocailist != null) {
                            for (YiDianDish yiDianDish2 : yirubiaocailist) {
                                if (yiDianDish2.DishID
                                        .equals(yiDianDish.DishID)
                                        && yiDianDish2.DishNum >= yiDianDish.DishNum) {
                                    Toast.makeText(context, "已送单菜品不能删减", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                    dishnum = Float.parseFloat(holder.txtDishNum.getText().toString().trim());
                    try {
                        float minusnum = 1;
                        if (dish.getString("BAK2").equals("1")) {
                            minusnum = 0.5f;
                        }
                        // Counts are clamped at 0: with 0.5 shown and a whole step, 0.5 − 1 = −0.5
                        // becomes 0, which makes refreshInterface hide the minus and count views.
                        dishnum = dishnum - minusnum;
                        if (dishnum < 0) {
                            dishnum = 0;
                        }
                        // An entry is created even when none exists, so that a zero count is still
                        // written through setYiDianDish.
                        if (yiDianDish == null) {
                            yiDianDish = Common.generateYiDianDish(dish);
                        }
                        yiDianDish.DishNum = dishnum;
                        Common.setYiDianDish(yiDianDish);
                        refreshInterface(holder, yiDianDish, dish);
                        if (callback != null) {
                            callback.invoke();
                        }
                    } catch (JSONException e) {
                        ErrorLog.writeLog("DishAdapter getView()", e);
                    }
                }
            });
            holder.btnDishZuoFa.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // as minus, the styles are those of the entry whose count the row shows
                    JSONObject dish = holder.shownDish;
                    if (yirubiaocailist != null) {
                        for (int i = 0; i < yirubiaocailist.size(); i++) {
                            if (yirubiaocailist.get(i).DishID
                                    .equals(Common.getYiDianCaiDish(dish).DishID)) {
                                Toast.makeText(context, "已送单不允许修改做法",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // The style dialog receives the stored entry itself. The row is not redrawn
                    // here, and the callback on dismiss is the only signal that styles may have
                    // changed.
                    SelectZuoFaDlg dlg = new SelectZuoFaDlg(context,
                            Common.getYiDianCaiDish(dish), null);
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (callback != null)
                                callback.invoke();
                        }
                    });

                    dlg.show();
                }
            });
            holder.btnChangePrice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Price changes are refused for dishes in the sent list. The button only
                    // appears once the row shows a count, for dishes flagged IsTemp or
                    // ChangePrice.
                    if (yirubiaocailist != null) {
                        for (int i = 0; i < yirubiaocailist.size(); i++) {
                            if (yirubiaocailist.get(i).DishID
                                    .equals(Common.getYiDianCaiDish(item).DishID)) {
                                Toast.makeText(context, "已送单不允许修改价格",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    new CommonEditDialog.Builder(context).create(
                            new Tools.AlertCallback() {
                                @Override
                                public void doConfirm(String result,
                                                      String notice) {
                                    super.doConfirm(result, notice);
                                    Log.w("lxl", "改后价格" + result);
                                    YiDianDish yiDianDish = Common.getYiDianCaiDish(item);
                                    if (yiDianDish == null) {
                                        yiDianDish = Common.generateYiDianDish(item);
                                    }
                                    // The entered text is parsed with Double.valueOf, so input
                                    // that is not a number throws inside the callback and neither
                                    // the entry nor the item is changed.
                                    yiDianDish.SalePrice = Double.valueOf(result);
                                    Common.setYiDianDish(yiDianDish);
                                    try {
                                        // The new price goes into the item as a string;
                                        // refreshInterface reads SalePrice back with getString and
                                        // parses it, so either form displays.
                                        item.put("SalePrice", result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    refreshInterface(holder, yiDianDish, item);
                                    if (callback != null) {
                                        callback.invoke();
                                    }
                                }

                                @Override
                                public void doCancel() {
                                    super.doCancel();
                                    Log.w("lxl", "取消");
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            // Any failure while binding is logged and the row is still returned, possibly half
            // filled or with the previous dish's data.
            ErrorLog.writeLog("DishAdapter getView()", e);
        }
        return rowView;
    }


    private void Ggzuofa(JSONObject item, JSONObject jsonObject,
                         YiDianDish yiDianDish) {
        try {
            if (yirubiaocailist != null) {
                for (int i = 0; i < yirubiaocailist.size(); i++) {
                    if (yirubiaocailist.get(i).DishID
                            .equals(yiDianDish.DishID)) {
                        Toast.makeText(context, "已送单不允许修改做法",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            SelectZuoFaDlg dlg = new SelectZuoFaDlg(context,
                    Common.getYiDianCaiDish(jsonObject), null);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null)
                        callback.invoke();
                }
            });
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void GgchangePrice(final JSONObject item, final ViewHolder holder,
                               final JSONObject jsonObject, YiDianDish yiDianDish) {
        try {
            if (Common.convertToBool(item.getString("IsTemp"))
                    || Common.convertToBool(item.getString("ChangePrice"))) {
                if (yirubiaocailist != null) {
                    for (int i = 0; i < yirubiaocailist.size(); i++) {
                        if (yirubiaocailist.get(i).DishID
                                .equals(yiDianDish.DishID)) {
                            Toast.makeText(context, "已送单不允许修改价格",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                new CommonEditDialog.Builder(context).create(
                        new Tools.AlertCallback() {
                            @Override
                            public void doConfirm(String result, String notice) {
                                super.doConfirm(result, notice);
                                Log.w("lxl", "改后价格" + result);
                                YiDianDish yiDianDish = Common.getYiDianCaiDish(jsonObject);
                                if (yiDianDish == null) {
                                    yiDianDish = Common.generateYiDianDish(jsonObject);
                                }
                                yiDianDish.SalePrice = Double.valueOf(result);
                                Common.setYiDianDish(yiDianDish);
                                try {
                                    jsonObject.put("SalePrice", result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                refreshInterface(holder, yiDianDish, jsonObject);
                                if (callback != null) {
                                    callback.invoke();
                                }
                            }

                            @Override
                            public void doCancel() {
                                super.doCancel();
                                Log.w("lxl", "取消");
                            }
                        }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 估清检查：剩余数量不足时提示并返回 true
    private boolean guqing(ViewHolder holder, JSONObject item, double num) {
        // Returns true only when a stock limit applies and is exceeded. It returns false when a
        // front-desk send is needed, when QianTai.getIsCanBieByTime says no for the UID, when no
        // stock row matches, and also when any exception is swallowed, so a failure never blocks
        // an order.
        Log.w("guqing:", "guqing_进入次数");
        boolean b = false;
        try {
            String uid = item.getString("UID");
            if (Common.needSendToQianTai()) {
                return b;
            }
            boolean canGuqing = QianTai.getIsCanBieByTime(uid);
            if (!canGuqing) {
                return b;
            }
            // Stock limits are rows in the local DBFlow table keyed by DishID; the first row whose
            // DishID equals the dish's UID is taken.
            OrderGuQingModel orderGuQingModel = SQLite.select().from(OrderGuQingModel.class).where(OrderGuQingModel_Table.DishID.eq(uid)).querySingle();
            if (orderGuQingModel != null) {
                double dishNumber = orderGuQingModel.getDishNumber();
                // The stored remaining count is compared with the count already shown in the row
                // plus the requested amount. The check blocks when that total exceeds it: 3
                // remaining and 3 shown blocks an add of 1, while 3 remaining and 2 shown allows it.
                double currentNum = Double.parseDouble(holder.txtDishNum.getText().toString());
                if (dishNumber < currentNum + num) {
                    ToastUtil.showShort(context, item.optString("DishName") + "数量不够，仅剩" + dishNumber + item.optString("UnitName"));
                    b = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 第一次初始化
     */
    private void initInterface(ViewHolder holder, JSONObject jsonObject) throws JSONException {
        // Hides every control that only makes sense once something is ordered, and resets count
        // and weighing label so a recycled row keeps no earlier values.
        holder.btnMinus.setVisibility(View.GONE);
        holder.txtDishNum.setVisibility(View.GONE);
        holder.btnDishZuoFa.setVisibility(View.GONE);
        holder.btnChangePrice.setVisibility(View.GONE);
        holder.btnDishGuiGe.setVisibility(View.GONE);
        holder.txtDishName.setText(jsonObject.getString("DishName"));
        // SalePrice is read as a string and parsed, so a missing or non-numeric price throws to
        // getView, which logs it.
        holder.txtDishPrice.setText(Tools.formatMoneyString(
                Double.parseDouble(jsonObject.getString("SalePrice")), 2));
        holder.txtDishNum.setText("0");
        holder.cw_btn.setText("称重");
        if ("Y".equals(jsonObject.getString("BAK3"))) {
            holder.tvSjc.setVisibility(View.VISIBLE);
        } else {
            holder.tvSjc.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新界面
     */
    private void refreshInterface(ViewHolder holder, YiDianDish yiDianDish, JSONObject item) {
        try {
            // The count text set here is what the add, minus, weighing and stock-check paths parse
            // later, so its format must stay parseable by Float.parseFloat and Double.parseDouble.
            holder.txtDishNum.setText(Tools.formatMoneyString(yiDianDish.DishNum));
            holder.cw_btn.setText("称重(" + Tools.numFormat(yiDianDish.DishNum, 3) + ")");
            // A count other than 0 shows minus and count. The style and price buttons appear only
            // when the dish's flags allow them. A count of 0 hides them all and resets the texts,
            // the same as the bare layout.
            if (yiDianDish.DishNum != 0) {
                holder.btnMinus.setVisibility(View.VISIBLE);
                holder.txtDishNum.setVisibility(View.VISIBLE);
                // Flags come from the item passed in, which is the chosen spec's JSON after a spec
                // pick, not the list's base dish.
                if (Common.convertToBool(item.getString("ChangeZuofa"))) {
                    holder.btnDishZuoFa.setVisibility(View.VISIBLE);
                } else {
                    holder.btnDishZuoFa.setVisibility(View.GONE);
                }

                Log.w("refreshInterface:", "SpecsDishUID_" + item.toString());
                if (Common.convertToBool(item.getString("IsTemp"))
                        || Common.convertToBool(item.getString("ChangePrice"))) {
                    holder.btnChangePrice.setVisibility(View.VISIBLE);
                } else {
                    holder.btnChangePrice.setVisibility(View.GONE);
                }


            } else {
                holder.btnMinus.setVisibility(View.GONE);
                holder.txtDishNum.setVisibility(View.GONE);
                holder.btnDishZuoFa.setVisibility(View.GONE);
                holder.btnChangePrice.setVisibility(View.GONE);
                holder.txtDishNum.setText("0");
                holder.cw_btn.setText("称重");
            }
            // Style names from the entry are added after the dish name in parentheses, for example
            // a name with the styles A and B is shown as the name followed by (A,B) if
            // getZuoFaNames returns "A,B".
            String zuofanames = "";
            if (yiDianDish != null) {
                zuofanames = yiDianDish.getZuoFaNames();
            }
            if (!zuofanames.isEmpty()) {
                zuofanames = "(" + zuofanames + ")";
            }
            if ("Y".equals(item.getString("BAK3"))) {
                holder.tvSjc.setVisibility(View.VISIBLE);
            } else {
                holder.tvSjc.setVisibility(View.GONE);
            }
            // markText is given the combined text and the length of the trimmed name alone, so the
            // name and the style suffix can be told apart.
            holder.txtDishName.setText(Common.markText(item.getString(
                    "DishName").trim()
                    + zuofanames, item.getString("DishName").trim().length()));
            holder.txtDishPrice.setText(Tools.formatMoneyString(
                    Double.parseDouble(item.getString("SalePrice")), 2));
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the row may keep some views from before the
            // redraw.
            ErrorLog.writeLog("DishAdapter refreshInterface()", e);
            Log.w("lxl", e);
        }
    }

}
