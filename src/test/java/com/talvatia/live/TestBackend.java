package com.talvatia.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;

import butterknife.internal.DebouncingOnClickListener;

import com.alipay.sdk.app.PayTask;
import com.talvatia.live.utils.Utils;
import com.tencent.imsdk.v2.IMServer;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

/** The stub backend shared by the tests of this JVM (CommonService keeps its first host). */
public final class TestBackend {

    /**
     * Started once per JVM and kept across tests; only its data is reset between them.
     */
    private static StubBackend backend;

    /**
     * Starts the backend once, points mapi.host at it and resets it to its seed; also puts back the
     * statics that outlive a test's application, so no earlier test reaches into this one.
     */
    public static StubBackend get() throws Exception {
        if (backend == null) {
            backend = StubBackend.start("stubs/backend/seed.json", 0);
            // Set only on the first start, since CommonService keeps the first host it sees.
            System.setProperty("mapi.host", backend.url());
        }
        // Runs on every call, so each test starts from the seed even though the server does not
        // restart.
        backend.reset();
        // Screens of earlier tests are never destroyed and would still hear this test's events.
        setStatic(EventBus.class, "defaultInstance", null);
        // Tap guards: the last tap time (each test's clock starts again) and ButterKnife's lock,
        // freed by a main-looper task that a test's end may drop.
        setStatic(Utils.class, "lastClickTime", 0L);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(PushAgent.class, "instance", null);
        IMServer.reset();
        PayTask.answerPaidForTests(false);
        return backend;
    }

    /**
     * The value must fit the field's type after unboxing: 0L fits a long field only.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, where Rx results arrive from the io thread, until done (at most 10 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms is the 10 s cap; it returns quietly when time runs out, so callers
        // assert afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
