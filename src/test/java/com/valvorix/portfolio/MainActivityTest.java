/*
 * Tests MainActivity's theme at start-up and its radial menu. The menu is driven only by touches
 * sent to fab_main: pressing spreads the six sub-buttons in an arc, moving over one enlarges it,
 * lifting over it opens its section, and lifting anywhere else just closes the menu.
 */
package com.valvorix.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppDriver {

    /**
     * Listed left to right, the order the arc must show; the sections array below pairs with it by
     * index.
     */
    private static final int[] SUB_FABS = {R.id.fab_home, R.id.fab_personal, R.id.fab_education,
            R.id.fab_gallery, R.id.fab_honors, R.id.fab_contact};

    @Test
    public void startAppliesStoredThemeAndShowsIntroWithNavButton() {
        ThemeHelper.setDarkMode(RuntimeEnvironment.getApplication(), true);
        // The preference says dark while AppCompat says light, so a dark configuration after start
        // shows that the stored preference wins.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        MainActivity activity = start();

        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(section(activity) instanceof IntroFragment);
        assertTrue(activity.findViewById(R.id.fab_main).isShown());
    }

    @Test
    public void pressDragAndReleaseOpensEachSection() {
        MainActivity activity = start();
        View dim = activity.findViewById(R.id.nav_dim_overlay);
        View fabMain = activity.findViewById(R.id.fab_main);

        touchMainFab(activity, MotionEvent.ACTION_DOWN, fabMain);
        idle(400);
        assertEquals(View.VISIBLE, dim.getVisibility());
        // Starts below any real value, so the first button always passes the left-to-right check.
        float lastX = -Float.MAX_VALUE;
        for (int id : SUB_FABS) {
            View fab = activity.findViewById(id);
            assertTrue(fab.isShown());
            // Negative Y is up on screen, so each button must sit level with or above fab_main,
            // within half a pixel.
            assertTrue("upper semicircle", fab.getTranslationY() <= 0.5f);
            assertTrue("left to right", fab.getTranslationX() > lastX);
            lastX = fab.getTranslationX();
        }
        View education = activity.findViewById(R.id.fab_education);
        touchMainFab(activity, MotionEvent.ACTION_MOVE, education);
        idle(200);
        // Hovering over a button scales it to 1.4 times its size.
        assertEquals(1.4f, education.getScaleX(), 0.01f);
        touchMainFab(activity, MotionEvent.ACTION_UP, education);
        idle(400);
        assertTrue(section(activity) instanceof EducationFragment);
        assertEquals(View.GONE, dim.getVisibility());
        // After release the sub-buttons are INVISIBLE and keep their space, while the dim overlay
        // is GONE.
        assertEquals(View.INVISIBLE, education.getVisibility());

        Class<?>[] sections = {IntroFragment.class, PersonalFragment.class, EducationFragment.class,
                GalleryFragment.class, HonorsFragment.class, ContactFragment.class};
        // Each open returns the fragment in the container, so this checks that the button at index
        // i leads to the section class at the same index.
        for (int i = 0; i < SUB_FABS.length; i++) {
            assertEquals(sections[i], open(activity, SUB_FABS[i]).getClass());
        }
    }

    @Test
    public void releasingAwayFromEveryButtonOnlyClosesTheMenu() {
        MainActivity activity = start();
        View fabMain = activity.findViewById(R.id.fab_main);

        touchMainFab(activity, MotionEvent.ACTION_DOWN, fabMain);
        idle(400);
        // The move stays on fab_main itself, over no sub-button, so the release selects nothing.
        touchMainFab(activity, MotionEvent.ACTION_MOVE, fabMain);
        touchMainFab(activity, MotionEvent.ACTION_UP, fabMain);
        idle(400);

        assertTrue(section(activity) instanceof IntroFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.nav_dim_overlay).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fab_home).getVisibility());
    }
}
