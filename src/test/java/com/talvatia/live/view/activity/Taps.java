package com.talvatia.live.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubBackend;

import com.talvatia.live.R;
import com.talvatia.live.StartApp;
import com.talvatia.live.TestBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Small steps the course job tests share: taps, opening what the app started, reading screens. */
final class Taps {

    private static final List<ActivityController<?>> shown = new ArrayList<>();
    static StubBackend backend;

    /** A fresh backend, event bus and screen stack. */
    static StubBackend start() throws Exception {
        shown.clear();
        return backend = TestBackend.get();
    }

    /** From the launcher, signs the seeded user in and returns home. */
    static Activity signIn() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = current();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        tap(login, R.id.iv_check);
        ((TextView) login.findViewById(R.id.login_phone)).setText("13800000000");
        ((TextView) login.findViewById(R.id.et_login_psd)).setText("123456");
        // Screens drop taps closer than 500 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(login, R.id.login_user);
        for (int i = 0; i < 10 && !(current() instanceof HomeActivity); i++) settle();
        return current();
    }

    /** Like the system: opens the app's activities started meanwhile, destroys the finished ones. */
    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            // Simulated time moves too, so layout frames and short delays run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("com.talvatia")) {
                open(next);
            }
            for (ActivityController<?> c : new ArrayList<>(shown)) {
                if (c.get().isFinishing()) {
                    shown.remove(c);
                    c.pause().stop().destroy();
                }
            }
        }
    }

    static void tap(View view) throws Exception {
        view.performClick();
        settle();
    }

    static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    static Activity current() {
        return shown.get(shown.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown.add(controller);
        settle();
        return controller.get();
    }

    static <T extends Activity> T open(Class<T> type, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (boolean) (Boolean) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return open(intent);
    }

    /** The newest showing dialog with this text, or null. */
    static Dialog dialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && texts(shown.get(i)).contains(text)) return shown.get(i);
        }
        return null;
    }

    /** Texts of the activity's screen, or of the shown dialog's. */
    static List<String> texts(Activity activity) {
        return StartApp.screenTexts(activity);
    }

    static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Texts of the shown views under root (a pager's pages beside the current one included). */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : textViews(root, new ArrayList<>())) out.add(view.getText().toString());
        return out;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The shown view under root with exactly this text. */
    static TextView find(View root, String text) {
        for (TextView view : textViews(root, new ArrayList<>())) {
            if (view.getText().toString().equals(text)) return view;
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /** The course or lesson names under root. */
    static List<String> names(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : textViews(root, new ArrayList<>())) {
            if (view.getId() == R.id.tv_name) out.add(view.getText().toString());
        }
        return out;
    }

    /** The last value of field the app sent to endpoint. */
    static String sent(String endpoint, String field) {
        List<java.util.Map<String, String>> calls = backend.requests(endpoint);
        return calls.get(calls.size() - 1).get(field);
    }

    /** The list row holding this view. */
    static View row(View view) {
        return view.getParent() instanceof RecyclerView ? view : row((View) view.getParent());
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textViews(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
