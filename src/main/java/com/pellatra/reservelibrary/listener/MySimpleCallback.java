/*
 * Retrofit callback that checks a string response before passing it to a Data_Success_Listener. A
 * null or empty body gives a "请求失败" toast. Otherwise the body is parsed as a JSON object: a Code
 * of "1" shows its Msg as a toast, and any other Code hands the whole body to the listener. The
 * loading dialog is hidden afterwards.
 */
package com.pellatra.reservelibrary.listener;

import android.content.Context;
import android.util.Log;

import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.view.Load_Dialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySimpleCallback implements Callback<String> {

    Context context;
    Data_Success_Listener supplierData_success_listener;

    public MySimpleCallback(Context context, Data_Success_Listener supplierData_success_listener) {
        this.context = context;
        this.supplierData_success_listener = supplierData_success_listener;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String body = response.body();
        Log.i("onResponse: ", String.valueOf(body));
        // Retrofit leaves body() null for non-2xx replies, so HTTP errors also land in the else
        // branch.
        if (body != null && !"".equals(body)) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                // A missing Code key, or a body that is not a JSON object, throws JSONException,
                // which is reported below as "数据异常".
                String Code = jsonObject.getString("Code");
                if ("1".equals(Code)) {
                    CmmTool.ShowToast(context, jsonObject.getString("Msg"));
                } else {
                    supplierData_success_listener.getData(body);
                }
                // Hidden only after the listener returns, so the listener runs while the dialog is
                // still shown.
                Load_Dialog.hideLoadDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                Load_Dialog.hideLoadDialog();
                CmmTool.ShowToast(context, "数据异常");
            }
        } else {
            Load_Dialog.hideLoadDialog();
            CmmTool.ShowToast(context, "请求失败");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        CmmTool.ShowToast(context, "请求失败，请检查网络连接是否正常");
        Load_Dialog.hideLoadDialog();
    }
}
