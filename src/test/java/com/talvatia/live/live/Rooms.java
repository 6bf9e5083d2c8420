package com.talvatia.live.live;

import static com.talvatia.live.view.activity.user.UserFlow.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.live.R;
import com.talvatia.live.Taps;
import com.talvatia.live.TestBackend;
import com.talvatia.live.adapter.BaseListAdapter;
import com.talvatia.live.dto.LiveInfoBean;
import com.talvatia.live.view.activity.LiveActivity;
import com.talvatia.live.view.fragment.LiveInnerFragment;
import com.tencent.imsdk.v2.IMServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the live tests: sign in, open a live room from the home 直播 lists. */
final class Rooms {

    /**
     * Every room built through show, so close can destroy the ones a test left open.
     */
    private static final List<ActivityController<LiveActivity>> opened = new ArrayList<>();

    /** Signed in on home, with the IM server, the pay app and the tap clock back to their start. */
    static Activity home() throws Exception {
        Activity home = Taps.signIn();
        home.findViewById(R.id.tv_tab_live).performClick();
        // Waits until all three 直播 tabs, types 0 to 2, have rows. A tab fragment or view that is
        // not there yet throws a RuntimeException, which counts as not ready.
        TestBackend.await(() -> {
            try {
                return !rows(tab(home, 0)).isEmpty() && !rows(tab(home, 1)).isEmpty() && !rows(tab(home, 2)).isEmpty();
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        return home;
    }

    /**
     * Finds the tab by its TYPE argument, not its position. Throws if no tab of that type is
     * attached yet.
     */
    static LiveInnerFragment tab(Activity home, int type) {
        return (LiveInnerFragment) ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof LiveInnerFragment && f.getArguments().getInt(LiveInnerFragment.TYPE) == type)
                .findFirst().get();
    }

    @SuppressWarnings("unchecked")
    static List<LiveInfoBean> rows(LiveInnerFragment f) {
        return ((BaseListAdapter<LiveInfoBean>) ((RecyclerView) f.getView().findViewById(R.id.mRecyclerView)).getAdapter()).getData();
    }

    /** Taps the row of the live in the tab and returns the intent it starts. */
    static Intent tapRow(Activity home, int type, int liveId) {
        LiveInnerFragment f = tab(home, type);
        RecyclerView list = f.getView().findViewById(R.id.mRecyclerView);
        // The list is measured and laid out at 1080 by 5000 so its rows exist as children. Child
        // index matches row index only while every row up to the wanted one fits in those 5000 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Runs past the end and throws if liveId is not in the tab.
        int row = 0;
        while (rows(f).get(row).getId() != liveId) row++;
        list.getChildAt(row).performClick();
        // Null if the tap started no screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Signs in, opens the room from its list row and waits for its info and the sign. */
    static ActivityController<LiveActivity> open(int type, int liveId) throws Exception {
        Activity home = home();
        // The room's IM group, made by the backend when the live was set up.
        IMServer.createGroup(String.valueOf(liveId));
        return show(tapRow(home, type, liveId));
    }

    static ActivityController<LiveActivity> show(Intent intent) throws Exception {
        return show(intent, true);
    }

    static ActivityController<LiveActivity> show(Intent intent, boolean loads) throws Exception {
        ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        // Recorded before the wait, so close still destroys the room if the wait fails.
        opened.add(room);
        // Loaded: the live's info and the user's sign, which entering the room takes.
        TestBackend.await(() -> loads ? text(room.get(), R.id.tv_live_name).length() > 0
                && ReflectionHelpers.getField(room.get(), "mUserSig") != null : room.get().isFinishing());
        idle();
        return room;
    }

    /** Closes the rooms a test left open: their player's timer thread would act in later tests. */
    static void close() {
        for (ActivityController<LiveActivity> room : opened) {
            // Rooms that are already destroyed are skipped.
            if (!room.get().isDestroyed()) room.pause().stop().destroy();
        }
        // Cleared so a later test does not touch these controllers again.
        opened.clear();
        idle();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
