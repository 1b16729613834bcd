/*
 * Declares the Retrofit calls to the SCMWeb server. Every endpoint uses the same
 * ErrorCodeHandler.ashx path, and the methodName value in that path picks the server operation.
 * Every method returns Call<String>, so callers receive the raw body and parse it themselves, as
 * MySimpleCallback does. GET methods carry their arguments as @Query parameters, and the POST
 * methods are @FormUrlEncoded and send theirs as form fields. ListPurchaseInBillEasy,
 * ListOtherInBillEasy and GetSCMReportInfo each back two methods: one plain and one with
 * date-range parameters.
 */
package com.pellatra.reservelibrary.listener;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyServer {
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=IfEasySCM")
    Call<String> checkIsEnabled();

    //采购
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=ListPurchaseInBillEasy")
    Call<String> getHistory(@Query("page") int page, @Query("rows") int rows);

    //根据时间段  查询的历史记录
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=ListPurchaseInBillEasy")
    Call<String> getTime_ScopeHistory(@Query("page") int page, @Query("rows") int rows, @Query("BeginTime") String beginTime, @Query("EndTime") String endTime);

    //其他入库  ListOtherInBillEasy
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=ListOtherInBillEasy")
    Call<String> getOtherHistory(@Query("page") int page, @Query("rows") int rows);

    //其他入库  根据时间段  查询其他入库历史记录
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=ListOtherInBillEasy")
    Call<String> getTime_ScopeOtherHistory(@Query("page") int page, @Query("rows") int rows, @Query("BeginDate") String BeginDate, @Query("EndDate") String EndDate);

    //#获取采购入库单详情
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=LoadPurchaseInBillEasy")
    Call<String> getDetailsHistory(@Query("id") String id);

    //#获取其他入库单详情
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=LoadOtherInBillEasy")
    Call<String> getDetailsOtherHistory(@Query("id") String id);

    //报表列表
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=GetSCMReportInfo")
    Call<String> getReportList();

    //根据时间段 报表列表
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=GetSCMReportInfo")
    Call<String> getTime_ScopeReportList(@Query("begin") String begin);

    //物料进货列表
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=ListGoodsForPurchaseInEasy")
    Call<String> getMaterielList();

    //物料分类
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=ListGoodsTypeForPurchaseInEasy")
    Call<String> getMaterielTypeList();

    //获取所有供货商信息
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=LoadSuppliersList")
    Call<String> getSuppliersList(@Query("page") int page, @Query("rows") int rows);

    //获取默认的供应商编号
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=GetSupplierDefaultNo")
    Call<String> getSupplierDefaultNo();

    //添加供货商
    @FormUrlEncoded
    @POST("/SCMWeb/ErrorCodeHandler.ashx?methodName=SaveNewSuppliers")
    Call<String> addSupplier(@Field("SupplierNo") String supplierNo,
                             @Field("SupplierName") String supplierName,
                             @Field("QuickCode") String quickCode,
                             @Field("ContactName") String contactName,
                             @Field("ContactMobile") String contactMobile,
                             @Field("IsEnable") int isEnable,
                             @Field("IsSend") int isSend,
                             @Field("GoodsArr") String GoodsArr,
                             @Field("materials") String materials,
                             @Field("create") boolean create,
                             @Field("has") boolean has
    );

    //修改供货商
    @FormUrlEncoded
    @POST("/SCMWeb/ErrorCodeHandler.ashx?methodName=UpdateSupplier")
    Call<String> modifySupplier(@Field("UID") String uid,
                                @Field("SupplierNo") String supplierNo,
                                @Field("SupplierName") String supplierName,
                                @Field("QuickCode") String quickCode,
                                @Field("ContactName") String contactName,
                                @Field("ContactMobile") String contactMobile,
                                @Field("IsEnable") int isEnable,
                                @Field("IsSend") int isSend,
                                @Field("GoodsArr") String GoodsArr,
                                @Field("materials") String materials,
                                @Field("create") boolean create,
                                @Field("has") boolean has
    );

    //提交盘点计算结果  AddOrUpNewInventoryBill
    @FormUrlEncoded
    @POST("/SCMWeb/ErrorCodeHandler.ashx?methodName=AddOrUpNewInventoryBill")
    Call<String> submitInventory(@Field("id")String id,
                                 @Field("BillNo")String billNo,
                                 @Field("BillName")String BillName,
                                 @Field("BillDate")String BillDate,
                                 @Field("Memo")String Memo,
                                 @Field("materials")String materials
    );

    //获取盘点历史单  ListEasyInventoryBill
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=ListEasyInventoryBill")
    Call<String> getInventoryList(@Query("page") int page, @Query("rows") int rows,@Query("BeginDate")String begin,@Query("EndDate")String end,@Query("Status")String status);

    //一键审核盘点单  VerifyScmEasyInventoryBill
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=VerifyScmEasyInventoryBill")
    Call<String> VerifyInventoryBill(@Query("id") String id);

    //审核采购单,批量审核  VerifyBillEasy
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=VerifyBillEasy")
    Call<String> VerifyBill(@Query("ids[]")String s);

    //获取盘点单详情  LoadEasyScmInventoryBill
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=LoadEasyScmInventoryBill")
    Call<String> getInventory_details_List(@Query("id") String id);

    //进销存查一查  库存分类
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=getCurrcentGoodsTypeInfo")
    Call<String> getInventoryType();

    //进销存查一查  所有库存信息
    @GET("/SCMWeb/ErrorCodeHandler.ashx?methodName=getCurrcentGoodsInfo")
    Call<String> getInventoryList();

    //其他入库
    @FormUrlEncoded
    @POST("/SCMWeb/ErrorCodeHandler.ashx?methodName=AddOrUpOtherInBillEasy")
    Call<String> OtherSubmitMateriel(@Field("materials") String materials,
                               @Field("BillNo") String BillNo,
                               @Field("Memo") String Memo,
                               @Field("id") String id,
                               @Field("BillName") String BillName,
                               @Field("billDate") String billDate
    );

    //提交物料进货单
    @FormUrlEncoded
    @POST("/SCMWeb/ErrorCodeHandler.ashx?methodName=AddOrUpPurchaseInBillEasy")
    Call<String> SubmitMateriel(@Field("materials") String materials,
                                @Field("BillNo") String BillNo,
                                @Field("Memo") String Memo,
                                @Field("supplier") String supplier,
                                @Field("id") String id,
                                @Field("supplierName") String supplierName,
                                @Field("BillName") String BillName,
                                @Field("billDate") String billDate
    );
}
