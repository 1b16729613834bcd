/*
 * Backs a spinner or list of PayType entries, one spinner_paytype_row per entry showing the
 * entry's CWKMName field. Views are inflated once per row and then reused through a ViewHolder
 * stored in the row's tag.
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
import com.pellatra.mobile.entities.PayType;

import java.util.List;

/**
 * 支付方式列表适配器
 */
public class PayTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the PayType entries shown; getCount and getItem read it directly, so a replaced or
     * edited list needs notifyDataSetChanged to show.
     */
    public List<PayType> banCiItems;
    protected LayoutInflater mLayoutInflater;
    public CallBack callback;

    public PayTypeAdapter(Context context, List<PayType> data) {
        this.context = context;
        this.banCiItems = data;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return banCiItems.size();
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Positions outside the list throw IndexOutOfBoundsException from List.get.
        obj = banCiItems.get(position);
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
            // A null parent drops the root's layout_ attributes, so full-width, wrap-content
            // params are applied explicitly below.
            convertView = inflater.inflate(R.layout.spinner_paytype_row, null);

            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);


            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayType paytype = (PayType) getItem(position);

        // Reads the public CWKMName field directly; a null value shows as empty text, as
        // TextView.setText treats null as an empty string.
        holder.tvName.setText(paytype.CWKMName);

        return convertView;
    }

    class ViewHolder {
        public TextView tvName;

    }
}
