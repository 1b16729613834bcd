/*
 * Fills one row of a failed-send list from each SendQTFailModel. convert decodes getDetails as a
 * JSON list of strings and parses the element at index 7 as a JSON array. It then takes OrderCode,
 * CWKMName and ShiShouMoney from that array's first object and writes them to three text views.
 */
package com.pellatra.mobile.adapter;

import android.util.Log;

import com.pellatra.mobile.R;
import com.pellatra.mobile.model.SendQTFailModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendQTDialogAdapter extends BaseQuickAdapter<SendQTFailModel, BaseViewHolder> {

    public SendQTDialogAdapter(List data) {
        super(R.layout.item_send_qt_fail,  data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendQTFailModel item) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {}.getType();

        // getDetails must decode to at least eight strings, because index 7 is read below.
        List<String> list = gson.fromJson(item.getDetails(),type);


        Log.w(TAG, "convert: "+list.size() + "   " +  helper.getLayoutPosition());

        String order_id = "";

        String pay_name = "";

        String price = "";

        // A missing key or a JSONException leaves that field as an empty string, so the row still
        // binds, with blanks.
        try {

            // 集合的第一个 就是订单
            JSONArray array = new JSONArray(list.get(7));
            JSONObject object  = array.getJSONObject(0);
            Log.w(TAG, "convert: " + array.toString());
            if (object.has("OrderCode")){
                order_id = object.getString("OrderCode");
            }

            if (object.has("CWKMName")){
                pay_name = object.getString("CWKMName");
            }

            if (object.has("ShiShouMoney")){
                price = object.getString("ShiShouMoney");
            }

            Log.w(TAG, "convert: " + pay_name);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        helper.setText(R.id.order_id,order_id)
                .setText(R.id.pay_name,pay_name)
                .setText(R.id.price,price);

    }
}
