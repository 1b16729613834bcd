/*
 * Builds a Retrofit client in which each request gets the given cookie header and each response
 * body arrives as a raw String through the scalars converter. Callers construct it with a cookie
 * and then call the request methods, each of which enqueues an asynchronous call on MyServer. The
 * history methods parse the body themselves: the list variants post rows to a Handler, and the
 * detail variants open a MyBottom_History_Details and hide Load_Dialog. The other methods pass the
 * response to a MySimpleCallback with the caller's Data_Success_Listener. Bill submissions derive
 * a bill number and a timestamp from the current time.
 */
package com.pellatra.reservelibrary.util;

import android.content.Context;
import android.os.Handler;

import com.pellatra.reservelibrary.ReserveMainActivity;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.listener.MyCallback;
import com.pellatra.reservelibrary.listener.MyServer;
import com.pellatra.reservelibrary.listener.MySimpleCallback;
import com.pellatra.reservelibrary.model.Goods;
import com.pellatra.reservelibrary.model.GoodsDetails;
import com.pellatra.reservelibrary.view.Load_Dialog;
import com.pellatra.reservelibrary.view.MyBottom_History_Details;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpUtil {

    /**
     * Http请求的工具类
     */
    private static final String TAG = "HttpUtil";
    /**
     * Both fields are set once in the constructor and never reassigned, so every call on an
     * instance goes through the same client and base URL.
     */
    private MyServer myServer;
    private Retrofit retrofit;

    /**
     * The cookie and ReserveMainActivity.url are captured at construction. Changing either later
     * has no effect on an existing instance, so a new cookie needs a new HttpUtil.
     */
    public HttpUtil(final String header) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置header
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The interceptor rebuilds each request with addHeader, which appends the cookie
                // header rather than replacing an existing one.
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("cookie", header)
                        .build();
                return chain.proceed(request);
            }
        });
        // The scalars converter makes each Call<String> body plain text, which is why every
        // callback below runs its own JSON parsing.
        retrofit = new Retrofit.Builder().baseUrl(ReserveMainActivity.url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(builder.build())
                .build();
        myServer = retrofit.create(MyServer.class);
    }

    /**
     * 采购入库
     */
    public void getHistory(final Context context, final Handler handler) {
        // Uses the fixed arguments 1 and 100, as the other list requests in this class do.
        Call<String> call = myServer.getHistory(1, 100);
        call.enqueue(new MyCallback(context) {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String data = response.body();
                // Retrofit gives a null body for unsuccessful responses, so an HTTP error ends
                // here with the 请求失败 toast.
                if (data == null || "".equals(data)) {
                    CmmTool.ShowToast(context, "请求失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString fails with a JSONException when Code is missing, which leads to
                    // the 数据异常 toast below.
                    String code = jsonObject.getString("Code");
                    // Rows are posted only when Code is not "1". A Code of "1" is dropped with no
                    // toast and no message to the handler.
                    if (!"1".equals(code)) {
                        Goods goods = new Gson().fromJson(data, Goods.class);
                        // The message's what value is 6664, while getOtherHistory uses 2333, so
                        // one Handler can tell the two lists apart.
                        handler.obtainMessage(6664, goods.getData().getRows()).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CmmTool.ShowToast(context, "数据异常");
                }
            }
        });
    }

    /**
     * Same flow as getHistory against the other-history endpoint, posting its rows with what 2333.
     */
    public void getOtherHistory(final Context context, final Handler handler) {
        Call<String> call = myServer.getOtherHistory(1, 100);
        call.enqueue(new MyCallback(context) {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String data = response.body();
                if (data == null || "".equals(data)) {
                    CmmTool.ShowToast(context, "请求失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("Code");
                    if (!"1".equals(code)) {
                        Goods goods = new Gson().fromJson(data, Goods.class);
                        handler.obtainMessage(2333, goods.getData().getRows()).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CmmTool.ShowToast(context, "数据异常");
                }
            }
        });
    }

    /**
     * 采购入库
     */
    public void getDetailsHistory(final Context context, String id, final String money) {
        // Each response branch hides Load_Dialog, so a dialog shown before this call is dismissed
        // whatever the body holds. The money string passes unchanged to the details view.
        Call<String> call = myServer.getDetailsHistory(id);
        call.enqueue(new MyCallback(context) {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String data = response.body();
                if (data == null || "".equals(data)) {
                    Load_Dialog.hideLoadDialog();
                    CmmTool.ShowToast(context, "请求失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("Code");
                    if (!"1".equals(code)) {
                        GoodsDetails goodsDetails = new Gson().fromJson(data, GoodsDetails.class);
                        // The details view is shown before the loading dialog is hidden.
                        new MyBottom_History_Details(context, goodsDetails, money).Show();
                        Load_Dialog.hideLoadDialog();
                    } else {
                        Load_Dialog.hideLoadDialog();
                        CmmTool.ShowToast(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Load_Dialog.hideLoadDialog();
                    CmmTool.ShowToast(context, "数据异常");
                }
            }
        });
    }

    /**
     * Mirrors getDetailsHistory against the other-history details endpoint, with the same dialog
     * and toast handling.
     */
    public void getDetailsOtherHistory(final Context context, String id, final String money) {
        Call<String> call = myServer.getDetailsOtherHistory(id);
        call.enqueue(new MyCallback(context) {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String data = response.body();
                if (data == null || "".equals(data)) {
                    Load_Dialog.hideLoadDialog();
                    CmmTool.ShowToast(context, "请求失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("Code");
                    if (!"1".equals(code)) {
                        GoodsDetails goodsDetails = new Gson().fromJson(data, GoodsDetails.class);
                        new MyBottom_History_Details(context, goodsDetails, money).Show();
                        Load_Dialog.hideLoadDialog();
                    } else {
                        Load_Dialog.hideLoadDialog();
                        CmmTool.ShowToast(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Load_Dialog.hideLoadDialog();
                    CmmTool.ShowToast(context, "数据异常");
                }
            }
        });
    }

    /**
     * 获取供应商列表
     */
    public void getSuppliersList(final Context context, final Data_Success_Listener listener) {
        // This method and the thin wrappers below do no parsing. MySimpleCallback receives the raw
        // response and reports to the listener.
        Call<String> call = myServer.getSuppliersList(1, 100);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void getReportList(final Context context, final Data_Success_Listener listener) {
        Call<String> call = myServer.getReportList();
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void getMaterielTypeList(final Context context, final Data_Success_Listener listener) {
        Call<String> call = myServer.getMaterielTypeList();
        call.enqueue(new MySimpleCallback(context, listener));
    }


    public void getMaterielList(final Context context, final Data_Success_Listener listener) {
        Call<String> call = myServer.getMaterielList();
        call.enqueue(new MySimpleCallback(context, listener));
    }

    /**
     * One Date feeds both the bill number and the timestamp, so the two always agree. The number
     * is "CGRK" plus yyyyMMddHHmmss in the device's time zone, so a time of 14:05:09 ends it with
     * 140509, and two submissions in the same second get the same number.
     */
    public void OtherSubmitMateriel(final Context context, final Data_Success_Listener listener, String list) {
        Date date = new Date(System.currentTimeMillis());
        String formatTime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        Call<String> call = myServer.OtherSubmitMateriel(list, "CGRK" + formatTime, "", "", "其他入库单", time);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    /**
     * Builds the same bill number and timestamp as OtherSubmitMateriel, and also sends the given
     * id and SupplierUid.
     */
    public void SubmitMateriel(Context context, String id, String SupplierUid, final Data_Success_Listener listener, String list) {
        Date date = new Date(System.currentTimeMillis());
        String formatTime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        Call<String> call = myServer.SubmitMateriel(list, "CGRK" + formatTime, "", id, "", SupplierUid, "采购入库单", time);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void VerifyBill(Context context, final Data_Success_Listener listener, String id) {
        Call<String> call = myServer.VerifyBill(id);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    /**
     * The begin and end strings are sent exactly as given, with no format check, alongside the
     * fixed 1 and 100.
     */
    public void getTime_ScopeOtherHistory(Context context, String beginTime, String endTime, final Data_Success_Listener listener) {
        Call<String> call = myServer.getTime_ScopeOtherHistory(1, 100, beginTime, endTime);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void getTime_ScopeHistory(Context context, String beginTime, String endTime, final Data_Success_Listener listener) {
        Call<String> call = myServer.getTime_ScopeHistory(1, 100, beginTime, endTime);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void getInventoryList(Context context, int page, int rows, String beginTime, String endTime, final Data_Success_Listener listener) {
        // default range: first day of the current month until today
        if (beginTime == null || endTime == null) {
            GregorianCalendar calendar = new GregorianCalendar();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            beginTime = "" + year + "-" + month + "-" + "1";
            endTime = "" + year + "-" + month + "-" + day;
        }


        // The final argument to MyServer is always null here.
        Call<String> call = myServer.getInventoryList(page, rows, beginTime, endTime, null);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void getInventory_details_List(Context context, String beginTime, final Data_Success_Listener listener) {
        Call<String> call = myServer.getInventory_details_List(beginTime);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void getTime_ScopeReportList(Context context, String date, final Data_Success_Listener listener) {
        Call<String> call = myServer.getTime_ScopeReportList(date);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    /**
     * Only the text fields and dz vary. The remaining arguments are the constants 0, "[]", "[]",
     * false and false, as in addSupplier.
     */
    public void modifySupplier(Context context, String id, String name, String phone, String address, String remark, String bankacc, int dz, final Data_Success_Listener listener) {
        Call<String> call = myServer.modifySupplier(id, name, phone, address, remark, bankacc, dz, 0, "[]", "[]", false, false);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void getSupplierDefaultNo(Context context, final Data_Success_Listener listener) {
        Call<String> call = myServer.getSupplierDefaultNo();
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void addSupplier(Context context, String name, String phone, String address, String remark, String bankacc, int dz, final Data_Success_Listener listener) {
        Call<String> call = myServer.addSupplier(name, phone, address, remark, bankacc, dz, 0, "[]", "[]", false, false);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void getInventoryType(Context context, final Data_Success_Listener listener) {
        Call<String> call = myServer.getInventoryType();
        call.enqueue(new MySimpleCallback(context, listener));
    }

    /**
     * Overload taking no paging or date range; it calls a different MyServer method from the paged
     * version above.
     */
    public void getInventoryList(Context context, final Data_Success_Listener listener) {
        Call<String> call = myServer.getInventoryList();
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void submitInventory(String msgData, Context context, final Data_Success_Listener listener) {
        Date date = new Date(System.currentTimeMillis());
        String formatTime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        // Uses the same time-based numbering as the purchase bills but with the prefix "KCPD", so
        // equal-second submissions collide in the same way.
        Call<String> call = myServer.submitInventory("", "KCPD" + formatTime, "库存盘点单", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), "", msgData);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    /**
     * Verifies a stock-count bill by id, passing the result to the listener unparsed.
     */
    public void VerifyInventoryBill(String id, Context context, final Data_Success_Listener listener) {
        Call<String> call = myServer.VerifyInventoryBill(id);
        call.enqueue(new MySimpleCallback(context, listener));
    }

    public void checkIsEnabled(Context context, final Data_Success_Listener listener) {
        Call<String> call = myServer.checkIsEnabled();
        call.enqueue(new MySimpleCallback(context, listener));
    }
}
