/*
 * Sets up process-wide state when the app starts. It keeps the most recently created or resumed
 * activity in a static field for code that has no Context, initialises MMKV, the network host and
 * push pre-initialisation, and fully starts push only when the stored protocol flag is true.
 */
package com.talvatia.live;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.push.PushHelper;
import com.tencent.mmkv.MMKV;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getApplication returns null to any code that runs before it.
     */
    private static MyApplication sApplication;
    /**
     * Static reference to the current activity, kept up to date by the lifecycle callbacks
     * registered in onCreate.
     */
    private static Activity sCurrentActivity;

    public static Application getApplication() {
        return sApplication;
    }

    /** The resumed activity, for code without a Context of its own (dialogs, keyboard). */
    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    static {
        // The layouts name no header or footer: without these, pull to refresh and load more do nothing.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so getApplication is non-null for all code that runs after this
        // point.
        sApplication = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on creation as well as on resume, so a new activity is reachable even before
                // it reaches onResume.
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the stored one, so destroying
                // an older activity under a newer one keeps the newer reference; otherwise the
                // field stays null until another activity is created or resumed.
                if (sCurrentActivity == activity) sCurrentActivity = null;
            }
        });
        // MMKV needs initialize before any MMKV instance is opened, so it runs ahead of the
        // network and push setup.
        MMKV.initialize(this);
        // Picks the host for the "release" flavor; NetworkMaster.getHostUrl returns it unless the
        // mapi.host system property overrides it.
        NetworkMaster.init(this, "release");
        PushHelper.preInit(this);
        // Before the protocol is accepted LoginActivity starts push; after that every start does.
        if (getSharedPreferences("spname", MODE_PRIVATE).getBoolean("isCheckedProtocol", false)) {
            PushHelper.init(this);
        }
    }
}
