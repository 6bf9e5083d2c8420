/*
 * Plays one short sound through a shared SoundPool. The pool and the id map are built once when
 * the class loads. The first getInstance loads R.raw.tone under key 1, and play sounds it.
 */
package com.talvatia.live.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.talvatia.live.MyApplication;
import com.talvatia.live.R;

import java.util.HashMap;

public class SoundUtils {
    public static SoundPool soundpool = null;
    private static SoundUtils instance;
    public static HashMap<Integer, Integer> soundmap = null;
    private Context mContext;
    private static AudioAttributes attr;

    public static SoundUtils getInstance() {
        if (instance == null) {
            instance = new SoundUtils();
        }
        return instance;
    }

    static {
        // API 21 and later use the builder with game-usage attributes, and older devices use the
        // legacy constructor; both allow 10 streams at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundpool = new SoundPool.Builder()
                    .setAudioAttributes(attr)
                    .setMaxStreams(10)
                    .build();
        } else {
            soundpool = new SoundPool(10, AudioManager.STREAM_MUSIC,
                    8);
        }
        soundmap = new HashMap<>();
    }

    private SoundUtils() {
        // Uses the application context, so the long-lived singleton holds no Activity.
        mContext = MyApplication.getApplication();
        // play() plays sound 1: a placeholder tone
        soundmap.put(1, soundpool.load(mContext, R.raw.tone, 1));
    }

    public void play() {
        // Full left and right volume, priority 0, no loop and normal rate. Loading is
        // asynchronous, so a call right after the first getInstance can be silent.
        soundpool.play(soundmap.get(1), 1, 1, 0, 0, 1);
    }
}
