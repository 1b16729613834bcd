/*
 * Shows one row per shift record held as a JSONObject in a ListView, filling the shift number, the
 * formatted handover money and the start and end times from fixed JSON keys. Rows are recycled
 * through a ViewHolder stored in the row's tag. The detail button opens BanCiActivity for that
 * record, passing its "UID" value under the extra "banciID".
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.BanCiActivity;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BanCiAdapter extends BaseAdapter {
    private Context context;
    protected LayoutInflater mLayoutInflater;
    /**
     * Public and read in place by getCount, getItem and getView, so changes take effect on the
     * next redraw after notifyDataSetChanged.
     */
    public List<JSONObject> banCiItems;
    public CallBack callback;

    public BanCiAdapter(Context context, List<JSONObject> banCiItems, CallBack callback) {
        this.context = context;
        this.banCiItems = banCiItems;
        this.callback = callback;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return banCiItems.size();
    }

    @Override
    public Object getItem(int i) {
        return banCiItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so no code should rely on stable item ids from this adapter.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout params from the XML root, which is why
            // list-row params are set by hand a few lines below.
            rowView = LayoutInflater.from(context).inflate(R.layout.row_banci, null);

            holder.txtBanCiNo = rowView.findViewById(R.id.txtBanCiNo);
            holder.txtJZMoney = rowView.findViewById(R.id.txtJZMoney);
            holder.btnBanCiDetail = rowView.findViewById(R.id.btnBanCiDetail);
            holder.txtBanCiBegin = rowView.findViewById(R.id.txtBanCiBegin);
            holder.txtBanCiEnd = rowView.findViewById(R.id.txtBanCiEnd);
            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        final JSONObject jsonOrder = (JSONObject) getItem(position);
        // Each getter throws JSONException when its key is missing; the later setText calls and
        // the click binding are then skipped, and those views keep whatever a recycled row last
        // showed.
        try {
            holder.txtBanCiNo.setText(jsonOrder.getString("BanCiHao"));
            holder.txtJZMoney.setText(Tools.formatMoneyString(jsonOrder.getDouble("JiaoZhangMoney")));
            holder.txtBanCiBegin.setText(jsonOrder.getString("StartTime"));
            holder.txtBanCiEnd.setText(jsonOrder.getString("EndTime"));

            // The listener is rebound on every bind so that it captures this position's record
            // rather than the one a recycled row showed before.
            holder.btnBanCiDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that come too quickly after the previous one are ignored, so a double
                    // tap opens only one screen.
                    if (Tools.isFastDoubleClick()) return;
                    try {
                        Intent intent = new Intent(context, BanCiActivity.class);
                        // UID is read when the button is clicked; if it is missing, the error is
                        // logged and no activity starts.
                        intent.putExtra("banciID", jsonOrder.getString("UID"));
                        context.startActivity(intent);
                    } catch(Exception ex) {
                        ErrorLog.writeLog("OrderAdapter getView()", ex);
                    }
                }
            });
        } catch (JSONException e) {
            ErrorLog.writeLog("OrderAdapter getView()", e);
        }

        return rowView;
    }

    class ViewHolder {
        public TextView txtBanCiNo;
        public TextView txtJZMoney;
        public Button btnBanCiDetail;
        public TextView txtBanCiBegin;
        public TextView txtBanCiEnd;
    }
}
