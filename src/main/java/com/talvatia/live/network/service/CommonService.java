/*
 * Gives the app one object for its REST calls. Each public method builds a CommonApi proxy through
 * an RxService factory for a base URL, makes one request and reports the outcome through a
 * callback. Every call takes the same path: the result passes through
 * RxUtil.handleRestfullResult(), the request runs on the RxJava io scheduler, and success or
 * failure arrives on the Android main thread. Failures go to the inherited handlerThrowable
 * together with the callback. Base URLs are read from the shared singleton, so getInstance() must
 * run before any request method. Most calls target API_SERVER; two WeChat calls use WX_SERVER, and
 * uploadFile sends a multipart body with progress reporting.
 */
package com.talvatia.live.network.service;

import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.callback.UploadCallback;
import com.talvatia.live.network.networkframe.api.CommonApi;
import com.talvatia.live.network.networkframe.bean.FileRequestBody;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.networkframe.net.rx.RxService;
import com.talvatia.live.network.networkframe.net.rx.RxUtil;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Relies on BaseService for handlerThrowable. No request method returns a value; each outcome
 * reaches the caller only through the callback it passed in, so a caller that needs ordering must
 * chain the next call inside onSuccess.
 */
public class CommonService extends BaseService {

    /**
     * Created on the first getInstance() call and reused afterwards. Every request method reads
     * its base URL through this field rather than through this, so an instance built with the
     * public constructor still sends to the singleton's URLs.
     */
    private static CommonService mInstance;

    /**
     * Computed once in the constructor from NetworkMaster's host URL with "/index.php/mapi/"
     * appended. A later change to the host URL does not reach the singleton unless this public
     * field is reassigned, since nothing here recomputes it.
     */
    public String API_SERVER;
    /**
     * Fixed base for getWxOpenID and getWxUserInfo only; unlike API_SERVER, it does not depend on
     * NetworkMaster.
     */
    public String WX_SERVER;

    /**
     * Returns the shared instance and constructs it on first use. Construction calls
     * NetworkMaster.getInstance().getHostUrl(), so the host URL must already be set when this
     * first runs, or API_SERVER captures whatever value it held then.
     */
    public static CommonService getInstance() {
        if (mInstance == null) {
            mInstance = new CommonService();
        }
        return mInstance;
    }

    /**
     * Fills both base URLs eagerly. A direct call to this public constructor does not set
     * mInstance, and the request methods read through mInstance, so a separate instance neither
     * changes nor replaces the one that requests use.
     */
    public CommonService() {
        API_SERVER= NetworkMaster.getInstance().getHostUrl() + "/index.php/mapi/";
        WX_SERVER = "https://api.weixin.qq.com/sns/";
    }


    /**
     * Shows the pattern every method repeats. The query map is forwarded unchanged, and compose
     * applies the shared result handling before the schedulers are set. subscribeOn moves the
     * request onto io, and observeOn delivers both lambdas on the main thread, so callbacks may
     * touch views. The Subscription returned by subscribe is not kept, so nothing here can cancel
     * the request; the callback runs whenever the response arrives.
     */
    public void getAppConfig(Map<String, Object> query, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).getAppConfig(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Sends the caller's map as is. This method adds and checks no keys, so building a correct
     * query is the caller's job; an empty map is sent as an empty query.
     */
    public void login(Map<String, Object> query, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).login(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Takes four separate strings instead of a map and targets WX_SERVER. Its response still
     * passes through handleRestfullResult, so it goes through the same result handling as the
     * app's own endpoints before onSuccess sees it.
     */
    public void getWxOpenID(String appid, String secret, String code, String grantType, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.WX_SERVER).getWxOpenID(appid, secret, code, grantType)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bean -> callback.onSuccess(bean),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Uses the same WX_SERVER route and factory as getWxOpenID, taking the token and the openId as
     * separate strings.
     */
    public void getWxUserInfo(String token, String openId, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.WX_SERVER).getWxUserInfo(token, openId)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bean -> callback.onSuccess(bean),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Built with createBasicApi, like login; the query map is passed through untouched.
     */
    public void oauthLogin(Map<String, Object> query, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).oauthLogin(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }


    /**
     * Takes no map; the request body comes from HttpsUtil.getCommonPostRequest(). It uses
     * createApiFor, whereas login and register use createBasicApi, so keep the same factory if
     * this call is moved or copied.
     */
    public void logout(ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).logout(HttpsUtil.getCommonPostRequest())
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Forwards the map to getSmsCode through createBasicApi. Errors, including those raised by
     * handleRestfullResult, reach the callback only via handlerThrowable.
     */
    public void getSmsCode(Map<String, Object> query, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).getSmsCode(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Same createBasicApi path as getSmsCode; the map is passed through without changes.
     */
    public void register(Map<String, Object> query, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).register(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Reads user data through the createApiFor factory, the one used by most calls after logout in
     * this class.
     */
    public void getUser(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getUser(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Uses the same factory as getUser. The map carries whatever fields the caller wants changed;
     * nothing here filters it.
     */
    public void updateUser(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).updateUser(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Uses createBasicApi, the same factory as oauthLogin.
     */
    public void oauthMobile(Map<String, Object> query, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).oauthMobile(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Like logout, it takes no caller input and sends HttpsUtil.getCommonPostRequest() through
     * createApiFor.
     */
    public void clearUser(ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).clearUser(HttpsUtil.getCommonPostRequest())
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Sends the fixed value 102 rather than anything from the caller, so changing what is sent
     * means editing this literal.
     */
    public void checkVersion(ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).checkVersion(102)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Goes through createBasicApi with the caller's map, as do getPsdNotice and changePhone below.
     */
    public void changePsd(Map<String, Object> query, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).changePsd(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Same createBasicApi path as changePsd; the response passes through handleRestfullResult
     * before onSuccess.
     */
    public void getPsdNotice(Map<String, Object> query, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).getPsdNotice(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Forwards the map unchanged through createBasicApi.
     */
    public void changePhone(Map<String, Object> query, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.API_SERVER).changePhone(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }


    /**
     * Begins the run of content calls. From here to getCity, each method uses createApiFor and
     * forwards its map, except getCity, which sends no arguments.
     */
    public void getBanner(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getBanner(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Forwards paging or filter values only as the caller places them in the map; no defaults are
     * added here.
     */
    public void getCourseList(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getCourseList(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Same createApiFor path as getCourseList, passing the map through to getCourseInfo.
     */
    public void getCourseInfo(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getCourseInfo(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Uses createApiFor; results arrive on the main thread through callback.onSuccess.
     */
    public void getMsgList(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getMsgList(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Same route as getMsgList, with the map passed through to getMsgInfo.
     */
    public void getMsgInfo(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getMsgInfo(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Forwards the map unchanged; any failure goes to handlerThrowable with this callback.
     */
    public void delMsg(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).delMsg(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Sends the caller's map through createApiFor; nothing here checks its contents or size.
     */
    public void feedback(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).feedback(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Only method that takes an UploadCallback. The same object receives progress, success and the
     * error passed to handlerThrowable, so UploadCallback must work wherever a ServiceCallback is
     * expected.
     */
    public void uploadFile(File file, UploadCallback callback) {
        // The file is wrapped, not read, at this point; its bytes are read when the body is
        // written during the request.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // 使用包装的requestBody获取文件上传进度
        FileRequestBody body = new FileRequestBody(requestFile,
                (bytesWritten, contentLength) -> callback.onProgress(bytesWritten, contentLength));

        // Places the wrapped body in a form part named "file" and uses the file's own name as the
        // part's filename.
        MultipartBody.Part partFile = MultipartBody.Part.createFormData("file", file.getName(), body);

        // Only call that uses createApiUploadFor. onProgress is invoked by FileRequestBody while
        // the body is written during the request, so unlike onSuccess it is not moved to the main
        // thread by observeOn.
        RxService.createApiUploadFor(CommonApi.class, mInstance.API_SERVER).uploadFile(partFile)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Uses createApiFor and passes the map through to getSearchHistory.
     */
    public void getSearchHistory(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getSearchHistory(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Same route as getSearchHistory; the map decides which entries the request names.
     */
    public void delSearchHistory(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).delSearchHistory(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Forwards the map to getLiveList through createApiFor.
     */
    public void getLiveList(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getLiveList(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Same createApiFor path as getLiveList, passing the map through to getLiveInfo.
     */
    public void getLiveInfo(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getLiveInfo(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Forwards the map through createApiFor; the result comes back on the main thread.
     */
    public void collectCourse(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).collectCourse(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Same route as collectCourse, passing the map through to getCollectList.
     */
    public void getCollectList(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getCollectList(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Uses createApiFor and forwards the map unchanged.
     */
    public void getOrderList(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getOrderList(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Passes the caller's map straight to orderPay; this method adds no fields and does no
     * checking of its own.
     */
    public void orderPay(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).orderPay(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Same createApiFor path as orderPay, passing the map through to orderQuery.
     */
    public void orderQuery(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).orderQuery(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }

    /**
     * Forwards the map through createApiFor; the response goes through the shared result handling
     * before onSuccess.
     */
    public void getUserSign(Map<String, Object> query, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getUserSign(query)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }



    /**
     * Takes only a callback: getCity is called with no arguments on the createApiFor proxy.
     */
    public void getCity(ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.API_SERVER).getCity()
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> callback.onSuccess(resp),
                        e -> mInstance.handlerThrowable(e, callback));
    }


}
