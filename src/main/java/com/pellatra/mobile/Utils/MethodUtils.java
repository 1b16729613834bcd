/*
 * Static helpers for a mobile client: measuring a view before layout, sending a member card refund
 * and a staff login to the server through OkGo with JSON callbacks, URL-encoding query values, and
 * working with crash files. The refund is sent as RSA-encrypted JSON in the query string. Login
 * picks its store ID from a flag and shows the server's message in a toast. The crash helpers
 * build a directory path under external storage, list file names in a directory and check whether
 * a file exists.
 */
package com.pellatra.mobile.Utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.callback.JsonCallback;
import com.pellatra.mobile.entities.MemberRefund;
import com.pellatra.mobile.entities.MemberRefundResp;
import com.pellatra.mobile.entities.OrderJieSuan;
import com.pellatra.mobile.tool.RSAEncrypt;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MethodUtils {
    /**
     * 获取view的高度
     */
    public static int viewHeight(View view){
        // Measuring with UNSPECIFIED in both dimensions lets the view report its natural size with
        // no parent limit, so this works even before the view has been laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        Log.d("height", "高度--=" + height);
        return height;
    }


    //会员退款
    public static void memberRefundBack(final Context context, OrderJieSuan info){
        MemberRefund mem = new MemberRefund();
        mem.setCardNo(info.Memo1);
        mem.setAvoideRepeatNum("");
        mem.setOrderId(info.OrderID);
        mem.setPayMoney(info.ShiShouMoney);
        // The refund request is serialized to JSON with Gson and RSA-encrypted before it is
        // appended as the params query value.
        String memberJson = RSAEncrypt.encryptString2(new Gson().toJson(mem));
        OkGo.<MemberRefundResp>get(Common.memberUrl + "/AjaxHandler.ashx?methodName=CardReturnMoney&params="+memberJson)
                .tag(context)
                .execute(new JsonCallback<MemberRefundResp>(context) {
                    @Override
                    public void onSuccess(Response<MemberRefundResp> response) {
                        if(response != null && response.body() != null){
                            int code = response.body().getResultCode();
                            String msg = response.body().getMessage();
                            MemberRefundResp memberRefundResp = response.body();
                        }
                }
                });
    }


    /**
     * 登陆验证
     * @param orgid 用户号
     * @param pwd 密码
     * @param flag 0-使用传入的storeid，其他-使用当前店铺id
     */
    public static void login(String orgid, String pwd, final int flag, String storeid, final Context context) {
        int stid = 0;
        String methodName_login = "SysGroupUserLogin";// 验证密码登录
        // With flag 0 the caller's storeid must be a numeric string, or Integer.parseInt throws
        // NumberFormatException; any other flag uses the current store from Common.
        if(flag == 0){
            stid = Integer.parseInt(storeid);
        }else{
            stid = Common.getStoreID();
        }
        // The password goes in the form body, out of the URL that servers and proxies log.
        OkGo.<BaseResp<LoginInfo2>>post(Common.serverUrl + "/AjaxHandler.ashx?methodName=" + methodName_login + "&storeID=" +
                stid + "&userID=" + encodeParam(orgid))
                .params("password", pwd)
                .tag(context)
                .execute(new JsonCallback<BaseResp<LoginInfo2>>(context) {
                    @Override
                    public void onSuccess(Response<BaseResp<LoginInfo2>> response) {
                        if (response != null && response.body() != null) {
                            int code = response.body().getResultCode();
                            String msg = response.body().getMessage();
                            if (code == 0) {
                                LoginInfo2 logInfo = response.body().getData();
                            }
                            // The toast shows the server message whether or not the result code
                            // signals success.
                            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    // 对URL参数进行编码
    private static String encodeParam(String value) {
        // A null value becomes the text "null", the same as plain string concatenation would give.
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw value is not expected to
            // run.
            return value;
        }
    }

    public static List<String> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and that null
        // is passed straight back to the caller.
        if (files == null) {
            return null;
        }
        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            // A name is kept only if it has a dot and contains the current store ID as text, and
            // its last extension is cut off, e.g. "crash_12.log" for store 12 becomes "crash_12".
            if(name.contains(".")){
                if(name.contains(Common.getStoreID()+"")){
                    name = name.substring(0, name.lastIndexOf(".")).toString();
                    s.add(name);
                }

            }
        }
        // Only the last ten kept names remain: with 13 names m is 3, so the first three are
        // removed, in the order that listFiles gave.
        if(s.size() > 10){
            int m = s.size() - 10;
            for(int i = 0;i<m;i++){
                s.remove(0);
            }
        }
        return s;
    }

    public static String getFilPath(){
        // The trailing slash lets a file name be appended directly.
        return Environment.getExternalStorageDirectory().getPath()+"//pellatra/crash/";
    }
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            // Directories count as existing too, and any exception while checking, such as a
            // security error, is reported as false.
            if(!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
