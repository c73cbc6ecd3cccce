package com.renronix.helper.outside.data;

import com.renronix.helper.outside.entity.common.AreaBean;
import com.renronix.helper.outside.entity.common.UpdateBean;
import com.renronix.helper.outside.entity.fee.FeeInfoPg;
import com.renronix.helper.outside.entity.fee.FeeMergeCount;
import com.renronix.helper.outside.entity.fee.FeePage;
import com.renronix.helper.outside.entity.fee.FeePcdPage;
import com.renronix.helper.outside.entity.fresh.FreshItem;
import com.renronix.helper.outside.entity.fresh.FreshStatusAndClasses;
import com.renronix.helper.outside.entity.notice.Notice;
import com.renronix.helper.outside.entity.notice.PageWithNotice;
import com.renronix.helper.outside.entity.order.Order;
import com.renronix.helper.outside.entity.order.Order2;
import com.renronix.helper.outside.entity.order.OrderMissingReason;
import com.renronix.helper.outside.entity.order.WarningOrder;
import com.renronix.helper.outside.entity.station.AppointOrder;
import com.renronix.helper.outside.entity.station.AppointOrderDetail;
import com.renronix.helper.outside.entity.user.UserAccount;
import com.renronix.widget.cale.vo.CaleInfoExtra;

import io.reactivex.d_2;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @GET("fee/{feeId}")
    d_2<FeeInfoPg> fetchFeeInfo(@Path("feeId") int feeId);

    @POST
    d_2<List<AreaBean>> fetchAreaList(@Url String api);

    @POST("vcOrder/findLackReasonListNew")
    d_2<Map<String, String>> fetchLackReasons();

    @POST
    d_2<AppointOrderDetail> postAppointDetail(@Url String api, @Body Map<String, Object> params);

    /***
     * 检测更新
     */
    @POST("app/getSupplierNewest")
    d_2<UpdateBean> getSupplierUpdate(@Body Map<String, Object> params);

    /**
     * 获取供应商卡号列表
     */
    @POST("vcOrder/findSupplierCardNoList")
    d_2<List<String>> fetchSupplierCardNos();

    @GET("fresh/detail/{serialNo}")
    d_2<FreshItem> getFreshDetail(@Path("serialNo") String serialNo);

    @POST
    d_2<Void> postVoidToUrl(@Url String url, @Body Map<String, Object> params);

    @POST("common/supplierauthorize")
    d_2<UserAccount> supplierAuthorize(@Body Map<String, Object> params);

    @GET("fresh/statesAndClasses")
    d_2<FreshStatusAndClasses> getFreshStatusAndClasses();

    @POST("vcMessage/findNotifyDetail")
    d_2<Notice> getNoticeDetail(@Body Map<String, Object> params);

    @GET("fresh/notes")
    d_2<List<FreshItem>> getFreshNotes();

    @POST("common/supplierlogin")
    d_2<UserAccount> supplierLogin(@Body Map<String, Object> params);

    @GET("fresh/notes/count")
    d_2<Integer> getFreshNoteCount();

    @POST("vcMessage/findNotifyList")
    d_2<PageWithNotice> getNoticeList(@Body Map<String, Object> params);

    @GET("fee/options")
    d_2<Map<String, Map<String, String>>> getFeeOptions();

    @POST("vcstation/reservationCancelFormList")
    d_2<List<AppointOrder>> getReservationCancelList(@Body Map<String, Object> params);

    @POST("vcstation/reservationSuccessFormList")
    d_2<List<AppointOrder>> getReservationSuccessList(@Body Map<String, Object> params);

    @POST("vcOrder/findCalendar")
    d_2<List<CaleInfoExtra>> getCalendar(@Body Map<String, Object> params);

    @POST("vcOrder/findOrderDetail")
    d_2<Order2> getOrderDetail(@Body Map<String, Object> params);

    @POST("vcOrder/confirmOrder")
    d_2<Void> confirmOrder(@Body Map<String, Object> params);

    @POST("vcOrder/findOrderList")
    d_2<List<Order>> getOrderList(@Body Map<String, Object> params);

    @POST("vcOrder/findLackList")
    d_2<List<OrderMissingReason>> getLackList(@Body Map<String, Object> params);

    @POST("vcOrder/confirmOrder")
    d_2<Void> submitOrderConfirmation(@Body Map<String, Object> params);

    @POST("vcOrder/findReturnList")
    d_2<List<Order>> getReturnList(@Body Map<String, Object> params);

    @POST("vcOrder/findUnConfirmedOrderList")
    d_2<List<WarningOrder>> getUnconfirmedOrders(@Body Map<String, Object> params);

    @POST("vcOrder/findUnConfirmedOrderCount")
    d_2<Map<String, Integer>> getUnconfirmedOrderCount(@Body Map<String, String> params);

    @POST("vcstation/reservationCount")
    d_2<Map<String, String>> getReservationCount(@Body Map<String, String> params);

    @GET("fresh/list")
    d_2<List<FreshItem>> getFreshList(@QueryMap Map<String, Object> params);

    @POST("fresh/submit")
    d_2<Void> submitFresh(@Body Map<String, Object> params);

    @FormUrlEncoded
    @POST("fee/list")
    d_2<FeePage> getFeeList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("fee/merge/count")
    d_2<FeeMergeCount> getFeeMergeCount(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("fee/pcd/list")
    d_2<FeePcdPage> getFeePcdList(@FieldMap Map<String, Object> params);
}
