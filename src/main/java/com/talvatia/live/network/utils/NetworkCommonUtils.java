/*
 * Maps a build flavor name to the API host: every name, including unknown ones, yields the same
 * literal, and a null name throws NullPointerException from the string switch.
 */
package com.talvatia.live.network.utils;

public class NetworkCommonUtils {

    public static String getHost(String flavors) {
        String result;
        switch (flavors) {
            case "debug":
            default:
                result = "https://mapi.app.example";
                break;
            case "release":
                result = "https://mapi.app.example";
                break;
        }
        return result;
    }
}
