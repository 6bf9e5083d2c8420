/*
 * Reply of checkVersion: an integer Android version, a download address and a name.
 */
package com.talvatia.live.dto;

public class UpdateBean {
    public int android_version;
    public String android_download_url;
    public String name;

    public int getAndroid_version() {
        return android_version;
    }

    public String getAndroid_download_url() {
        return android_download_url;
    }

    public String getName() {
        return name;
    }
}
