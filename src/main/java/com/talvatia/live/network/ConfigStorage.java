/*
 * Wraps StoreUtils in a process-wide singleton for the session. The token is kept as a plain
 * string and the user as fastjson text; both are read back on each call, with no copy cached in
 * memory.
 */
package com.talvatia.live.network;

import com.alibaba.fastjson.JSON;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.utils.StoreUtils;

/** Token and signed-in user, kept in StoreUtils so that StoreUtils.clear() signs out. */
public class ConfigStorage {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    /**
     * Created eagerly when the class loads; it holds no state of its own.
     */
    private static final ConfigStorage INSTANCE = new ConfigStorage();

    public static ConfigStorage getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // A missing token comes back as the default passed here, never null.
        return (String) StoreUtils.get(KEY_TOKEN, "");
    }

    public void saveToken(String token) {
        StoreUtils.put(KEY_TOKEN, token);
    }

    public UserBean getUserBean() {
        // With no user saved the text is null and fastjson's parseObject returns null for null
        // text, so callers get null when signed out.
        return JSON.parseObject((String) StoreUtils.get(KEY_USER, null), UserBean.class);
    }

    public void saveUserBean(UserBean bean) {
        // Replaces the whole stored user; to change one field, read the bean, change it and save
        // it back.
        StoreUtils.put(KEY_USER, JSON.toJSONString(bean));
    }
}
