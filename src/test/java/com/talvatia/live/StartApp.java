package com.talvatia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.live.network.service.CommonService;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: the app from its launcher against the stub backend, optionally signing in
 * with -Dphone / -Dpassword; prints what the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final List<Activity> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Activity shown = launch(System.getProperty("phone"), System.getProperty("password"));
        System.out.println("==== " + shown.getClass().getSimpleName() + "\n" + String.join("\n", screenTexts(shown)));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("==== dialog\n" + String.join("\n", texts(dialog.getWindow().getDecorView(), new ArrayList<>())));
            }
        }
        System.out.println("==== last toast: " + ShadowToast.getTextOfLatestToast());
        View decor = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screenshot: target/start.png");
    }

    /** Opens the launcher activity (and whatever it opens), signing in first when a phone is given. */
    public static Activity launch(String phone, String password) throws Exception {
        started.clear();
        String host = TestBackend.get().url();
        CommonService.getInstance().WX_SERVER = host + "/sns/";
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (phone != null) {
            Activity login = current();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
            click(login, R.id.iv_check);
            ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
            ((TextView) login.findViewById(R.id.et_login_psd)).setText(password);
            click(login, R.id.login_user);
        }
        return current();
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        started.add(Robolectric.buildActivity(type, intent).setup().get());
        settle();
    }

    private static void click(Activity activity, int id) throws Exception {
        // Screens drop taps closer than 500 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        settle();
    }

    /** Lets backend replies arrive and opens the activities started meanwhile. */
    private static void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
            }
        }
    }

    /** The newest activity still open. */
    public static Activity current() {
        for (int i = started.size() - 1; i > 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return started.get(0);
    }

    public static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> out) {
        // Only what lies on the screen: not hidden, not on a pager's page beside it.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
