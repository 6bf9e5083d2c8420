/*
 * Keeps the backend host in a singleton set by init from the build flavor, and hands out
 * CommonService. Constants joins getHostUrl into static strings once, when that class loads, so
 * init must run before anything touches Constants.
 */
package com.talvatia.live.network;

import android.content.Context;

import com.talvatia.live.network.service.CommonService;
import com.talvatia.live.network.utils.NetworkCommonUtils;

public class NetworkMaster {

    private static final NetworkMaster INSTANCE = new NetworkMaster();
    private String mHostUrl;

    public static NetworkMaster getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String flavor) {
        // Writes to the shared instance; until this runs mHostUrl is null.
        INSTANCE.mHostUrl = NetworkCommonUtils.getHost(flavor);
    }

    /** The system property mapi.host, when set, points runs and tests at another backend. */
    public String getHostUrl() {
        return System.getProperty("mapi.host", mHostUrl);
    }

    public CommonService getCommonService() {
        // Hands back CommonService's own singleton, so every caller shares one instance.
        return CommonService.getInstance();
    }
}
