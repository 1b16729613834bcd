/*
 * Retrofit Callback<String> whose onResponse does nothing. Its onFailure shows a network-error
 * toast and hides the loading dialog, and a subclass can override onResponse to use the body.
 */
package com.pellatra.reservelibrary.listener;

import android.content.Context;

import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.view.Load_Dialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCallback implements Callback<String> {


    Context context;

    public MyCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {}

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        CmmTool.ShowToast(context, "请求失败，请检查网络连接是否正常");
        Load_Dialog.hideLoadDialog();
    }
}
