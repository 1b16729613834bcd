/*
 * Renders a list of delivery-platform orders held in a JSONArray, and shows a single empty-state
 * row when there are none. Each order row shows contact details, totals and a dish list that Gson
 * decodes from the order's Bak8 field. The accept button sends an HTTP request for the order's
 * platform. On a zero ResultCode it marks the order accepted in the local database, stages its
 * dishes through Common and OrderRound, prints them via QianTai and hides the button. The print
 * button prints the same dish list without contacting the server.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.WaiMaiDish;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.logic.QianTai;
import com.pellatra.mobile.recyclerview.RecyclerViewItemClick;
import com.pellatra.mobile.tool.CustomHttpRequest;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RecyclerViewWaiMaiDishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Order records; when this is null or empty, getItemCount reports one row of the empty type
     * instead of zero.
     */
    private JSONArray datas;
    private LayoutInflater inflater;
    private Context context;

    private RecyclerViewItemClick recyclerViewItemClick;

    /**
     * View type returned for the empty-state row; any other type builds an order row.
     */
    private static final int VIEW_TYPE = -1;

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    public RecyclerViewWaiMaiDishAdapter(Context context, JSONArray datas) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.datas = datas;
    }

    /**
     * Replaces the whole array and redraws every row; the array is held by reference, so later
     * edits to it appear on the next bind.
     */
    public void setDatas(JSONArray datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mEmptyView;
        if (VIEW_TYPE == viewType) {
            //如果当前是空数据的类型，创建空布局
            mEmptyView = inflater.inflate(R.layout.adapter_empty, parent, false);
            return new RecyclerViewWaiMaiDishAdapter.MyEmptyViewHolder(mEmptyView);
        }
        View view = inflater.inflate(R.layout.adapter_waimai_order_temp_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Empty-state holders get no binding; only order rows are filled and wired.
        if ((holder instanceof RecyclerViewWaiMaiDishAdapter.MyViewHolder)) {

            if (this.datas != null && this.datas.length() > 0) {
                // A JSONException on any missing field skips the rest of this row's binding, so
                // later views and button listeners keep whatever the reused holder had.
                try {
                    // Source picks the platform label: 11, 12 and 13 map to three platform names
                    // and any other value gives an empty label; for example position 0 with Source
                    // 12 reads "1." followed by the second label and the order suffix.
                    int Source = datas.getJSONObject(position).getInt("Source");
                    ((MyViewHolder) holder).tvType.setText((position + 1) + "."
                            + (Source == 11 ? "美团" : (Source == 12 ? "饿了么" : (Source == 13 ? "百度" : "")))
                            + "外卖订单");
                    ((MyViewHolder) holder).tvName.setText(datas.getJSONObject(position).getString("LinkName"));
                    ((MyViewHolder) holder).tvPhone.setText(datas.getJSONObject(position).getString("LinkTel"));
                    ((MyViewHolder) holder).tvAddress.setText(datas.getJSONObject(position).getString("Address"));
                    // Bak8 holds the order's dishes as a JSON array; Gson turns it into WaiMaiDish
                    // objects, and both button listeners below capture this list.
                    Type type = new TypeToken<List<WaiMaiDish>>() {
                    }.getType();
                    final List<WaiMaiDish> waiMaiDishes = new Gson().fromJson(datas.getJSONObject(position).getString("Bak8"), type);
                    // Each dish adds one line and a blank line; a dish named A with count 2, empty
                    // extra, price 10 and money 20 adds "A  2  单价10元    合计20元" plus two newlines.
                    // With no dishes, only the count is set to 0 and the list view keeps its
                    // previous text.
                    String sWaiMaiDish = "";
                    if (waiMaiDishes != null && waiMaiDishes.size() > 0) {
                        ((MyViewHolder) holder).tvTotalShangPin.setText(waiMaiDishes.size() + "个商品信息");

                        for (WaiMaiDish waiMaiDish : waiMaiDishes) {
                            sWaiMaiDish += waiMaiDish.PlatDishName + "  " + waiMaiDish.PlatDishNum + waiMaiDish.PlatDishExtra
                                    + "  单价" + waiMaiDish.PlatDishPrice + "元"
                                    + "    合计" + waiMaiDish.PlatDishMoney + "元\n\n";
                        }
                        ((MyViewHolder) holder).tvShangPinList.setText(sWaiMaiDish);
                    } else {
                        ((MyViewHolder) holder).tvTotalShangPin.setText("0个商品信息");
                    }


                    ((MyViewHolder) holder).tvTotalMoney.setText("总金额：" + datas.getJSONObject(position).getString("Bak1"));
                    ((MyViewHolder) holder).tvTotalShiFu.setText("实际支付：" + datas.getJSONObject(position).getString("Bak2"));
                    ((MyViewHolder) holder).tvDownTime.setText("下单时间：" + datas.getJSONObject(position).getString("AddTime"));
                    ((MyViewHolder) holder).tvOrderSn.setText("订单号：" + datas.getJSONObject(position).getString("UID"));

                    //判断是否是已接单显示
                    int HasAccept = datas.getJSONObject(position).getInt("HasAccept");
                    // HasAccept 0 shows the accept button and any other value hides it; visibility
                    // is set in both branches because holders are reused.
                    if (HasAccept == 0) {
                        //未接单
                        ((MyViewHolder) holder).tvJieShou.setVisibility(View.VISIBLE);
                    } else {
                        ((MyViewHolder) holder).tvJieShou.setVisibility(View.GONE);
                    }
                    //接单
                    ((MyViewHolder) holder).tvJieShou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request URL is built only for Source 11 and 12, each with its
                            // own accept method name plus the store ID and the order UID; for any
                            // other Source, s stays an empty string.
                            String s = "";

                            try {
                                // Reads the order at the bound position at click time, so the row
                                // must still match that index of datas.
                                int I_Source = datas.getJSONObject(position).getInt("Source");
                                if (I_Source == 11) {
                                    s = Common.serverUrl + "/AjaxHandler.ashx?methodName=MTAcceptOrder&StoreID=" + Common.getStoreID() + "&OrderID=" + datas.getJSONObject(position).getString("UID");
                                } else if (I_Source == 12) {
                                    s = Common.serverUrl + "/AjaxHandler.ashx?methodName=ELEAcceptOrder&StoreID=" + Common.getStoreID() + "&OrderID=" + datas.getJSONObject(position).getString("UID");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.w("lxl", s);
                            RequestParams requestParams = new RequestParams(s);
                            // Sends the current user's cookie, after it passes through
                            // Common.handleCookie, as the cookie header.
                            requestParams.addHeader("cookie", Common.handleCookie(Common.getCurrentUserCookie()));
                            CustomHttpRequest.getRequest(context, requestParams, 0, new CustomHttpRequest.RequestCallback() {
                                @Override
                                public void onSuccess(String result, int id) {
                                    try {
                                        // An empty response is ignored and the button stays
                                        // visible, so the order can be accepted again.
                                        if (TextUtils.isEmpty(result))
                                            return;
                                        Log.w("lxl", "接单返回>>" + result);
                                        JSONObject jsonObject = new JSONObject(result);
                                        int ResultCode = jsonObject.getInt("ResultCode");

                                        // A non-zero ResultCode shows the raw response text as a
                                        // toast and changes nothing locally.
                                        if (ResultCode != 0) {
                                            ToastUtil.showShort(context, result);
                                        } else {
                                            // Marks the order accepted in the local
                                            // OrderWaiMaiAddress table; doubling each single quote
                                            // keeps the UID inside the SQL string literal, e.g.
                                            // ab'c becomes ab''c.
                                            String update = "update OrderWaiMaiAddress set HasAccept=1 where UID='" + datas.getJSONObject(position).getString("UID").replace("'", "''") + "'";
                                            boolean success = DataManager.execute(update);

                                            // Dishes are staged and the order is closed only after
                                            // the local update succeeds; if execute returns false
                                            // nothing else happens and the button stays visible.
                                            if (success) {
                                                try {

                                                    // Each dish is converted and registered with Common
                                                    // before flushOrderWaiMai, addJieSuanWaiMai and
                                                    // completeOrderWaiMai run in that order on the
                                                    // shared OrderRound instance; the print then uses
                                                    // the same dish list and order record.
                                                    for (WaiMaiDish waiMaiDish : waiMaiDishes) {
                                                        Common.setYiDianDishWaiMai(Common.generateYiDianDishForWaiMai(waiMaiDish));
                                                    }

                                                    OrderRound.instance().flushOrderWaiMai(datas.getJSONObject(position));
                                                    OrderRound.instance().addJieSuanWaiMai(context, datas.getJSONObject(position));
                                                    OrderRound.instance().completeOrderWaiMai();

                                                    QianTai.printZhiZuoDishesForWaiMai(waiMaiDishes, datas.getJSONObject(position));


                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                ((MyViewHolder) holder).tvJieShou.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        // Any failure in parsing, the update or the staging is
                                        // logged and swallowed; the button stays visible unless
                                        // the hide step was reached.
                                        ErrorLog.writeLog("LoginTask onPostExecute()", ex);
                                        Log.w("lxl", ex.toString());
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback, int id) {

                                }

                                @Override
                                public void onTimeOutError(Throwable ex, int id) {

                                }
                            });
                        }
                    });
                    ((MyViewHolder) holder).tvPrint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.w("lxl", "打印");
                            try {

                                // Reprints the dishes decoded at bind time for this row, with no
                                // server call and no change to HasAccept.
                                QianTai.printZhiZuoDishesForWaiMai(waiMaiDishes, datas.getJSONObject(position));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.w("lxl", e.toString());
                            }


                        }

                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The row click is attached only if a listener was set before binding, and it passes
            // the fixed code 2 with the position.
            if (recyclerViewItemClick != null) {
                //点击
                ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        recyclerViewItemClick.onItemClick(2, position);
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        // Never returns zero: null or empty data yields one row so the empty layout appears;
        // otherwise there is one row per order.
        if (datas == null)
            return 1;
        return datas.length() == 0 ? 1 : datas.length();

    }

    @Override
    public int getItemViewType(int position) {
        // Null or empty data makes the row the empty type; otherwise RecyclerView's default type 0
        // is used, which differs from VIEW_TYPE.
        if (this.datas == null)
            return VIEW_TYPE;
        if (this.datas.length() <= 0)
            return VIEW_TYPE;

        return super.getItemViewType(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvType, tvName, tvPhone, tvAddress, tvTotalShangPin, tvTotalMoney, tvTotalShiFu, tvShangPinList, tvDownTime, tvOrderSn, tvPrint, tvJieShou;

        public MyViewHolder(View itemView) {
            super(itemView);
            // getItemCount is at least 1 here, so all views are looked up.
            if (getItemCount() > 0) {
                tvType = (TextView) itemView.findViewById(R.id.tvType);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
                tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
                tvTotalShangPin = (TextView) itemView.findViewById(R.id.tvTotalShangPin);
                tvTotalMoney = (TextView) itemView.findViewById(R.id.tvTotalMoney);
                tvTotalShiFu = (TextView) itemView.findViewById(R.id.tvTotalShiFu);
                tvShangPinList = (TextView) itemView.findViewById(R.id.tvShangPinList);
                tvDownTime = (TextView) itemView.findViewById(R.id.tvDownTime);
                tvOrderSn = (TextView) itemView.findViewById(R.id.tvOrderSn);
                tvPrint = (TextView) itemView.findViewById(R.id.tvPrint);
                tvJieShou = (TextView) itemView.findViewById(R.id.tvJieShou);
            }
        }
    }

    /**
     * 空视图
     */
    class MyEmptyViewHolder extends RecyclerView.ViewHolder {
        public MyEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
