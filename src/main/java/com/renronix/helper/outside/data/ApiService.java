/*
 * Declares the Retrofit endpoints the app calls, each returning a Flowable that performs the
 * request when subscribed and emits the parsed response. Relative paths resolve against the base
 * URL of the Retrofit instance that creates this interface. Methods with a Url parameter take
 * their address at call time instead. Most requests send a body map, the three fee list and count
 * calls send form fields, and getFreshList sends its map as query parameters.
 */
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

import io.reactivex.Flowable;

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
    /**
     * The feeId is placed into the path, e.g. 12 requests fee/12.
     */
    @GET("fee/{feeId}")
    Flowable<FeeInfoPg> fetchFeeInfo(@Path("feeId") int feeId);

    /**
     * POST with no fixed path: the caller's api string becomes the request address, and the
     * response is read as a list of areas.
     */
    @POST
    Flowable<List<AreaBean>> fetchAreaList(@Url String api);

    /**
     * Sends no body and reads the response as a map of reasons by key.
     */
    @POST("vcOrder/findLackReasonListNew")
    Flowable<Map<String, String>> fetchLackReasons();

    /**
     * Same pattern as fetchAreaList, with params sent as the request body.
     */
    @POST
    Flowable<AppointOrderDetail> postAppointDetail(@Url String api, @Body Map<String, Object> params);

    /***
     * 检测更新
     */
    @POST("app/getSupplierNewest")
    Flowable<UpdateBean> getSupplierUpdate(@Body Map<String, Object> params);

    /**
     * 获取供应商卡号列表
     */
    @POST("vcOrder/findSupplierCardNoList")
    Flowable<List<String>> fetchSupplierCardNos();

    @GET("fresh/detail/{serialNo}")
    Flowable<FreshItem> getFreshDetail(@Path("serialNo") String serialNo);

    /**
     * For calls whose response body is not used, at any address the caller passes.
     */
    @POST
    Flowable<Void> postVoidToUrl(@Url String url, @Body Map<String, Object> params);

    /**
     * Authorize and login both answer with a UserAccount built from the body map.
     */
    @POST("common/supplierauthorize")
    Flowable<UserAccount> supplierAuthorize(@Body Map<String, Object> params);

    @GET("fresh/statesAndClasses")
    Flowable<FreshStatusAndClasses> getFreshStatusAndClasses();

    @POST("vcMessage/findNotifyDetail")
    Flowable<Notice> getNoticeDetail(@Body Map<String, Object> params);

    @GET("fresh/notes")
    Flowable<List<FreshItem>> getFreshNotes();

    @POST("common/supplierlogin")
    Flowable<UserAccount> supplierLogin(@Body Map<String, Object> params);

    @GET("fresh/notes/count")
    Flowable<Integer> getFreshNoteCount();

    @POST("vcMessage/findNotifyList")
    Flowable<PageWithNotice> getNoticeList(@Body Map<String, Object> params);

    @GET("fee/options")
    Flowable<Map<String, Map<String, String>>> getFeeOptions();

    @GET("fee/pcd/options")
    Flowable<Map<String, Map<String, String>>> getPcdFilterParams();

    @POST("vcstation/reservationCancelFormList")
    Flowable<List<AppointOrder>> getReservationCancelList(@Body Map<String, Object> params);

    @POST("vcstation/reservationSuccessFormList")
    Flowable<List<AppointOrder>> getReservationSuccessList(@Body Map<String, Object> params);

    @POST("vcOrder/findCalendar")
    Flowable<List<CaleInfoExtra>> getCalendar(@Body Map<String, Object> params);

    @POST("vcOrder/findOrderDetail")
    Flowable<Order2> getOrderDetail(@Body Map<String, Object> params);

    /**
     * confirmOrder and submitOrderConfirmation post to the same path with the same parameter type,
     * so either one reaches the same server action.
     */
    @POST("vcOrder/confirmOrder")
    Flowable<Void> confirmOrder(@Body Map<String, Object> params);

    @POST("vcOrder/findOrderList")
    Flowable<List<Order>> getOrderList(@Body Map<String, Object> params);

    @POST("vcOrder/findLackList")
    Flowable<List<OrderMissingReason>> getLackList(@Body Map<String, Object> params);

    @POST("vcOrder/confirmOrder")
    Flowable<Void> submitOrderConfirmation(@Body Map<String, Object> params);

    @POST("vcOrder/findReturnList")
    Flowable<List<Order>> getReturnList(@Body Map<String, Object> params);

    @POST("vcOrder/findUnConfirmedOrderList")
    Flowable<List<WarningOrder>> getUnconfirmedOrders(@Body Map<String, Object> params);

    /**
     * Takes a string-valued map, unlike most calls here whose maps allow any value type.
     */
    @POST("vcOrder/findUnConfirmedOrderCount")
    Flowable<Map<String, Integer>> getUnconfirmedOrderCount(@Body Map<String, String> params);

    @POST("vcstation/reservationCount")
    Flowable<Map<String, String>> getReservationCount(@Body Map<String, String> params);

    /**
     * A GET with no body: each map entry becomes a query parameter.
     */
    @GET("fresh/list")
    Flowable<List<FreshItem>> getFreshList(@QueryMap Map<String, Object> params);

    @POST("fresh/submit")
    Flowable<Void> submitFresh(@Body Map<String, Object> params);

    /**
     * FormUrlEncoded with FieldMap sends each entry as a form field, so each value goes out in its
     * string form.
     */
    @FormUrlEncoded
    @POST("fee/list")
    Flowable<FeePage> getFeeList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("fee/merge/count")
    Flowable<FeeMergeCount> getFeeMergeCount(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("fee/pcd/list")
    Flowable<FeePcdPage> getFeePcdList(@FieldMap Map<String, Object> params);
}
