/*
 * Covers the intro screen's profile card, one social link, the theme switch, and the backdrop
 * shown when the activity is rebuilt after a theme change. The switch test follows the full cycle:
 * a click plays an overlay scene, the stored preference and AppCompat's default night mode change,
 * the activity is recreated, and the test reads the new instance through current() before toggling
 * back. Overlay content is checked by view id and by the string tags on the overlay's direct
 * children.
 */
package com.valvorix.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class IntroFragmentTest extends AppDriver {

    @Test
    public void profileCardOpensPersonal() {
        MainActivity activity = start();
        activity.findViewById(R.id.intro_profile_card).performClick();
        // The short idle lets the fragment replacement commit before the container is read.
        idle(100);
        assertTrue(section(activity) instanceof PersonalFragment);
    }

    @Test
    public void socialLinkOpensItsPage() {
        MainActivity activity = start();
        activity.findViewById(R.id.intro_ig).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(IntroFragment.INSTAGRAM_URL, intent.getDataString());
    }

    @Test
    public void switchPlaysNightSceneToDarkModeAndSunsetSceneBack() {
        MainActivity activity = start();
        MaterialSwitch toggle = activity.findViewById(R.id.intro_theme_toggle);
        assertEquals("Light mode", toggle.getText().toString());

        toggle.performClick();
        // 500 ms in, the night scene is still playing: the overlay is visible with a moon, stars
        // and dark clouds.
        idle(500);
        ViewGroup overlay = activity.findViewById(R.id.theme_transition_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.findViewById(R.id.theme_transition_moon));
        assertTrue(countTagged(overlay, "transition_star") > 0);
        assertTrue(countTagged(overlay, "transition_cloud_dark") > 0);
        // After 1500 ms in total, the scene has ended and the theme change has been applied.
        idle(1000);
        assertTrue(ThemeHelper.isDarkMode(RuntimeEnvironment.getApplication()));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Recreation replaces the activity, so the old reference and its views are stale; the
        // switch is looked up again on the new instance.
        activity = current();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(section(activity) instanceof IntroFragment);
        toggle = activity.findViewById(R.id.intro_theme_toggle);
        assertTrue(toggle.isChecked());
        // The label follows the mode and reads "Dark mode" once the switch is checked.
        assertEquals("Dark mode", toggle.getText().toString());

        toggle.performClick();
        idle(500);
        overlay = activity.findViewById(R.id.theme_transition_overlay);
        // Going back to light plays the sunset scene instead: a sun and clouds tagged
        // "transition_cloud".
        assertNotNull(overlay.findViewById(R.id.theme_transition_sun));
        assertTrue(countTagged(overlay, "transition_cloud") > 0);
        idle(1000);
        assertFalse(ThemeHelper.isDarkMode(RuntimeEnvironment.getApplication()));
        assertEquals(Configuration.UI_MODE_NIGHT_NO,
                current().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void recreatedScreenOpensUnderTheBackdropAndFadesItOut() {
        // Marked before create(), so the new activity is built with the overlay already showing,
        // fully opaque and holding the moon.
        ThemeTransitionState.markDarkNightOverlayFade();
        ActivityController<MainActivity> controller = build().create();
        ViewGroup overlay = controller.get().findViewById(R.id.theme_transition_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0f);
        assertNotNull(overlay.findViewById(R.id.theme_transition_moon));

        // Showing the window runs its first frames, and Robolectric plays the fade through.
        controller.start().resume().visible();
        // Once the fade is done, the overlay is hidden and emptied of its scene views.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());
    }

    private static int countTagged(ViewGroup overlay, String tag) {
        int count = 0;
        for (int i = 0; i < overlay.getChildCount(); i++) {
            // Counts direct children only; a tagged view nested deeper is not counted.
            if (tag.equals(overlay.getChildAt(i).getTag())) count++;
        }
        return count;
    }
}
