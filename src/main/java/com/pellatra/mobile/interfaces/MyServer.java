package com.pellatra.mobile.interfaces;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MyServer {


    /**
     * This path has no leading slash, so it resolves under the path of the base URL. The paths
     * that start with "/" resolve from the host root and drop that base path. This call takes no
     * parameters and uses POST. WaiMaiCx uses the same methodName, but through GET under
     * /WaimaiWeb and with StoreID.
     */
    @POST("AjaxHandler.ashx?methodName=QueryNewOrders2")
    Observable<String> QueryNewOrders2();

    /**
     * The leading slash means this resolves from the host root whatever path the base URL carries.
     * storeID, userID and password are sent as query parameters of the URL, not in the body.
     */
    @POST("/qiantaiweb/AjaxHandler.ashx?methodName=SysGroupUserLogin")
    Observable<String> Login(@Query(value = "storeID") String storeID, @Query(value = "userID") String userID, @Query(value = "password") String password);

    /**
     * 更新数据
     */
    @POST("/qiantaiweb/AjaxHandler.ashx?methodName=CheckUpdateBaseData")
    Observable<String> CheckUpdateBaseData(@Query(value = "storeID") String storeID, @Query(value = "groupid") String groupid, @Query(value = "lastupdate") String lastupdate);

    /**
     * 发送到前台
     *
     * @param body
     */
    @POST("/javasqlliteremote?method=SongDanForMobileQianTai")
    Observable<String> SendQianTai(@Body String body);

    /**
     * 卡付
     *
     * @param body
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=CardPayJiFen")
    Observable<String> CardPayJiFen(@Body String body);

    /**
     * 反结算借口
     *
     * @param body
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=FanJieSuanReturn")
    Observable<String> FanJieSuanReturn(@Body String body);

    /**
     * 对账
     *
     * @param storeID
     */
    @POST("AjaxHandler.ashx?methodName=TList")
    Observable<String> TList(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String orderID);

    /**
     * 异常核销
     *
     * @param banciID
     * @param storeID
     * @param groupID
     * @return
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=OperateMemberCardConsumeException")
    Observable<String> OperateMemberCardConsumeException(@Query(value = "banciID") String banciID, @Query(value = "storeID") String storeID, @Query(value = "groupID") String groupID);

    /**
     * 重打小票
     *
     * @param storeID
     * @return
     */
    @POST("/JifenPlatform/AjaxHandler.ashx?MethodName=GetStorePrintConfig")
    Observable<String> GetStorePrintConfig(@Query(value = "StoreID") String storeID);

    /**
     * 支付结果查询
     *
     * @param storeid
     * @param orderid
     * @return
     */
    @POST("/AjaxHandler.ashx?methodName=PayQuery")
    Observable<String> getPayResult(@Query(value = "storeid") String storeid, @Query(value = "orderid") String orderid);

    /**
     * 支付宝查询
     *
     * @param storeID
     * @param outTradeNo
     * @return
     */
    @POST("AjaxHandler.ashx?methodName=TQuery")
    Observable<String> TQuery(@Query(value = "StoreID") String storeID, @Query(value = "OutTradeNo") String outTradeNo);

    /**
     * 发送原始数据给服务器，处理特殊异常
     *
     * @param body
     * @return
     */
    @POST("/qiantaiweb/AjaxHandler.ashx?methodName=UploadGuQingDataHandler")
    Observable<String> UploadGuQingData(@Body String body);

    /**
     * 手机抢单通知
     *
     * @param body
     * @return
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=CRMSupplyOrderForQT")
    Observable<String> CRMSupplyOrderForQT(@Query(value = "OrderID") String body);

    /**
     * 会员卡取消开室
     *
     * @param cardno
     * @return
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=DelereCardInfoForOpenSpecial")
    Observable<String> DelereCardInfoForOpenSpecial(@Query(value = "cardno") String cardno);

    /**
     * 查询微信外卖待接收订单列表
     *
     * @param storeID
     * @return
     */
    @GET("/WaimaiWeb/AjaxHandler.ashx?methodName=QueryNewOrders2")
    Observable<String> WaiMaiCx(@Query(value = "StoreID") String storeID);

    /**
     * 微信外卖接单
     *
     * @param storeID
     * @param orderID
     * @return
     */
    @GET("/WaimaiWeb/AjaxHandler.ashx?methodName=WxAcceptOrder")
    Observable<String> WxAccept(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String orderID, @Query(value = "ReceiveNo") String ReceiveNo);

    /**
     * 微信外卖取消订单
     *
     * @param storeID
     * @param orderID
     * @return
     */
    @GET("/WaimaiWeb/AjaxHandler.ashx?methodName=WxCancelOrder")
    Observable<String> WxCanCel(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String orderID);

    /**
     * 查询门店的团购活动列表
     *
     * @param storeID
     * @param ActivityRuleUID 活动规则唯一编号
     * @param ActivityDate
     * @return
     */
    @GET("/WaimaiWeb/AjaxHandler.ashx?methodName=GetTuanGouOrderList")
    Observable<String> GetTuanGouOrderList(@Query(value = "StoreID") String storeID, @Query(value = "ActivityRuleUID") String ActivityRuleUID, @Query(value = "ActivityDate") String ActivityDate);


    /**
     * 团购通知中单成功
     *
     * @param storeID
     * @param ActivityRuleUID 活动规则唯一编号
     * @param ActivityDate
     * @return
     */
    @GET("/WaimaiWeb/AjaxHandler.ashx?methodName=NotifyTuanGouIsSuccess")
    Observable<String> NotifyTuanGouIsSuccess(@Query(value = "StoreID") String storeID, @Query(value = "ActivityRuleUID") String ActivityRuleUID, @Query(value = "ActivityDate") String ActivityDate, @Query(value = "IsSuccess") String IsSuccess);


    /***
     * 美团
     */
    @GET("/qiantaiweb/AjaxHandler.ashx?methodName=MTAcceptOrder")
    Observable<String> MTAcceptOrder(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String OrderID);

    // 美团取消订单
    @GET("/qiantaiweb/AjaxHandler.ashx?methodName=MTCancelOrder")
    Observable<String> MTCancelOrder(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String OrderID, @Query(value = "ReasonCode") String ReasonCode, @Query(value = "Reason") String Reason);


    /**
     * 美团取消退款
     *
     * @param storeID
     * @param orderID
     * @return
     */
    @GET("/qiantaiweb/AjaxHandler.ashx?methodName=MTAgreeRefundOrder")
    Observable<String> MTAgreeRefundOrder(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String orderID);

    /**
     * 美团不取消退款
     *
     * @param storeID
     * @param orderID
     * @return
     */
    @GET("/qiantaiweb/AjaxHandler.ashx?methodName=MTDisagreeRefundOrder")
    Observable<String> MTDisagreeRefundOrder(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String orderID, @Query(value = "Reason") String Reason);


    /**
     * 饿了么确认接单
     *
     * @param storeID
     * @param OrderID
     * @return
     */
    @GET("/qiantaiweb/AjaxHandler.ashx?methodName=ELEAcceptOrder")
    Observable<String> ELEAcceptOrder(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String OrderID);

    // 饿了么取消订单
    @GET("/qiantaiweb/AjaxHandler.ashx?methodName=ELECancelOrder")
    Observable<String> ELECancelOrder(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String OrderID, @Query(value = "CancelType") String CancelType, @Query(value = "CancelRemark") String CancelRemark);


    /**
     * 饿了么取消退款
     *
     * @param storeID
     * @param orderID
     * @return
     */
    @GET("/qiantaiweb/AjaxHandler.ashx?methodName=ELEAgreeRefundOrder")
    Observable<String> ELEAgreeRefundOrder(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String orderID);

    /**
     * 饿了么不取消退款
     *
     * @param storeID
     * @param orderID
     * @return
     */
    @GET("/qiantaiweb/AjaxHandler.ashx?methodName=ELEDisagreeRefundOrder")
    Observable<String> ELEDisagreeRefundOrder(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String orderID, @Query(value = "Reason") String Reason);


    /**
     * 微信外卖呼叫配送
     *
     * @param storeID
     * @param orderID
     * @return
     */
    @GET("/WaimaiWeb/AjaxHandler.ashx?methodName=WxWaiMaiStartSelfDelivery")
    Observable<String> WxWaiMaiStartSelfDelivery(@Query(value = "StoreID") String storeID, @Query(value = "OrderID") String orderID, @Query(value = "SenderName") String SenderName, @Query(value = "SenderMobile") String SenderMobile);


    /**
     * 微信外卖根据订单编号及门店编号获取订单信息（用户查看）
     *
     * @param storeID
     * @param OrderIDs
     * @return
     */
    @GET("/WaimaiWeb/AjaxHandler.ashx?methodName=GetWxOrderListByOrderID")
    Observable<String> GetWxOrderListByOrderID(@Query(value = "StoreID") String storeID, @Query(value = "OrderIDs") String OrderIDs);


    /**
     * 微信外卖根据时间查询订单
     *
     * @param storeID
     * @param _StartDate
     * @param _EndDate
     * @return
     */
    @GET("/WaimaiWeb/AjaxHandler.ashx?methodName=GetWxOrderIDListByTime")
    Observable<String> GetWxOrderIDListByTime(@Query(value = "StoreID") String storeID, @Query(value = "StartDate") String _StartDate, @Query(value = "EndDate") String _EndDate);


    /**
     * 微信外卖退单
     *
     * @param storeID
     * @param RuleUID
     * @param OccurDate
     * @param OrderID
     * @return
     */
    @GET("/WaimaiWeb/AjaxHandler.ashx?methodName=RefundWxOrder")
    Observable<String> RefundWxOrder(@Query(value = "StoreID") String storeID, @Query(value = "RuleUID") String RuleUID, @Query(value = "OccurDate") String OccurDate, @Query(value = "OrderID") String OrderID);

    /**
     * 日志上传
     *
     * @param fileKey
     * @param fileName
     * @return
     */
    @Multipart
    @POST("/QiantaiWeb/QianTaiLogUploadHandler.ashx")
    Observable<String> LogUploadHandler(@Part MultipartBody.Part fileKey, @Query(value = "type") String fileName);

    /**
     * 下载图片
     *
     * @param url
     * @return
     */
    @GET
    Observable<ResponseBody> downloadPic(@Url String url);


    /**
     * 获取呼叫配送的运费
     *
     * @param StoreID
     * @param OrderID
     * @param DeliverChannel 1：美团配送 2.达达即时配送
     * @param OrderSource    订单来源 1-门店 2-微信外卖
     * @return
     */
    @GET("/DeliverWeb/AjaxHandler.ashx?methodName=QueryDeliverFee")
    Observable<String> QueryDeliverFee(@Query(value = "StoreID") String StoreID, @Query(value = "OrderID") String OrderID, @Query(value = "DeliverChannel") String DeliverChannel, @Query(value = "OrderSource") String OrderSource);

    /**
     * 呼叫配送
     *
     * @param StoreID
     * @param OrderID
     * @param DeliverChannel 1：美团配送 2.达达即时配送
     * @param OrderSource    订单来源 1-门店 2-微信外卖
     * @return
     */
    @GET("/DeliverWeb/AjaxHandler.ashx?methodName=NewDeliverOrder")
    Observable<String> NewDeliverOrder(@Query(value = "StoreID") String StoreID, @Query(value = "OrderID") String OrderID, @Query(value = "DeliverChannel") String DeliverChannel, @Query(value = "OrderSource") String OrderSource);

    /**
     * 本地配送终止订单
     *
     * @param StoreID
     * @param Reason    终止理由
     * @param ReasonID  终止理由编码 1-暂不配送 2-配送超区 3-距离较远
     * @param OrderID2  配送单号
     */
    @GET("/DeliverWeb/AjaxHandler.ashx?methodName=CancelDeliverOrder")
    Observable<String> CancelDeliverOrder(@Query(value = "StoreID") String StoreID, @Query(value = "Reason") String Reason, @Query(value = "ReasonID") String ReasonID, @Query(value = "OrderID2") String OrderID2);
}
