// Stands in for Umeng push (a service not reachable here): register answers with a device token
// made here, aliases are kept by type, and the handlers are kept for a run to deliver through.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private String deviceToken;
    private final Map<String, String> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void register(UPushRegisterCallback callback) {
        if (deviceToken == null) deviceToken = UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(deviceToken);
    }

    /**
     * This stub always reports success, while Umeng's server can refuse an alias.
     */
    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.put(type, alias);
        callback.onMessage(true, "");
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean had = alias != null && alias.equals(aliases.get(type));
        if (had) aliases.remove(type);
        callback.onMessage(had, had ? "" : "alias not found");
    }

    /** The alias kept for the type, or null. */
    public String getAlias(String type) {
        return aliases.get(type);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
