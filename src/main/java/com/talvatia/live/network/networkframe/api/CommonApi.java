/*
 * Declares the Retrofit endpoints of the backend and of WeChat's OAuth service, each returning an
 * RxJava Observable. Most backend calls POST a form built from a map the caller supplies, and each
 * backend reply is wrapped in BaseResp with a typed payload. The two WeChat calls return WxBean
 * bare and use relative paths, so they need a Retrofit instance whose base URL is WeChat's.
 */
package com.talvatia.live.network.networkframe.api;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.live.dto.BannerBean;
import com.talvatia.live.dto.CityBean;
import com.talvatia.live.dto.CommonBean;
import com.talvatia.live.dto.ConfigBean;
import com.talvatia.live.dto.CourseBean;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.dto.LiveInfoBean;
import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.dto.MsgBean;
import com.talvatia.live.dto.OrderBean;
import com.talvatia.live.dto.UpdateBean;
import com.talvatia.live.dto.UploadBean;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.dto.WxBean;
import com.talvatia.live.network.networkframe.bean.BaseResp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/** The backend ("mapi") and WeChat's OAuth calls; one method per CommonService call. */
public interface CommonApi {

    /**
     * FieldMap needs FormUrlEncoded; each map entry becomes one form field, and Retrofit throws
     * IllegalArgumentException for a null key or value.
     */
    @FormUrlEncoded
    @POST("getAppConfig")
    Observable<BaseResp<ConfigBean>> getAppConfig(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("login")
    Observable<BaseResp<LoginBean>> login(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("oauthLogin")
    Observable<BaseResp<LoginBean>> oauthLogin(@FieldMap Map<String, Object> map);

    /**
     * Declared without a payload type; only the code and message of the reply are used.
     */
    @FormUrlEncoded
    @POST("logout")
    Observable<BaseResp> logout(@FieldMap Map<String, Object> map);

    /**
     * The payload is a plain string rather than a bean.
     */
    @FormUrlEncoded
    @POST("getSmsCode")
    Observable<BaseResp<String>> getSmsCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("register")
    Observable<BaseResp<LoginBean>> register(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getUser")
    Observable<BaseResp<UserBean>> getUser(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("updateUser")
    Observable<BaseResp> updateUser(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("oauthMobile")
    Observable<BaseResp<LoginBean>> oauthMobile(@FieldMap Map<String, Object> map);

    /**
     * Like logout, declared without a payload type.
     */
    @FormUrlEncoded
    @POST("clearUser")
    Observable<BaseResp> clearUser(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("changePsd")
    Observable<BaseResp<String>> changePsd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getPsdNotice")
    Observable<BaseResp<CommonBean>> getPsdNotice(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("changePhone")
    Observable<BaseResp<String>> changePhone(@FieldMap Map<String, Object> map);

    /**
     * The payload is a JSON array, parsed into a list of banners.
     */
    @FormUrlEncoded
    @POST("getBanner")
    Observable<BaseResp<List<BannerBean>>> getBanner(@FieldMap Map<String, Object> map);

    /**
     * Same reply shape as getCollectList, so both feed CourseListAdapter.
     */
    @FormUrlEncoded
    @POST("getCourseList")
    Observable<BaseResp<CourseListBean>> getCourseList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getCourseInfo")
    Observable<BaseResp<CourseBean>> getCourseInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getMsgList")
    Observable<BaseResp<List<MsgBean>>> getMsgList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getMsgInfo")
    Observable<BaseResp<MsgBean>> getMsgInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("delMsg")
    Observable<BaseResp> delMsg(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseResp> feedback(@FieldMap Map<String, Object> map);

    /**
     * Each history entry arrives as a CommonBean, with its text in content.
     */
    @FormUrlEncoded
    @POST("getSearchHistory")
    Observable<BaseResp<List<CommonBean>>> getSearchHistory(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("delSearchHistory")
    Observable<BaseResp> delSearchHistory(@FieldMap Map<String, Object> map);

    /**
     * The same LiveInfoBean serves list rows and the detail reply of getLiveInfo.
     */
    @FormUrlEncoded
    @POST("getLiveList")
    Observable<BaseResp<List<LiveInfoBean>>> getLiveList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getLiveInfo")
    Observable<BaseResp<LiveInfoBean>> getLiveInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("collectCourse")
    Observable<BaseResp> collectCourse(@FieldMap Map<String, Object> map);

    /**
     * Returns CourseListBean, like getCourseList.
     */
    @FormUrlEncoded
    @POST("getCollectList")
    Observable<BaseResp<CourseListBean>> getCollectList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getOrderList")
    Observable<BaseResp<List<OrderBean>>> getOrderList(@FieldMap Map<String, Object> map);

    /**
     * Left as a fastjson JSONObject, so the caller reads whatever keys the payment reply carries.
     */
    @FormUrlEncoded
    @POST("orderPay")
    Observable<BaseResp<JSONObject>> orderPay(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("orderQuery")
    Observable<BaseResp<JSONObject>> orderQuery(@FieldMap Map<String, Object> map);

    /**
     * The IM signature arrives in CommonBean's user_sig.
     */
    @FormUrlEncoded
    @POST("getUserSign")
    Observable<BaseResp<CommonBean>> getUserSign(@FieldMap Map<String, Object> map);

    /**
     * A GET with no form; type is appended to the URL as a query parameter.
     */
    @GET("checkVersion")
    Observable<BaseResp<UpdateBean>> checkVersion(@Query("type") int type);

    /**
     * Takes no parameters at all.
     */
    @GET("getCity")
    Observable<BaseResp<List<CityBean>>> getCity();

    /**
     * Multipart pairs with Part; the caller builds the MultipartBody.Part with its own field name
     * and file body.
     */
    @Multipart
    @POST("uploadFile")
    Observable<BaseResp<UploadBean>> uploadFile(@Part MultipartBody.Part file);

    /**
     * First OAuth step: exchanges the code for access_token and openid, returned as a bare WxBean
     * rather than BaseResp.
     */
    @GET("oauth2/access_token")
    Observable<WxBean> getWxOpenID(@Query("appid") String appid, @Query("secret") String secret,
                                   @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * Second OAuth step: needs the access_token and openid from getWxOpenID's reply, so it must
     * run after that call.
     */
    @GET("userinfo")
    Observable<WxBean> getWxUserInfo(@Query("access_token") String token, @Query("openid") String openId);
}
