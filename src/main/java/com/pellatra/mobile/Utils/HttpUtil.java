/*
 * Wraps a Retrofit client over the MyServer interface with the RxJava2 call adapter and
 * plain-string conversion; most public methods forward their arguments to the MyServer call of the
 * same name, often adding the current store or group id, and compose MyObservableTransformer onto
 * the result. Three constructors choose the server: Common.domain with a cookie given by the
 * caller, Common.payUrl with the current user's cookie read on each request, or a front-desk host
 * taken from local settings with no added headers. Every client uses 10-second connect, write and
 * read timeouts. A few methods build an XML body by hand, wrapping each payload in CDATA.
 */
package com.pellatra.mobile.Utils;

import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.interfaces.MyServer;
import com.pellatra.mobile.listeners.MyObservableTransformer;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.tool.RSAEncrypt;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpUtil {

    private static final String TAG = "HttpUtil";
    public static final int WAI_MAI_CX=1001;
    public static final int WAI_MAI_AC=1002;
    public static final int WAI_MAI_CN=1003;
    public static final int WAI_MAI_SSD=1004;
    public static final int WAI_MAI_QDF=1005;
    public static final int WAI_MAI_NDO=1006;
    public static final int SEND_QIAN_TAI=1008;
    public static final int GET_RESULT_PAY=1009;
    public static final int  WAI_MAI_SSD_PT = 1010;
    public static final int WAI_MAI_CANCEL_PT = 1011;
    public static final int GET_PT_ORDERLIST = 1012;

    public static final int Login= 2001;
    public static final int CHECK_UP_DATA= 2002;
    public static final int UP_GU_QING= 2003;
    public static final int REFUND_WXORDER= 2004;
    public static final int SERACH_ORDER_PAY= 2005;
    public static final int SERACH_ORDER_PAY_MEMBER= 2006;
    public static final int SERACH_ORDER_PAY_STATUS= 2007;
    public static final int LOCAL_ERROR_FILE= 2008;

    /**
     * Set once in each constructor; myServer is the proxy built from it, so every call on an
     * instance goes to the one base URL chosen at construction.
     */
    private final Retrofit retorfit;
    //超时时间
    private static final int DEFAULT_TIMEOUT = 10;
    private final MyServer myServer;

    /**
     * Builds a client for Common.domain that sends the given cookie on every request; the value is
     * captured here, so a later change to the user's cookie is not seen by this instance.
     */
    public HttpUtil(final String cookie)
    {
        // Only whether a cookie was given is logged; its value is masked as "***".
        String s="cookies"+(cookie == null ? "null" : "***");
        Logger.w(s);

        Interceptor interceptor =new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                //获取request
                Request request = chain.request();
                //获取request的创建者builder
                Request.Builder builder = request.newBuilder();
                // A null cookie is still sent as an empty "cookie" header rather than left out.
                // addHeader appends, so any cookie header already on the request is kept next to
                // this one. The user's TrueName is blanked, as for every cookie header: a header
                // value must be ASCII.
                String cookie2=cookie;
                if(cookie == null)
                    cookie2="";
                else
                    cookie2=Common.handleCookie(cookie);
                //设置参数
                Request newRequest = builder.addHeader("cookie", cookie2).build();
                return chain.proceed(newRequest);
            }
        };
        // The interceptor runs before each call, and the three 10-second timeouts apply separately
        // to connecting, writing the request and reading the response.
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(interceptor)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS).build();
        // With ScalarsConverterFactory, String arguments go out as plain text and responses come
        // back as String, so each method here returns Observable<String> and leaves parsing to the
        // caller.
        retorfit=new Retrofit.Builder()
                .baseUrl(Common.domain)
                .addCallAdapterFactory( RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(httpClient)
                .build();
        // retorfit.create returns the MyServer proxy whose methods build each request from
        // MyServer's annotations.
        myServer=retorfit.create(MyServer.class);
    }





    /****
     * 支付服务器，请求头带当前用户的 cookie
     */
    public HttpUtil(boolean paycard)
    {
        // Unlike the cookie constructor, this interceptor reads Common.getCurrentUserCookie() anew
        // on every request, so requests follow the user's current cookie.
        Interceptor mTokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // As in the cookie constructor, the value goes through Common.handleCookie before
                // it is set.
                Request authorised = originalRequest.newBuilder()
                        .addHeader("cookie", Common.handleCookie(Common.getCurrentUserCookie()))
                        .build();
                return chain.proceed(authorised);
            }
        };
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(mTokenInterceptor)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS).build();
        retorfit=new Retrofit.Builder()
                .baseUrl(Common.payUrl)
                .addCallAdapterFactory( RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(httpClient)
                .build();
        myServer=retorfit.create(MyServer.class);
    }
    /**
     * 钱台，地址和端口取自本地设置
     *
     */
    public HttpUtil()
    {
        // Both values are read once here, so a settings change needs a new instance to take
        // effect.
        String  qiantai_adress=Common.getLocalSettings("qiantai.address","");
        String  qiantai_port=Common.getLocalSettings("qiantai.port","8090");
        // No interceptor is added, so requests to the front desk carry no cookie header.
        OkHttpClient httpClient = new OkHttpClient.Builder()

                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS).build();

        retorfit=new Retrofit.Builder()
                .baseUrl("http://"+qiantai_adress+":"+qiantai_port)
                .addCallAdapterFactory( RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(httpClient)
                .build();
        myServer=retorfit.create(MyServer.class);
    }
    /****
     * 储值 ，积分消费
     * @param jsonstring
     */
    public Observable<String> CardPayJiFen(String jsonstring) {
        // Like the other forwarding methods, it only hands the argument to the MyServer call of
        // the same name and composes MyObservableTransformer onto the result; no request is made
        // until the Observable is subscribed.
        return myServer.CardPayJiFen(jsonstring)
                .compose(new MyObservableTransformer<String>());
    }
    /****
     * 储值返结算
     * @param member_id
     */
    public Observable<String> FanJieSuanReturn(String member_id) {

        return myServer.FanJieSuanReturn(member_id)
                .compose(new MyObservableTransformer<String>());
    }
    /****
     * 调用储值 ，积分接口，查询一下储值，积分
     * @param zt
     */
    public Observable<String> DelereCardInfoForOpenSpecial(String zt) {
        return myServer.DelereCardInfoForOpenSpecial(zt)
                .compose(new MyObservableTransformer<String>());
    }

    /****
     * 获取查询外卖订单状态
     * @param orderno
     * @return
     */
    public Observable<String> WaiMaiCx(String orderno){
        Log.w(TAG,"WaiMaiCx_"+orderno);
        return myServer.WaiMaiCx(orderno)
                .compose(new MyObservableTransformer<String>());
    }
    /****
     * 外卖商家接单
     * @param mustbeExpressFirst
     * @return
     */
    public Observable<String> WxAccept(String orderno,String mustbeExpressFirst ,String ActionPlatform) {
        // Arguments are logged before the call; mustbeExpressFirst and ActionPlatform pass through
        // unchanged.
        Log.w(TAG,"WxAccept"+orderno+","+mustbeExpressFirst+","+ActionPlatform);
        return myServer.WxAccept(orderno,mustbeExpressFirst,ActionPlatform)
                .compose(new MyObservableTransformer<String>());
    }
    /****
     * 外卖商家取消
     * @param reason
     */
    public Observable<String> WxCanCel(String orderno,String reason){
        Log.w(TAG,"WxCanCel"+orderno+","+reason);
        return myServer.WxCanCel(orderno,reason)
                .compose(new MyObservableTransformer<String>());
    }

    /****
     * 外卖退款
     * @param orderd
     * @param amonut
     */
    public Observable<String> RefundWxOrder(String orderd,String amonut,String reason){
        // The store id is read when the method is called, not when the Observable is subscribed,
        // and is sent as its decimal string.
        String storeID = Common.getStoreID() + "";
        Log.w(TAG,"RefundWxOrder"+orderd+","+amonut+","+reason);
        return myServer.RefundWxOrder(storeID,orderd,amonut,reason)
                .compose(new MyObservableTransformer<String>());
    }
    /****
     * 新建配送单
     * @param orderd
     * @param contactname
     * @param phone
     * @param address
     */
    public Observable<String> NewDeliverOrder(String orderd,String contactname,String phone,String address){
        Log.w(TAG,"NewDeliverOrder"+orderd+","+contactname+","+phone+","+address);
        return myServer.NewDeliverOrder(orderd,contactname,phone,address)
                .compose(new MyObservableTransformer<String>());
    }
    /****
     * 取消配送单
     * @param orderd
     */
    public Observable<String> CancelDeliverOrder(String orderd,String status,String reasonid){
        Log.w(TAG,"CancelDeliverOrder"+orderd+","+status+","+reasonid);
        return myServer.CancelDeliverOrder(Common.getStoreID()+"",orderd,"1",reasonid)
                .compose(new MyObservableTransformer<String>());
    }
    /****
     * 获取团购列表
     * @param orderd
     */
    public Observable<String> GetTuanGouOrderList(String orderd,String orderstatus){
        Log.w(TAG,"GetTuanGouOrderList"+orderd+","+orderstatus);
        // Sends the current store id ahead of the caller's order number and status.
        return myServer.GetTuanGouOrderList(Common.getStoreID()+"",orderd,orderstatus)
                .compose(new MyObservableTransformer<String>());
    }

    /****
     * 开始自配送
     * @param orderno
     */
    public Observable<String> WxWaiMaiStartSelfDelivery(String orderno,String DeliverName,String DeliverPhone
    ,String DeliverContactPhone){
        Log.w(TAG,"WxWaiMaiStartSelfDelivery"+orderno+","+DeliverName+","+DeliverPhone+","+DeliverContactPhone);
        return myServer.WxWaiMaiStartSelfDelivery(orderno,DeliverName,DeliverPhone,DeliverContactPhone)
                .compose(new MyObservableTransformer<String>());
    }
    /****
     * 团购审核
     * @param OId
     */
    public Observable<String> NotifyTuanGouIsSuccess(String OId,String OComment,String Status,String VerifyCode){
        Log.w(TAG,"WxWaiMaiStartSelfDelivery"+OId+","+OComment+","+Status+","+VerifyCode);
        return myServer.NotifyTuanGouIsSuccess(OId,OComment,Status,VerifyCode)
                .compose(new MyObservableTransformer<String>());
    }
    /****
     * 外卖查询配送信息
     * @param orderno
     */
    public Observable<String> QueryDeliverFee(String orderno,String orderid,String address,String goodsprice){
        Log.w(TAG,"QueryDeliverFee"+orderno+","+orderid+","+address+","+goodsprice);
        return myServer.QueryDeliverFee(orderno,orderid,address,goodsprice)
                .compose(new MyObservableTransformer<String>());
    }



    /****
     * 发送订单到钱台
     * @param lstFoodPrinterXMLs
     */
    public Observable<String> SendQianTai(List<String> lstFoodPrinterXMLs) {
        // The body is built at call time: each printer XML string is wrapped in its own CDATA <p>
        // element under one <root>. For ["A","B"] it is <?xml version='1.0'
        // encoding='utf-8'?><root><p><![CDATA[A]]></p><p><![CDATA[B]]></p></root>; an empty list
        // gives an empty <root></root>, and a null list throws here.
        String[] xmlstrings=new String[lstFoodPrinterXMLs.size()];
        lstFoodPrinterXMLs.toArray(xmlstrings);
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<root>");
        for (int i = 0; i < xmlstrings.length; i++) {
            sb.append("<p><![CDATA[");
            sb.append(xmlstrings[i]);
            sb.append("]]></p>");
        }
        sb.append("</root>");
        return myServer.SendQianTai(sb.toString())
                .compose(new MyObservableTransformer<String>());

    }
    /****
     * 获取支付结果
     * @param paycode
     */
    public Observable<String> getPayResult(String paycode){
        // The store id read at call time is sent with the pay code; the inner braces only group
        // the return.
        Logger.w( "getPayResult:"+paycode);
        {
            return myServer.getPayResult(Common.getStoreID()+"",paycode)
                    .compose(new MyObservableTransformer<String>());
        }

    }
    /**
     * 登陆
     *
     * @param username 用户名
     * @param password 用户密码
     */
    public Observable<String> Login(String username, String password, String pwd2) {

        // Only the username is written to the log; neither password argument is.
        Logger.w( "Login:"+username);
        return myServer.Login(username, password,pwd2)
                .compose(new MyObservableTransformer<String>());
    }


    /**
     * 检查基础数据更新  CheckUpdateBaseData
     *          lastupdate 没有保存时用 2010-01-01
     *
     */
    public Observable<String>  CheckUpdateBaseData() {
        Logger.w( "CheckUpdateBaseData:"+Common.getLocalParams("lastupdate","2010-01-01"));
        // lastupdate is read from local params on each call, so a value saved after the last check
        // is picked up by the next one.
        return myServer.CheckUpdateBaseData(Common.getStoreID()+"",Common.getGroupID()+"",Common.getLocalParams("lastupdate","2010-01-01"))
                .compose(new MyObservableTransformer<String>());
    }
    /**
     * CRMSupplyOrderForQT，数据先经 RSA 加密
     * @param  bills
     *
     */
    public Observable<String>  CRMSupplyOrderForQT(String bills) {

        Logger.w( "CRMSupplyOrderForQT:"+bills);
        // The server receives only the output of RSAEncrypt.encryptString, never the plain bills
        // text.
        bills= RSAEncrypt.encryptString(bills);
        return myServer.CRMSupplyOrderForQT(bills)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 获取T超工单             TList
     * @param  status 工单状态
     */
    public Observable<String>  TList(String status) {

        Logger.w( "TList:"+status);

        return myServer.TList(Common.getStoreID()+"",status)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 获取T超工单             TQuery
     * @param  orderno
     *
     */
    public Observable<String>  TQuery(String orderno) {

        Logger.w( "TList:"+orderno);

        return myServer.TQuery(Common.getStoreID()+"",orderno)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * Uploads one local file as a multipart part named "file1", with the file name prefixed by
     * "dp", so "app.log" is sent as "dpapp.log"; the second argument is the fixed value "MMYDLog".
     * The file is read when the request body is written, not here.
     */
    public  Observable<String> LogUploadHandler(final File localPath) {
        //首先创建一个请求体, request body
        Logger.w( "HttpUtil:LogUploadHandler:localPath"+localPath.getPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), localPath);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file1", "dp"+localPath.getName(), requestBody);

        return myServer.LogUploadHandler(body, "MMYDLog")
                .compose(new MyObservableTransformer<String>());
    }
    public Observable<String>  UploadGuQingData(){
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<root>");
        // Every OrderGuQingModel row is read with DBFlow at call time, not at subscription, and
        // the whole list is serialised by Gson into one JSON array.
        List<OrderGuQingModel> orderGuQingLists = new Select().from(OrderGuQingModel.class)
                .queryList();
         String json ="";
        if (!Common.isNull(orderGuQingLists)) {
            Gson gson = new Gson();
            json = gson.toJson(orderGuQingLists);
        }

        // With rows, the body is <root><OrderGuQing><![CDATA[[{...}]]]></OrderGuQing></root>; the
        // array's closing bracket sits just before "]]>", which still ends the CDATA correctly.
        // With no rows only an empty <root></root> is sent.
        if(!Common.isNull(json)) {
            sb.append("<");
            sb.append("OrderGuQing");
            sb.append(">");
            sb.append("<![CDATA[");
            sb.append(json);
            sb.append("]]>");
            sb.append("</");
            sb.append("OrderGuQing");
            sb.append(">");
        }
        sb.append("</root>");
        Log.w("UploadGuQingData:",sb.toString());
        return myServer.UploadGuQingData(sb.toString())
              ;

    };

    /**美团接单
     *
     * @param orderno
     */
    public Observable<String> MtAccept(String orderno,String appPoiCode) {
        Log.w(TAG,"WxAccept"+orderno+","+appPoiCode);
        // The accept, cancel and refund calls for the two delivery platforms below differ only in
        // the MyServer method they call; each passes appPoiCode unchanged with the order number.
        return myServer.MTAcceptOrder(orderno,appPoiCode)
                .compose(new MyObservableTransformer<String>());
    }
    /**饿了么接单
     *
     * @param orderno
     */
    public Observable<String> ELEAccept(String orderno,String appPoiCode) {
        Log.w(TAG,"WxAccept"+orderno+","+appPoiCode);
        return myServer.ELEAcceptOrder(orderno,appPoiCode)
                .compose(new MyObservableTransformer<String>());
    }

    /**美团取消
     *
     * @param orderno
     */
    public Observable<String> MtCanCel(String orderno,String appPoiCode,String reason, String extra) {
        Log.w(TAG, "MtCanCel" +orderno + ","+appPoiCode+"," +reason+"," +extra+"," );
        return myServer.MTCancelOrder(orderno, appPoiCode,reason,extra)
                .compose(new MyObservableTransformer<String>());
    }
    /**饿了么取消
     *
     * @param orderno
     */
    public Observable<String> ELECanCel(String orderno,String appPoiCode,String reason, String extra) {
        Log.w(TAG,"ELECanCel"+orderno+","+appPoiCode+","+reason+","+extra);
        return myServer.ELECancelOrder(orderno, appPoiCode,reason,extra)
                .compose(new MyObservableTransformer<String>());
    }
    /**同意美团退单
     *
     * @param orderno
     */
    public Observable<String> MTAgreeRefundOrder(String orderno,String appPoiCode) {
        Log.w(TAG,"MTAgreeRefundOrder"+orderno+","+appPoiCode);
        return myServer.MTAgreeRefundOrder(orderno, appPoiCode)
                .compose(new MyObservableTransformer<String>());
    }
    /**同意饿了么退单
     *
     * @param orderno
     */
    public Observable<String> ELEAgreeRefundOrder(String orderno,String appPoiCode) {
        Log.w(TAG,"ELEAgreeRefundOrder"+orderno+","+appPoiCode);
        return myServer.ELEAgreeRefundOrder(orderno, appPoiCode)
                .compose(new MyObservableTransformer<String>());
    }
    /**拒绝美团退单
     *
     * @param orderno
     */
    public Observable<String> MTDisagreeRefundOrder(String orderno,String appPoiCode,String reason) {
        Log.w(TAG,"MTAgreeRefundOrder"+orderno+","+appPoiCode);
        // Refusing a refund adds a reason that agreeing does not take.
        return myServer.MTDisagreeRefundOrder(orderno, appPoiCode,reason)
                .compose(new MyObservableTransformer<String>());
    }
    /**拒绝饿了么退单
     *
     * @param orderno
     */
    public Observable<String> ELEDisagreeRefundOrder(String orderno,String appPoiCode,String reason) {
        Log.w(TAG,"ELEAgreeRefundOrder"+orderno+","+appPoiCode);
        return myServer.ELEDisagreeRefundOrder(orderno, appPoiCode,reason)
                .compose(new MyObservableTransformer<String>());
    }

    /***
     * 查询新订单
     * @return
     */
    public Observable<String>  QueryNewOrders2() {
        // Takes no arguments; unlike most methods here it sends no store id.
        return myServer.QueryNewOrders2()
                .compose(new MyObservableTransformer<String>());
    }
    /***
     * 获取门店打印配置
     * @return
     */
    public Observable<String>  GetStorePrintConfig() {
        String storeID = Common.getStoreID() + "";
        return myServer.GetStorePrintConfig(storeID)
                .compose(new MyObservableTransformer<String>());
    }

    /***
     * 下载图片
     * @return
     */
    public Observable<String>  downloadPic(String url) {
        Logger.w("downloadPic:"+url);
        // url is appended directly to Common.IMG_URL, so it must be the path relative to that
        // prefix, with no separator added between them.
        return myServer.downloadPic(Common.IMG_URL+url)
                .compose(new MyObservableTransformer<String>());
    }
    /***
     * 提交异常订单
     * @return
     */
    public Observable<String>  OperateMemberCardConsumeException(String cunkuan) {
        String storeID = Common.getStoreID() + "";
        String groupId = Common.getGroupID() + "";
        // Both ids are read at call time and logged with the consume payload before sending.
        Logger.w("CardConsumeException:"+cunkuan+"  ，"+storeID+"  ，"+groupId);
        return myServer.OperateMemberCardConsumeException(cunkuan, storeID, groupId)
                .compose(new MyObservableTransformer<String>());
    }
}
