/*
 * Shows the dishes of a table's order in a ListView and lets the user edit them. Rows with
 * DishStatusID 0 get plus and minus buttons that change the matching YiDianDish count through
 * Common.setYiDianDish, then call OrderRound.instance().flushOrder() and the caller's callback.
 * Adding is first checked against a per-dish limit in the local DBFlow table OrderGuQingModel.
 * Other rows are dimmed, and a long press opens CommonEditDialog, whose confirm runs TuiCaiTask
 * with the entered quantity and reason. notifyChange swaps in a new list and redraws.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.dialog.CommonEditDialog;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.OrderGuQingModel_Table;
import com.pellatra.mobile.task.TuiCaiTask;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class CartDishAdapter extends BaseAdapter {

    private Context context;

    /**
     * Replaced by notifyChange and shrunk by the confirmed remove path in the minus handler;
     * getCount, getItem and getDish all read it directly.
     */
    private List<OrderZhuoTaiDish> dishes;

    protected LayoutInflater mLayoutInflater;

    private CallBack callback;

    public CartDishAdapter(Context context, List<OrderZhuoTaiDish> dishes, CallBack callback) {
        this.context = context;
        this.dishes = dishes;
        Log.w("lxl", "长度" + dishes.size());
        this.callback = callback;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list by reference and then redraws the whole list.
     */
    public void notifyChange(List<OrderZhuoTaiDish> dishes) {
        this.dishes = dishes;
        Log.w("lxl", "长度" + dishes.size());
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dishes.size();
    }

    @Override
    public Object getItem(int i) {
        return dishes.get(i);
    }

    public OrderZhuoTaiDish getDish(int i) {
        return dishes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent the root layout params are lost, hence the list-row params set
            // below.
            rowView = LayoutInflater.from(context).inflate(R.layout.row_cart_dish, null);

            holder.txtCartDishName = rowView.findViewById(R.id.txtCartDishName);
            holder.txtCartDishPrice = rowView.findViewById(R.id.txtCartDishPrice);
            holder.btnCartAdd = rowView.findViewById(R.id.btnCartAdd);
            holder.btnCartMinus = rowView.findViewById(R.id.btnCartMinus);
            holder.txtCartDishNum = rowView.findViewById(R.id.txtCartDishNum);

            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderZhuoTaiDish orderDish = getDish(position);

        // Options are appended in parentheses only when present, e.g. name "Fish" with options
        // "spicy" shows "Fish(spicy)". markText gets the trimmed name's length (4 here), the
        // boundary between the name and the appended part.
        String zuoFaDes = orderDish.ZuoFaNames.isEmpty() ? "" : "(" + orderDish.ZuoFaNames + ")";
        holder.txtCartDishName.setText(Common.markText(orderDish.DishName.trim() + zuoFaDes, orderDish.DishName.trim().length()));
        holder.txtCartDishPrice.setText(Tools.formatMoneyString(orderDish.DishPrice));
        holder.txtCartDishNum.setText(Tools.formatNumsString(orderDish.DishNum));
        // The light background is reset on every bind because a recycled row may still carry the
        // dark one set for other statuses below.
        rowView.setBackgroundColor(context.getResources().getColor(R.color.light_grey));

        // When this returns null, the click listeners are cleared below, yet the buttons are
        // still made visible.
        final YiDianDish dish = Common.getYiDianCaiDish(orderDish);

        // Only status 0 rows are editable; every other status takes the dimmed, long-press path.
        if (orderDish.DishStatusID == 0) {
            if (dish != null) {
                final ViewHolder rowHolder = holder;
                holder.btnCartAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastDoubleClick()) return;
                        // The limit check uses PlusUnit as the amount about to be added and stops
                        // the click when guqing reports the limit would be exceeded.
                        if (guqing(rowHolder, dish, dish.PlusUnit))
                            return;
                        // The new count is built from the number shown in the row, not from
                        // dish.DishNum, e.g. shown "2" with PlusUnit 1 stores 3.
                        float dishNum = Float.parseFloat(rowHolder.txtCartDishNum.getText().toString().trim());
                        dish.DishNum = dishNum + dish.PlusUnit;
                        Common.setYiDianDish(dish);
                        OrderRound.instance().flushOrder();
                        if (callback != null) callback.invoke();
                    }
                });
                final ViewHolder holder2 = holder;
                holder.btnCartMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastDoubleClick()) return;
                        final float dishNum = Float.parseFloat(holder2.txtCartDishNum.getText().toString().trim());
                        // Reaching zero or below needs confirmation, e.g. shown 1 with PlusUnit 1
                        // gives 0 and opens the removal prompt; shown 3 simply becomes 2.
                        if (dishNum - dish.PlusUnit <= 0) {
                            Tools.ShowAlertWithYseNo(context, "提示", "是否移除菜品【" + holder2.txtCartDishName.getText().toString().trim() + "】", new Tools.AlertCallback() {
                                @Override
                                public void doConfirm() {
                                    // Only on confirm is the reduced count stored and the dish
                                    // dropped from the row list before flushing and notifying.
                                    dish.DishNum = dishNum - dish.PlusUnit;
                                    Common.setYiDianDish(dish);
                                    dishes.remove(dish);
                                    OrderRound.instance().flushOrder();
                                    if (callback != null) callback.invoke();
                                }
                            });
                            // Returning here keeps the decrement from being applied before the
                            // user confirms.
                            return;
                        }
                        dish.DishNum = dishNum - dish.PlusUnit;
                        Common.setYiDianDish(dish);
                        OrderRound.instance().flushOrder();
                        if (callback != null) callback.invoke();
                    }
                });
            } else {
                holder.btnCartAdd.setOnClickListener(null);
                holder.btnCartMinus.setOnClickListener(null);
            }
            // Editable rows clear any long-press listener a recycled non-editable row may have
            // left behind.
            rowView.setOnLongClickListener(null);
            holder.btnCartAdd.setVisibility(View.VISIBLE);
            holder.btnCartMinus.setVisibility(View.VISIBLE);
        } else {
            Log.w("lxl", "num  " + Tools.formatNumString(orderDish.DishNum) + "  DishTuiCaiNum " + orderDish.DishTuiCaiNum + " uid  " + orderDish.UID);
            // The dark background and hidden buttons mark rows that can only be returned through
            // the long-press dialog.
            rowView.setBackgroundColor(context.getResources().getColor(R.color.dark_grey));
            holder.btnCartAdd.setVisibility(View.INVISIBLE);
            holder.btnCartMinus.setVisibility(View.INVISIBLE);
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog returns the return quantity and reason as strings; the quantity
                    // is parsed with Double.valueOf and passed to TuiCaiTask together with the
                    // dish's current DishTuiCaiNum.
                    new CommonEditDialog.Builder(context).create(orderDish, new Tools.AlertCallback() {
                        /**
                         * 确认事件的处理
                         */
                        @Override
                        public void doConfirm(String num, String reason) {
                            super.doConfirm(num, reason);
                            Log.w("lxl", "退菜数量" + num + "原因" + reason);
                            new TuiCaiTask(context, new CallBack() {
                                @Override
                                public void invoke() {
                                    Log.w("lxl", "数据库操作回来");
                                    if (callback != null)
                                        callback.invoke("");
                                }
                            }, orderDish, Double.valueOf(num), orderDish.DishTuiCaiNum, reason).execute();
                        }

                        /**
                         * 取消事件的处理
                         */
                        @Override
                        public void doCancel() {
                            super.doCancel();
                            Log.w("lxl", "取消");
                        }
                    }).show();
                    // Returning false leaves the long press unconsumed, so the view system may
                    // still treat it as a normal click after the dialog opens.
                    return false;
                }
            });
        }

        return rowView;
    }

    /**
     * 限量估清
     */
    private boolean guqing(ViewHolder holder, YiDianDish dish, double diff) {
        Log.w("car_guqing:", "guqing_进入次数");
        boolean result = false;
        try {
            String dishID = dish.DishID;
            if (!Common.needSendToQianTai() && QianTai.getIsCanBieByTime(dishID)) {
                OrderGuQingModel food = SQLite.select().from(OrderGuQingModel.class)
                        .where(OrderGuQingModel_Table.DishID.eq(dishID)).querySingle();
                double nums = 0, foodNum = 0;
                if (food != null) {
                    nums = food.getDishNumber();
                    // The current count is parsed from the row text, which must hold a plain
                    // number.
                    foodNum = Double.parseDouble(holder.txtCartDishNum.getText().toString());
                }
                // Blocks when the limit is below the shown count plus diff, e.g. limit 5 and
                // shown 5 with diff 1 blocks, while shown 4 allows.
                if (food != null && nums < foodNum + diff) {
                    result = true;
                    // The toast reports the remaining limit from the table together with the
                    // dish's unit name.
                    ToastUtil.showShort(context, dish.DishName + "数量不够，仅剩" + nums + dish.UnitName);
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    class ViewHolder {
        public TextView txtCartDishName;
        public TextView txtCartDishPrice;
        public TextView btnCartAdd;
        public TextView btnCartMinus;
        public TextView txtCartDishNum;
    }
}
