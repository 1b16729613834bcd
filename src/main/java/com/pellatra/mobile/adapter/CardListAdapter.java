/*
 * Lists CardItem entries in a ListView or spinner, showing each item's mcardno in the
 * spinner_paytype_row layout. Rows are recycled through a ViewHolder kept in the row's tag. Every
 * row reports id 0.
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

public class CardListAdapter extends BaseAdapter {
    private Context context;

    protected LayoutInflater mLayoutInflater;
    /**
     * Holds CardItem entries despite its name, and is read directly by getCount, getItem and
     * getView.
     */
    public List<CardItem> banCiItems;
    /**
     * The constructor leaves this null; it is set only if outside code assigns it.
     */
    public CallBack callback;

    public CardListAdapter(Context context, List<CardItem> banCiItems) {
        this.context = context;
        this.banCiItems = banCiItems;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new ViewHolder();
            // A null parent drops the root layout params, so list-row params are set on the next
            // lines.
            rowView = LayoutInflater.from(context).inflate(R.layout.spinner_paytype_row, null);
            holder.tvName = rowView.findViewById(R.id.tvName);
            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            // Reused rows already carry their holder in the tag, so the text view is not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        final CardItem jsonOrder = (CardItem) getItem(position);
        holder.tvName.setText(jsonOrder.mcardno);
        return rowView;
    }

    class ViewHolder {
        public TextView tvName;
    }
}
