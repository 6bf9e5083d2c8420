package com.talvatia.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;

import java.util.function.BooleanSupplier;

/** The stub backend shared by the tests of this JVM (CommonService keeps its first host). */
public final class TestBackend {

    private static StubBackend backend;

    /** Starts the backend once, points mapi.host at it and resets it to its seed. */
    public static StubBackend get() throws Exception {
        if (backend == null) {
            backend = StubBackend.start("stubs/backend/seed.json", 0);
            System.setProperty("mapi.host", backend.url());
        }
        backend.reset();
        return backend;
    }

    /** Runs the main looper, where Rx results arrive from the io thread, until done (at most 10 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
