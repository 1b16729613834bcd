/*
 * Shows the settlement entries of one order, read straight from the local OrderJieSuan table by
 * order ID and filtered to valid rows. The user can remove any entry except those named 支付宝, 微支付
 * or 会员卡, whose delete button is hidden. The constructor stores orderid before generateJieSuanList
 * runs, because the query uses it. A removal updates the table and OrderRound, then re-queries the
 * table and refreshes the list.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.R;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.OrderJieSuan;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// 购物车结算Adapter
public class CartJieSuanZhongCanAdapter extends BaseAdapter {
    private List<OrderJieSuan> curJieSuanList;
    private Context context;
    private CallBack callback;
    protected LayoutInflater mLayoutInflater;
    /**
     * Must be set before generateJieSuanList, which builds its query from it.
     */
    private String orderid;

    public CartJieSuanZhongCanAdapter(Context context, String orderid, CallBack callback) {
        this.context = context;
        this.orderid = orderid;
        generateJieSuanList();
        this.callback = callback;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reports an empty list when curJieSuanList is null instead of failing.
        if (curJieSuanList == null) {
            return 0;
        } else {
            return curJieSuanList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return curJieSuanList.get(position);
    }

    public OrderJieSuan getJieSuan(int position) {
        if (curJieSuanList == null) {
            return null;
        } else {
            return curJieSuanList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_cart_jiesuan, null);
            vh.txtJieSuanName = (TextView) convertView.findViewById(R.id.txtJieSuanName);
            vh.txtJieSuanMoney = (TextView) convertView.findViewById(R.id.txtJieSuanMoney);
            vh.btnDelJieSuan = (TextView) convertView.findViewById(R.id.btnDelJieSuan);

            // 删除结算方式
            vh.btnDelJieSuan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The position comes from the tag set on each bind below, so a recycled row
                    // deletes the entry it currently shows.
                    final OrderJieSuan orderJieSuan = getJieSuan((Integer) v.getTag());
                    if (orderJieSuan == null) {
                        return;
                    }
                    Tools.ShowAlertWithYseNo(context, "提示", "确定要移除该结算方式吗？", new Tools.AlertCallback(context) {
                        @Override
                        public void doConfirm() {
                            removeOrderJieSuanItem(orderJieSuan);
                        }
                    });
                }
            });

            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        OrderJieSuan jieSuan = this.getJieSuan(position);
        vh.btnDelJieSuan.setTag(position);

        vh.txtJieSuanName.setText(jieSuan.CWKMName.trim());
        vh.txtJieSuanMoney.setText(Tools.formatMoneyString(jieSuan.ShiShouMoney));
        // INVISIBLE keeps the button's space in the row, so these entries line up with removable
        // ones but cannot be deleted from here.
        if (jieSuan.CWKMName.equals("支付宝") || jieSuan.CWKMName.equals("微支付") || jieSuan.CWKMName.equals("会员卡")) {
            vh.btnDelJieSuan.setVisibility(View.INVISIBLE);
        } else {
            vh.btnDelJieSuan.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void removeOrderJieSuanItem(OrderJieSuan orderJieSuan) {
        boolean result = false;
        // Memo2 "1" marks the row invalid instead of deleting it; the IsValid filter in the reload
        // then drops it from the list.
        if (orderJieSuan.Memo2.equals("1")) {
            result = DataManager.execute("UPDATE OrderJieSuan SET IsValid = 0 WHERE UID='" + orderJieSuan.UID + "'");
        } else {
            result = DataManager.execute("DELETE FROM OrderJieSuan WHERE UID='" + orderJieSuan.UID + "'");
        }

        if (result) {
            orderJieSuan.IsValid = false;
            OrderRound.instance().removeJieSuan(orderJieSuan.UID);
            // Re-reads the table rather than editing the list, so the rows reflect what the
            // database now holds.
            generateJieSuanList();
            notifyDataSetChanged();
        }
    }

    private void generateJieSuanList() {
        if (curJieSuanList == null) {
            curJieSuanList = new ArrayList<OrderJieSuan>();
        } else {
            curJieSuanList.clear();
        }
        // 从数据库中取结算方式
        JSONArray jsonArray = DataManager.executeQueryReturnJSONArray("select * from OrderJieSuan where OrderID='" + orderid + "' and IsValid<>0");
        // The parsed list replaces curJieSuanList as a whole.
        curJieSuanList = Tools.toObjectList(jsonArray.toString(), OrderJieSuan.class);
    }

    class ViewHolder {
        public TextView txtJieSuanName;
        public TextView txtJieSuanMoney;
        public TextView btnDelJieSuan;
    }
}
