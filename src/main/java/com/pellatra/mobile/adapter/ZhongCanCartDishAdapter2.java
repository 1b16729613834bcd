/*
 * Shows the cart's dishes in a list and lets the user change the count of rows whose DishStatusID
 * is 0. Each row shows the name with ZuoFaNames in parentheses, the price and the count. Rows with
 * status 0 get a light background and live plus and minus buttons; other rows get a dark
 * background and hidden buttons. A click reads the shown count, moves it by the dish's PlusUnit,
 * and writes the new total into the matching YiDianDish through Common.setYiDianDish. It then asks
 * OrderRound to flush the order and calls the callback so the cart can redraw. The dish list is
 * shared with the caller and is edited in place.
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
import com.pellatra.mobile.dialog.ZhongCanShopCartDlg2;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

public class ZhongCanCartDishAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Rows shown by the adapter; the click handlers change entries in this list directly, and
     * setData swaps it out.
     */
    private List<OrderZhuoTaiDish> dishes;
    /**
     * Called with an empty string after each count change; it may be null, and each call checks
     * for that first.
     */
    private CallBack callback2;
    private ZhongCanShopCartDlg2 zhongCanShopCartDlg;
    protected LayoutInflater mLayoutInflater;
    public ZhongCanCartDishAdapter2(ZhongCanShopCartDlg2 dialog, Context context, List<OrderZhuoTaiDish> dishes, CallBack callback2) {
        this.context = context;
        this.dishes = dishes;
        this.callback2 = callback2;
        this.zhongCanShopCartDlg = dialog;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void setData(List<OrderZhuoTaiDish> newData) {
        dishes = newData;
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

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public OrderZhuoTaiDish getDish(int position){
        return dishes.get(position);
    }

    class ViewHolder {
        public TextView txtCartDishName;
        public TextView txtCartDishPrice;
        public Button btnCartAdd;
        public Button btnCartMinus;
        public TextView txtCartDishNum;
    }

    ;

    /**
     * A recycled row keeps its ViewHolder in the view's tag, so findViewById runs only once for
     * each inflated row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_cart_dish, null);
            holder.txtCartDishName = convertView.findViewById(R.id.txtCartDishName);
            holder.txtCartDishPrice = convertView.findViewById(R.id.txtCartDishPrice);
            holder.btnCartAdd = convertView.findViewById(R.id.btnCartAdd);
            holder.btnCartMinus = convertView.findViewById(R.id.btnCartMinus);
            holder.txtCartDishNum = convertView.findViewById(R.id.txtCartDishNum);
            // Inflating with a null parent gives the row no layout params, so full width and
            // content height are set here.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderZhuoTaiDish orderDish = getDish(position);
        // Final copy so the click listeners below can read this row's text views.
        final ViewHolder holder2 = holder;

        String zuofa = "";
        // Example: DishName " Rice " with ZuoFaNames "A" shows "Rice(A)", and markText gets 4, the
        // length of the trimmed name.
        if (!orderDish.ZuoFaNames.isEmpty()) {
            zuofa = "(" + orderDish.ZuoFaNames + ")";
        }
        holder.txtCartDishName.setText(Common.markText(orderDish.DishName.trim() + zuofa, orderDish.DishName.trim().length()));
        holder.txtCartDishPrice.setText(Tools.formatMoneyString(orderDish.DishPrice));
        holder.txtCartDishNum.setText(Tools.formatMoneyString(orderDish.DishNum));

        if (orderDish.DishStatusID == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
            // When no YiDianDish matches, both listeners are cleared, since a recycled view could
            // still hold another row's handlers.
            final YiDianDish dish = Common.getYiDianCaiDish(orderDish);
            if (dish != null) {
                holder.btnCartAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastDoubleClick()) return;

                        double diffNum = 0;
                        // The count comes from the text on screen rather than from orderDish; it
                        // is parsed as a float and then widened.
                        double orderNum = Float.parseFloat(holder2.txtCartDishNum.getText().toString().trim());


                        // diffNum ends as the DishNum of the last row with the same DishID and
                        // DishStatusID 1, or stays 0 if there is none.
                        for (int i = 0; i < dishes.size(); i++) {
                            if (dishes.get(i).DishID.equals(dish.DishID) && 1 == dishes.get(i).DishStatusID) {
                                diffNum = dishes.get(i).DishNum;
                            }
                        }

                        // Example: PlusUnit 1, shown count 2 and a status-1 row holding 3 give the
                        // YiDianDish 6 and this row 3. The YiDianDish holds the total across both
                        // rows, while the row holds only its own part.
                        dish.DishNum = dish.PlusUnit + orderNum + diffNum;
                        orderDish.DishNum = dish.PlusUnit + orderNum;

                        dishes.set(position, orderDish);
                        Log.w("lxl", "修改后的数据" + dish.DishNum);
                        // The new YiDianDish is stored before OrderRound flushes, and the callback
                        // runs last, after both.
                        Common.setYiDianDish(dish);
                        //更新totalPrice
                        OrderRound.instance().flushOrder();
                        //更新购物车
                        if (null != callback2) {
                            callback2.invoke("");
                        }

                    }
                });
                holder.btnCartMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastDoubleClick()) return;

                        double orderNum = Float.parseFloat(holder2.txtCartDishNum.getText().toString().trim());
                        // Example: count 1 and PlusUnit 1 give 0, so the user is asked to confirm
                        // the removal, and the changes happen only in doConfirm.
                        if ((orderNum - dish.PlusUnit) <= 0) {  //一直减减到0时，此时是准备从购物车删除该菜品
                            Tools.ShowAlertWithYseNo(context, "提示", "是否移除菜品【" + holder2.txtCartDishName.getText().toString().trim() + "】", new Tools.AlertCallback() {
                                @Override
                                public void doConfirm() {
                                    double diffNum = 0;
                                    for (int i = 0; i < dishes.size(); i++) {
                                        if (dishes.get(i).DishID.equals(dish.DishID) && 1 == dishes.get(i).DishStatusID) {
                                            diffNum = dishes.get(i).DishNum;
                                        }
                                    }
                                    //正常菜品增加的本次--减少没完成的新菜
                                    dishes.remove(dish);

                                    // Example: count 1, PlusUnit 1 and a status-1 row holding 2
                                    // give the YiDianDish 2 and this row 0.
                                    dish.DishNum = orderNum - dish.PlusUnit + diffNum;
                                    orderDish.DishNum = orderNum - dish.PlusUnit;

                                    dishes.set(position, orderDish);
                                    Common.setYiDianDish(dish);
                                    //更新totalPrice
                                    OrderRound.instance().flushOrder();
                                    //更新购物车
                                    if (null != callback2) {
                                        Log.w("lxl", " min invoke");
                                        callback2.invoke("");
                                    }
                                }
                            });


                        } else {
                            dish.DishNum = orderNum - dish.PlusUnit;
                            double diffNum = 0;
                            for (int i = 0; i < dishes.size(); i++) {
                                if (dishes.get(i).DishID.equals(dish.DishID) && 1 == dishes.get(i).DishStatusID) {
                                    diffNum = dishes.get(i).DishNum;
                                }
                            }
                            //正常菜品增加的本次--减少没完成的新菜
                            dish.DishNum = orderNum - dish.PlusUnit + diffNum;
                            // Example: count 3, PlusUnit 1 and no status-1 row give both the
                            // YiDianDish and this row 2.
                            orderDish.DishNum = orderNum - dish.PlusUnit;
                            dishes.set(position, orderDish);
                            Common.setYiDianDish(dish);
                            //更新totalPrice
                            OrderRound.instance().flushOrder();
                            //更新购物车
                            if (null != callback2) {
                                callback2.invoke("");
                            }
                        }

                    }
                });
            } else {
                holder.btnCartAdd.setOnClickListener(null);
                holder.btnCartMinus.setOnClickListener(null);
            }
            holder.btnCartAdd.setVisibility(View.VISIBLE);
            holder.btnCartMinus.setVisibility(View.VISIBLE);
        } else {
            // Rows with any status other than 0 are drawn dark and cannot be changed from here.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.dark_grey));
            // INVISIBLE rather than GONE keeps the buttons' space, so the other views stay in the
            // same place as on editable rows.
            holder.btnCartAdd.setVisibility(View.INVISIBLE);
            holder.btnCartMinus.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
