package com.valvorix.portfolio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a person would: starts it, waits, and works the radial menu by touch. Each test
 * ends by destroying what it started, as AppCompat would otherwise recreate a previous test's
 * activity when the next one changes the night mode.
 */
@RunWith(RobolectricTestRunner.class)
abstract class AppDriver {

    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void destroyStarted() {
        for (ActivityController<MainActivity> controller : started) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    ActivityController<MainActivity> build() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        started.add(controller);
        return controller;
    }

    /** Starts MainActivity and lets its entrance animations finish. */
    MainActivity start() {
        build().setup();
        idle(1500);
        return current();
    }

    /** The instance now showing; a recreate replaces the one that was started. */
    MainActivity current() {
        return controller().get();
    }

    ActivityController<MainActivity> controller() {
        return started.get(started.size() - 1);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends one touch event to fab_main at the screen centre of the given view. */
    void touchMainFab(MainActivity activity, int action, View at) {
        int[] location = new int[2];
        at.getLocationOnScreen(location);
        float x = location[0] + at.getWidth() / 2f;
        float y = location[1] + at.getHeight() / 2f;
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.findViewById(R.id.fab_main).dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses fab_main, drags onto the button fabId and releases there. */
    Fragment open(MainActivity activity, int fabId) {
        View fabMain = activity.findViewById(R.id.fab_main);
        touchMainFab(activity, MotionEvent.ACTION_DOWN, fabMain);
        idle(400);
        touchMainFab(activity, MotionEvent.ACTION_MOVE, activity.findViewById(fabId));
        idle(200);
        touchMainFab(activity, MotionEvent.ACTION_UP, activity.findViewById(fabId));
        idle(1500);
        return section(activity);
    }

    Fragment section(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
