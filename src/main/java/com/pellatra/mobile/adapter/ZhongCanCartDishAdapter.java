/*
 * Lists the dishes of a table order in a cart dialog and lets the user change the quantities of
 * dishes whose status is 0. Each plus or minus tap reads the current count from the row's text. It
 * writes the new count into the row's order entry and into the matching selected-dish record from
 * Common, adding the count of any same-dish entry with status 1. It then flushes the order round
 * and invokes the callback. Rows with any other status are shaded dark and their buttons are
 * hidden. setData swaps the whole list and redraws it.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.dialog.ZhongCanShopCartDlg;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

public class ZhongCanCartDishAdapter extends BaseAdapter {
    private ZhongCanShopCartDlg zhongCanShopCartDlg;
    private Context context;
    private List<OrderZhuoTaiDish> dishes;
    protected LayoutInflater mLayoutInflater;
    /**
     * This callback may be null; a null value only skips the notification after a quantity change.
     */
    private CallBack callback2;

    public ZhongCanCartDishAdapter(ZhongCanShopCartDlg zhongCanShopCartDlg, Context context, List<OrderZhuoTaiDish> dishes, CallBack callback2) {
        this.context = context;
        this.dishes = dishes;
        this.callback2 = callback2;
        this.zhongCanShopCartDlg = zhongCanShopCartDlg;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<OrderZhuoTaiDish> dishes) {
        this.dishes = dishes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dishes.size();
    }

    @Override
    public Object getItem(int position) {
        return dishes.get(position);
    }

    public OrderZhuoTaiDish getDish(int position) {
        return dishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.row_cart_dish, null);
            holder.txtCartDishName = (TextView) convertView
                    .findViewById(R.id.txtCartDishName);
            holder.txtCartDishPrice = (TextView) convertView
                    .findViewById(R.id.txtCartDishPrice);
            holder.btnCartAdd = (Button) convertView
                    .findViewById(R.id.btnCartAdd);
            holder.btnCartMinus = (Button) convertView
                    .findViewById(R.id.btnCartMinus);
            holder.txtCartDishNum = (TextView) convertView
                    .findViewById(R.id.txtCartDishNum);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderZhuoTaiDish orderDish = getDish(position);
        String flagz = "";
        // Cooking-method names, when present, are appended in parentheses. markText receives the
        // combined text and the trimmed name's length, which is the index where that suffix
        // starts.
        if (!orderDish.ZuoFaNames.isEmpty()) {
            flagz = "(" + orderDish.ZuoFaNames + ")";
        }
        holder.txtCartDishName.setText(Common.markText(orderDish.DishName.trim() + flagz, orderDish.DishName.trim().length()));
        holder.txtCartDishPrice.setText(Tools.formatMoneyString(orderDish.DishPrice));
        holder.txtCartDishNum.setText(Tools.formatNumString(orderDish.DishNum));

        if (orderDish.DishStatusID == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
            // Only dishes found among the selected-dish records get working buttons. Otherwise
            // both listeners are cleared, so a recycled row keeps no handler from the dish it
            // showed before.
            final YiDianDish dish = Common.getYiDianCaiDish(orderDish);
            if (dish != null) {
                holder.btnCartAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap in quick succession is ignored.
                        if (Tools.isFastDoubleClick()) {
                            return;
                        }
                        // The current count comes from the row's displayed text, not from
                        // orderDish, so that text must parse as a float.
                        float numAlert = Float.parseFloat(holder.txtCartDishNum.getText().toString().trim());
                        double otherNum = 0;
                        //判断是否有未下单状态的菜品
                        for (int i = 0; i < dishes.size(); i++) {
                            // If several status-1 entries match, the count of the last one is
                            // used, not their sum.
                            if (dishes.get(i).DishID.equals(dish.DishID) && 1 == dishes.get(i).DishStatusID) {
                                otherNum = dishes.get(i).DishNum;
                            }
                        }
                        // Example: shown count 2, PlusUnit 1 and an unordered entry of 3 give
                        // dish.DishNum 6 and orderDish.DishNum 3. The selected-dish total covers
                        // both entries, while the row holds only its own count.
                        dish.DishNum = numAlert + dish.PlusUnit + otherNum;
                        orderDish.DishNum = numAlert + dish.PlusUnit;
                        dishes.set(position, orderDish);
                        Log.w("lxl", "修改后的数据" + dish.DishNum);
                        Common.setYiDianDish(dish);
                        // The order round is flushed first, so the callback runs after the changed
                        // dish has already been stored.
                        OrderRound.instance().flushOrder();
                        if (callback2 != null) {
                            Log.w("lxl", "add invoke");
                            callback2.invoke();
                        }
                    }


                });

                holder.btnCartMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastDoubleClick()) {
                            return;
                        }
                        double onlyOne = Float.parseFloat(holder.txtCartDishNum
                                .getText().toString().trim());
                        // Example: shown 1 with PlusUnit 1 gives 0 and takes this branch, while
                        // shown 3 gives 2 and takes the else branch. Both branches compute the
                        // counts the same way. This branch also calls dishes.remove(dish) and
                        // passes an empty string to invoke instead of calling it with no argument.
                        if (onlyOne - dish.PlusUnit <= 0) {
                            double otherNum = 0;
                            //判断是否有未下单状态的菜品
                            for (int i = 0; i < dishes.size(); i++) {
                                if ((dishes.get(i).DishID.equals(dish.DishID))
                                        && (1 == dishes.get(i).DishStatusID)) {
                                    otherNum = dishes.get(i).DishNum;
                                }
                            }
                            dish.DishNum = onlyOne - dish.PlusUnit + otherNum;
                            orderDish.DishNum = onlyOne - dish.PlusUnit;
                            dishes.set(position, orderDish);

                            Common.setYiDianDish(dish);
                            dishes.remove(dish);
                            OrderRound.instance().flushOrder();
                            if (callback2 != null) {
                                Log.w("lxl", " min invoke");
                                callback2.invoke("");
                            }
                        } else {
                            dish.DishNum = onlyOne - dish.PlusUnit;
                            double otherNum = 0;
                            //判断是否有未下单状态的菜品
                            for (int i = 0; i < dishes.size(); i++) {
                                if ((dishes.get(i).DishID.equals(dish.DishID))
                                        && (1 == dishes.get(i).DishStatusID)) {
                                    otherNum = dishes.get(i).DishNum;
                                }
                            }
                            // This uses the same arithmetic as the add path, with PlusUnit
                            // subtracted. Example: shown 3, PlusUnit 1 and an unordered entry of 2
                            // give 4 for the record and 2 for the row.
                            dish.DishNum = onlyOne - dish.PlusUnit + otherNum;
                            orderDish.DishNum = onlyOne - dish.PlusUnit;
                            dishes.set(position, orderDish);



                            Common.setYiDianDish(dish);
                            OrderRound.instance().flushOrder();

                            if (callback2 != null) {
                                Log.w("lxl", " min invoke");
                                callback2.invoke();
                            }
                        }
                    }
                });
            } else {
                holder.btnCartAdd.setOnClickListener(null);
                holder.btnCartMinus.setOnClickListener(null);
            }
            // The buttons are made visible again because a recycled row may have had them hidden
            // by the branch below.
            holder.btnCartAdd.setVisibility(View.VISIBLE);
            holder.btnCartMinus.setVisibility(View.VISIBLE);
        } else {
            // A recycled view in this branch keeps whatever listeners it had before. Its buttons
            // are invisible, though, so they cannot be tapped.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.dark_grey));
            holder.btnCartAdd.setVisibility(View.INVISIBLE);
            holder.btnCartMinus.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView txtCartDishName;
        public TextView txtCartDishPrice;
        public Button btnCartAdd;
        public Button btnCartMinus;
        public TextView txtCartDishNum;
    }
}
