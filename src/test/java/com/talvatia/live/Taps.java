package com.talvatia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubBackend;

import com.talvatia.live.network.service.CommonService;
import com.talvatia.live.view.activity.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps the tests share: the app from its launcher, taps, opening what the app started, reading screens. */
public final class Taps {

    /**
     * These are the activities opened so far, newest last; current() returns the last one.
     */
    private static final List<ActivityController<?>> shown = new ArrayList<>();
    public static StubBackend backend;

    /** A fresh backend (WeChat's OAuth on it too), event bus and screen stack. */
    public static StubBackend start() throws Exception {
        shown.clear();
        backend = TestBackend.get();
        // The app's WeChat OAuth calls go to the stub backend under /sns/.
        CommonService.getInstance().WX_SERVER = backend.url() + "/sns/";
        return backend;
    }

    /** Opens the launcher activity (and whatever it opens), signing in first when a phone is given. */
    public static Activity launch(String phone, String password) throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (phone != null) {
            Activity login = current();
            // A fresh launch shows the protocol dialog first, and it has to be agreed to before
            // the login screen takes input.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
            tap(login, R.id.iv_check);
            ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
            ((TextView) login.findViewById(R.id.et_login_psd)).setText(password);
            // Screens drop taps closer than 500 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tap(login, R.id.login_user);
            // Each settle advances about 1.5 s of simulated time, so this waits up to about 15 s.
            // If HomeActivity never comes up, whatever screen is on top is returned.
            for (int i = 0; i < 10 && !(current() instanceof HomeActivity); i++) settle();
        }
        return current();
    }

    /** From the launcher, signs the seeded user in and returns home. */
    public static Activity signIn() throws Exception {
        return launch("13800000000", "123456");
    }

    /** Like the system: opens the app's activities started meanwhile, destroys the finished ones. */
    public static void settle() throws Exception {
        // Each call takes about 0.6 s of real time and 1.5 s of simulated time (30 passes of 20 ms
        // and 50 ms).
        for (int i = 0; i < 30; i++) {
            // The real sleep gives work on other threads time to finish.
            Thread.sleep(20);
            // Simulated time moves too, so layout frames and short delays run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each pass takes only one started intent, so at most 30 activities are opened per
            // settle. Intents for other apps or with no component are dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().startsWith("com.talvatia")) {
                open(next);
            }
            // The list is copied because removing from it, or opening activities, changes it while
            // this loop runs.
            for (ActivityController<?> c : new ArrayList<>(shown)) {
                if (c.get().isFinishing()) {
                    shown.remove(c);
                    c.pause().stop().destroy();
                }
            }
        }
    }

    public static void tap(View view) throws Exception {
        view.performClick();
        settle();
    }

    public static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    public static Activity current() {
        // This throws IndexOutOfBoundsException if nothing has been opened yet.
        return shown.get(shown.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup creates, starts, resumes and shows the activity. The settle below can open further
        // activities, calling back into open.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown.add(controller);
        settle();
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> type, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come in pairs, as in open(X.class, "id", 3, "free", true). An odd count throws. A
        // value that is neither Integer nor Boolean must be a String.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (boolean) (Boolean) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return open(intent);
    }

    /** The newest showing dialog with this text, or null. */
    public static Dialog dialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are searched from newest to oldest.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && texts(shown.get(i)).contains(text)) return shown.get(i);
        }
        return null;
    }

    /** Texts on the activity's screen: not hidden, not on a pager's page beside it. */
    public static List<String> texts(Activity activity) {
        // Unlike texts(View), views that are off screen are skipped, such as a pager's pages
        // beside the current one.
        return onScreen(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Texts of the shown dialog. */
    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Texts of the shown views under root (a pager's pages beside the current one included). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : textViews(root, new ArrayList<>())) out.add(view.getText().toString());
        return out;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The shown view under root with exactly this text. */
    public static TextView find(View root, String text) {
        for (TextView view : textViews(root, new ArrayList<>())) {
            if (view.getText().toString().equals(text)) return view;
        }
        // The failure message lists every text that was found.
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /** The course or lesson names under root. */
    public static List<String> names(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : textViews(root, new ArrayList<>())) {
            // Only TextViews with id tv_name count.
            if (view.getId() == R.id.tv_name) out.add(view.getText().toString());
        }
        return out;
    }

    /** The last value of field the app sent to endpoint. */
    public static String sent(String endpoint, String field) {
        List<java.util.Map<String, String>> calls = backend.requests(endpoint);
        // This fails if the app never called endpoint, and returns null if the last call lacked
        // field.
        return calls.get(calls.size() - 1).get(field);
    }

    /** The list row holding this view. */
    public static View row(View view) {
        // The view must sit inside a RecyclerView; otherwise the climb reaches the window root and
        // the cast fails.
        return view.getParent() instanceof RecyclerView ? view : row((View) view.getParent());
    }

    private static List<String> onScreen(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        // A TextView with text is taken whole; empty TextViews are skipped. EditTexts and Buttons
        // count as TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) onScreen(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        // Visibility is checked at every level, so an invisible or gone parent hides its whole
        // subtree. Off-screen position is not checked.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textViews(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
