package com.talvatia.live.network;

/** Addresses of the backend's web pages, opened in WebViewActivity or shared. */
public class Constants {

    /**
     * Built once, when the class first loads: the host must already be set, and later host changes
     * are not seen.
     */
    private static final String H5 = NetworkMaster.getInstance().getHostUrl() + "/h5/";

    public static final String WEB_PAGE_BANNER = H5 + "banner?id=";
    public static final String WEB_PAGE_PROTOCOL_1 = H5 + "privacy";
    public static final String WEB_PAGE_PROTOCOL_2 = H5 + "agreement";
    public static final String WEB_PAGE_SHARE_COURSE = H5 + "course?id=";
    public static final String WEB_PAGE_SHARE_LIVE = H5 + "live?id=";
}
