/*
 * Runs the app through Taps.launch in Robolectric, signing in only when the phone property is set.
 * It then prints the current activity's visible texts, every still-showing dialog's texts and the
 * latest toast.
 */
package com.talvatia.live;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void start() throws Exception {
        Activity shown = Taps.launch(System.getProperty("phone"), System.getProperty("password"));
        System.out.println("==== " + shown.getClass().getSimpleName() + "\n" + String.join("\n", Taps.texts(shown)));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("==== dialog\n" + String.join("\n", Taps.texts(dialog)));
            }
        }
        System.out.println("==== last toast: " + ShadowToast.getTextOfLatestToast());
        View decor = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode, set on the class, is what lets draw render real pixels into the
        // bitmap.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, whose target folder has to exist for the
        // stream to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screenshot: target/start.png");
    }
}
