// Stands in for Tencent IM v2's SDK config.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_DEBUG = 3;
    int logLevel;
    V2TIMLogListener logListener;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void setLogListener(V2TIMLogListener listener) {
        logListener = listener;
    }
}
