/*
 * Renders orders held as JSONObjects, one row_order row each showing OrderCode, OrderShiJiMoney
 * formatted by Tools.formatMoneyString, and AddTime. A detail button on each row passes that
 * order's UID string to the CallBack given at construction, which is how the hosting screen learns
 * which order was picked. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly by getCount and getItem, so edits to this list show after
     * notifyDataSetChanged.
     */
    public List<JSONObject> orderItems;
    /**
     * May be null; the detail button then does nothing.
     */
    public CallBack callback;
    protected LayoutInflater mLayoutInflater;

    public OrderAdapter(Context context, List<JSONObject> data, CallBack callback) {
        this.context = context;
        this.orderItems = data;
        this.callback = callback;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return orderItems.size();
    }

    @Override
    public Object getItem(int position) {
        // List.get throws IndexOutOfBoundsException for positions outside the list; nothing is
        // caught here.
        Object obj = orderItems.get(position);
        return obj;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent drops the root's layout_ attributes, so full-width,
            // wrap-content params are set explicitly below.
            convertView = inflater.inflate(R.layout.row_order, null);

            holder.txtOrderNo = (TextView) convertView.findViewById(R.id.txtOrderNo);
            holder.txtShiShou = (TextView) convertView.findViewById(R.id.txtShiShou);
            holder.btnOrderDetail = (Button) convertView.findViewById(R.id.btnOrderDetail);
            holder.txtConsumeTime = (TextView) convertView.findViewById(R.id.txtConsumeTime);

            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below captures this row's order rather than whatever the
        // recycled row showed before.
        final JSONObject jsonOrder = (JSONObject) getItem(position);
        try {
            holder.txtOrderNo.setText(jsonOrder.getString("OrderCode"));
            holder.txtShiShou.setText(Tools.formatMoneyString(jsonOrder.getDouble("OrderShiJiMoney")));
            holder.txtConsumeTime.setText(jsonOrder.getString("AddTime"));

            // The listener is replaced on every bind because the button is recycled; without this
            // a reused row would report the order it showed earlier.
            holder.btnOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the tap when Tools.isFastDoubleClick reports true, so rapid repeated
                    // taps do not each invoke the callback.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }

                    if (callback != null) {
                        try {
                            // A missing UID throws here and is only printed, so the callback is
                            // not called for that order.
                            callback.invoke(jsonOrder.getString("UID"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (JSONException ex) {
            // A missing key or non-numeric OrderShiJiMoney stops binding at that field; the row is
            // still returned.
            ErrorLog.writeLog("OrderAdapter getView()", ex);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView txtOrderNo;
        public TextView txtShiShou;
        public Button btnOrderDetail;
        public TextView txtConsumeTime;
    }
}
