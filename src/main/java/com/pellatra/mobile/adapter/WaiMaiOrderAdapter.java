/*
 * Feeds a ListView with card items, and each row shows only the item's card number in a single
 * text view. Rows are recycled through a ViewHolder kept in the view's tag, so the text view is
 * looked up once per inflated row and not on every bind.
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
import com.pellatra.mobile.entities.CardItem;

import java.util.List;

public class WaiMaiOrderAdapter extends BaseAdapter {
    private Context context;
    public List<CardItem> banCiItems;
    protected LayoutInflater mLayoutInflater;
    public CallBack callback;

    public WaiMaiOrderAdapter(Context context, List<CardItem> banCiItems) {
        this.context = context;
        this.banCiItems = banCiItems;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return banCiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return banCiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by their id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout root's own parameters. That is why
            // full-width, wrap-height list parameters are set by hand just below.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_waimai_order_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        CardItem cardItem = (CardItem) getItem(position);
        // The position indexes banCiItems directly, so it must be below getCount().
        holder.tvName.setText(cardItem.mcardno);
        return convertView;
    }

    class ViewHolder {
        public TextView tvName;
    }
}
