/*
 * Shows a toggleable list of JSON entries labelled by "KWName". Each entry's own "selected" string
 * decides its border shape, so any number of entries can be on at once. A tap flips "selected"
 * between "true" and "false" in that entry's JSONObject, stores it back at the same index, redraws
 * all rows and reports code 4. Callers read the resulting choices through getDatas, which hands
 * back the same array the taps changed.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewKouWeiAdapter extends RecyclerView.Adapter<RecyclerViewKouWeiAdapter.MyViewHolder> {


    private LayoutInflater inflater;
    private RecyclerViewItemClick recyclerViewItemClick;

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    private JSONArray datas;

    private Context context;


    public RecyclerViewKouWeiAdapter(Context context, JSONArray datas) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.datas = datas;
    }


    public void setDatas(JSONArray datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns the live array with the toggled "selected" values, not a copy made by this method.
     */
    public JSONArray getDatas() {


        return datas;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.recycler_zuofa_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // An empty array leaves the row unbound; getItemCount returns 0 in that case anyway.
        if (datas == null || datas.length() == 0) {

        } else {
            try {
                holder.textview.setText(datas.getJSONObject((position) % datas.length()).getString("KWName"));
                // This reads index position directly, while the line above uses the modulo; since
                // position is below the length, both refer to the same entry.
                final JSONObject jsonObject = datas.getJSONObject(position);
                // An entry without "selected" throws here and jumps to the catch. Its background
                // and click handler are then never set on this bind.
                final String isSelect = jsonObject.getString("selected");

                // Only the exact string "false" counts as unselected; "true" or any other value
                // draws the selected border.
                if ("false".equals(isSelect)) {
                    holder.textview.setBackgroundResource(R.drawable.shape_xuxian_textview);
                } else {
                    holder.textview.setBackgroundResource(R.drawable.shape_xuxian_juse_textview);
                }

                if (recyclerViewItemClick != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The flip is based on isSelect captured at bind. The notify below
                                // rebinds the row, so the next tap sees the new value.
                                jsonObject.put("selected", "false".equals(isSelect) ? "true" : "false");
                                // Writes the already-changed object back into the same slot of
                                // datas.
                                datas.put(position, jsonObject);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            notifyDataSetChanged();
                            recyclerViewItemClick.onItemClick(4, position);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    @Override
    public int getItemCount() {

        // Both null and empty arrays give zero rows.
        if (datas == null || datas.length() == 0) {
            return 0;
        } else {
            return datas.length();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textview;


        public MyViewHolder(View view) {
            super(view);
            textview = (TextView) view.findViewById(R.id.textview);


        }
    }


}
