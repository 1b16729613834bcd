/*
 * Feeds a ListView of dish types from a JSONArray of objects, reading TypeName and UID from each,
 * and highlights one row as selected. setSelected stores the index in selectedPosition and
 * invalidates the list, so getView repaints every row against it; getSelected reads back the
 * object at that index. Each row also shows a badge with the count Common.getTypeDishNum gives for
 * the type's UID, hidden when that count is not positive.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishTypeAdapter extends BaseAdapter {
    private Context context;
    // current selected position in the list
    public int selectedPosition = 0;
    /**
     * Backing array; getView and getSelected cast each element to JSONObject, so every entry is
     * expected to be an object.
     */
    public JSONArray DishTypeItems;
    protected LayoutInflater mLayoutInflater;

    public DishTypeAdapter(Context context, JSONArray data) {
        this.context = context;
        this.DishTypeItems = data;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps the array without notifying the list; getCount reads the field directly, but the list
     * only picks up the new length once it is next notified.
     */
    public void setDishTypeItems(JSONArray data){
        this.DishTypeItems = data;
    }
    @Override
    public int getCount() {
        return DishTypeItems.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when JSONArray.get fails, e.g. for an index past the
        // end; the error is written to ErrorLog.
        Object obj = null;
        try {
            obj = DishTypeItems.get(position);
        } catch (JSONException e) {
            ErrorLog.writeLog("DishTypeAdapter getItem()", e);
        }

        return obj;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    /**
     * Any int is accepted without a range check; a value outside 0..getCount()-1 leaves no row
     * highlighted and makes getSelected return null through getItem.
     */
    public void setSelected(int pos) {
        selectedPosition = pos;
        // inform the view of this change
        super.notifyDataSetInvalidated();
    }

    public JSONObject getSelected() {
        return (JSONObject) getItem(selectedPosition);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Reuses the recycled row's ViewHolder, so the findViewById lookups run only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent drops the layout root's layout_ attributes, which is
            // why explicit params are set below.
            convertView = inflater.inflate(R.layout.row_dish_type, null);

            holder.txtTypeName = (TextView) convertView.findViewById(R.id.txtTypeName);
            holder.txtSelectedState = (TextView) convertView.findViewById(R.id.txtSelectedState);
            holder.txtTotalDishNumBaseType = (TextView) convertView.findViewById(R.id.txtTotalDishNumBaseType);

            // Every row is pinned to the full list width and 65dp of height, converted to pixels
            // for the current screen density.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, Tools.dip2px(context, 65));
            convertView.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing TypeName or UID key throws JSONException inside this block; it is logged and
        // the row is still returned.
        try {
            JSONObject json = (JSONObject) getItem(position);

            holder.txtTypeName.setText(json.getString("TypeName"));

            // Both branches set all three colours because recycled rows keep the previous row's
            // styling; the selected row gets an orange marker and orange text on white, the others
            // grey.
            if (position == selectedPosition) {
                holder.txtSelectedState.setBackgroundColor(context.getResources().getColor(R.color.orange));
                holder.txtTypeName.setTextColor(context.getResources().getColor(R.color.orange));
                holder.txtTypeName.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.txtSelectedState.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
                holder.txtTypeName.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.txtTypeName.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
            }

            // get dish num of this type
            float totalDishNum = Common.getTypeDishNum(json.getString("UID"));
            // A count of 0 or below hides the badge with INVISIBLE, which keeps its space so the
            // row layout does not shift; a positive count such as 2.5 is passed through
            // Tools.formatNumsString.
            if (totalDishNum > 0) {
                holder.txtTotalDishNumBaseType.setText(Tools.formatNumsString(totalDishNum));
                holder.txtTotalDishNumBaseType.setVisibility(View.VISIBLE);
            } else {
                holder.txtTotalDishNumBaseType.setText("0");
                holder.txtTotalDishNumBaseType.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ErrorLog.writeLog("DishTypeAdapter getView()", ex);
        }

        return convertView;
    }

    /**
     * Holds the row's three TextViews; stored as the row's tag so recycled rows skip the lookups.
     */
    class ViewHolder {
        public TextView txtTypeName;
        public TextView txtSelectedState;
        public TextView txtTotalDishNumBaseType;
    }
}
