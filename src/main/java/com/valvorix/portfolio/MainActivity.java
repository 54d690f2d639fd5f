/*
 * Hosts the portfolio's sections in a fragment container and drives two interactions: a
 * press-and-drag radial menu and animated light/dark theme switching. A press on the main button
 * opens the menu, which dims the screen and fans six sub-buttons over a semicircle. Finger moves
 * track which sub-button is under the finger, and release navigates to its section and closes the
 * menu. playThemeTransition plays a night or sunset scene on a shared overlay, then saves the
 * mode, records a pending overlay fade in ThemeTransitionState and recreates the activity. The new
 * instance's onCreate reads that pending state and fades the matching overlay away. isMenuOpen is
 * shared between the touch listener and the end callbacks of the closing animations.
 */
package com.valvorix.portfolio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {



    // Dark mode: moon pops in, stars twinkle in one after another, dark clouds rise last.
    private static final int DARK_NIGHT_SCENE_MS = 1040;
    /** Light mode: sun swells and clouds rise into place. */
    private static final int LIGHT_SUNSET_SCENE_MS = 1020;
    /**
     * Length of the overlay fade-out that runPostRecreateTransitionIfNeeded starts after the
     * activity has been recreated.
     */
    private static final int FADE_OUT_MS = 520;
    /** Fade-in time of the transition overlay itself. */
    private static final int DARK_OVERLAY_FADE_IN_MS = 300;
    /**
     * Sunset counterpart of the dark fade-in above, used only by playLightModeSunsetTransition.
     */
    private static final int LIGHT_OVERLAY_FADE_IN_MS = 320;

    /**
     * Container of the whole floating nav; setNavOpacity and openMenu change its alpha.
     */
    private View assistiveNavRoot;
    
    private FloatingActionButton fabMain;
    private FloatingActionButton fabHome;
    private FloatingActionButton fabPersonal;
    private FloatingActionButton fabEducation;
    private FloatingActionButton fabGallery;
    private FloatingActionButton fabHonors;
    private FloatingActionButton fabContact;
    
    /**
     * Set true on ACTION_DOWN and false on UP or CANCEL. The 200 ms close animations read it in
     * their end callbacks, after it has already been set false, to decide whether to hide their
     * views.
     */
    private boolean isMenuOpen = false;
    /**
     * The order here fixes each button's angle in openMenu and the hit-test priority in
     * updateHoveredFab, where the first match wins.
     */
    private final List<FloatingActionButton> subFabs = new ArrayList<>();
    
    // State for hover effect
    private FloatingActionButton hoveredFab = null;
    private View navDimOverlay; // Dims the screen while the menu is open

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies is in place before
        // the layout is inflated.
        ThemeHelper.applyFromPreferences(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because it looks up the overlay in the inflated layout;
        // before that the lookup would return null and the pending transition would be dropped.
        runPostRecreateTransitionIfNeeded();

        // A fresh start shows the intro section; on recreation, such as after a theme switch, the
        // fragment manager restores the section that was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new IntroFragment())
                    .commit();
        }

        setupAssistiveNav();
    }

    private void setupAssistiveNav() {
        assistiveNavRoot = findViewById(R.id.assistive_nav_root);
        fabMain = findViewById(R.id.fab_main);
        fabHome = findViewById(R.id.fab_home);
        fabPersonal = findViewById(R.id.fab_personal);
        fabEducation = findViewById(R.id.fab_education);
        fabGallery = findViewById(R.id.fab_gallery);
        fabHonors = findViewById(R.id.fab_honors);
        fabContact = findViewById(R.id.fab_contact);
        navDimOverlay = findViewById(R.id.nav_dim_overlay);
        
        // Clearing first keeps the list at six entries if setup runs again.
        subFabs.clear();
        subFabs.add(fabHome);
        subFabs.add(fabPersonal);
        subFabs.add(fabEducation);
        subFabs.add(fabGallery);
        subFabs.add(fabHonors);
        subFabs.add(fabContact);

        // Pressing opens the menu; dragging onto a sub-button and releasing selects it
        fabMain.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Haptic feedback on press
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    // The menu is opened on touch-down rather than on click, and returning true
                    // keeps the rest of the gesture coming to this listener.
                    openMenu();
                    isMenuOpen = true;
                    return true; // Consume event to capture moves

                case MotionEvent.ACTION_MOVE:
                    if (isMenuOpen) {
                        updateHoveredFab(event.getRawX(), event.getRawY());
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP, so a sub-button under the finger is still selected
                // when the gesture is cancelled.
                case MotionEvent.ACTION_CANCEL:
                    if (isMenuOpen) {
                        if (hoveredFab != null) {
                            handleFabClick(hoveredFab);
                        }
                        // closeMenu starts 200 ms animations whose end callbacks read isMenuOpen;
                        // by then it has been set false below, so the sub-buttons and dim overlay
                        // get hidden.
                        closeMenu();
                        isMenuOpen = false;
                        clearHover();
                    }
                    return true;
            }
            // Other actions, such as extra pointers, are left unconsumed.
            return false;
        });
    }

    /**
     * Holds the last requested target, not the live alpha, so a call during an animation compares
     * against where it is heading.
     */
    private float currentNavAlpha = 1.0f;

    /**
     * Fades the nav toward targetAlpha over 300 ms. A call with the value already requested does
     * nothing; openMenu resets the value to 1.0.
     */
    public void setNavOpacity(float targetAlpha) {
        if (currentNavAlpha == targetAlpha) return; // Optimization: don't restart if already there
        currentNavAlpha = targetAlpha;
        
        if (assistiveNavRoot != null) {
            assistiveNavRoot.animate().alpha(targetAlpha).setDuration(300).start();
        }
    }

    /**
     * Rescans the sub-buttons on every move. Haptics and scale animations run only when the
     * hovered button changes, so moving within one button costs only the hit tests.
     */
    private void updateHoveredFab(float rawX, float rawY) {
        FloatingActionButton previouslyHovered = hoveredFab;
        hoveredFab = null;

        for (FloatingActionButton fab : subFabs) {
            if (isPointInsideView(rawX, rawY, fab)) {
                hoveredFab = fab;
                break;
            }
        }

        if (previouslyHovered != hoveredFab) {
            // Handle state change
            if (previouslyHovered != null) {
                animateFabHover(previouslyHovered, false);
            }
            if (hoveredFab != null) {
                // Haptic feedback on hover change
                hoveredFab.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                animateFabHover(hoveredFab, true);
            }
        }
    }

    private void clearHover() {
        if (hoveredFab != null) {
            animateFabHover(hoveredFab, false);
        }
        hoveredFab = null;
    }

    /**
     * Hovered buttons grow to 1.4 times their size over 150 ms, and released ones return to 1.0.
     */
    private void animateFabHover(FloatingActionButton fab, boolean hovered) {
        float scale = hovered ? 1.4f : 1.0f;
        fab.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }

    /**
     * Raw MotionEvent coordinates and getLocationOnScreen both use screen space. Width and height
     * come from layout and ignore any scale, so a 56 dp button accepts points across 76 dp after
     * the 10 dp padding on each side.
     */
    private boolean isPointInsideView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // Add some padding for easier selection
        int padding = (int) dp(10);

        return (x >= viewX - padding && x <= viewX + view.getWidth() + padding &&
                y >= viewY - padding && y <= viewY + view.getHeight() + padding);
    }

    /**
     * Matches by object identity against the six fields. Each selection builds a new fragment,
     * even when that section is already showing.
     */
    private void handleFabClick(FloatingActionButton fab) {
        if (fab == fabHome) {
            navigateToFragment(new IntroFragment());
        } else if (fab == fabPersonal) {
            navigateToFragment(new PersonalFragment());
        } else if (fab == fabEducation) {
            navigateToFragment(new EducationFragment());
        } else if (fab == fabGallery) {
            navigateToFragment(new GalleryFragment());
        } else if (fab == fabHonors) {
            navigateToFragment(new HonorsFragment());
        } else if (fab == fabContact) {
            navigateToFragment(new ContactFragment());
        }
    }

    /**
     * Maps five menu item ids to sections. Any other id leaves the current fragment in place.
     */
    public void navigateToSection(int itemId) {
        Fragment selectedFragment = null;
        if (itemId == R.id.nav_intro) {
            selectedFragment = new IntroFragment();
        } else if (itemId == R.id.nav_personal) {
            selectedFragment = new PersonalFragment();
        } else if (itemId == R.id.nav_education) {
            selectedFragment = new EducationFragment();
        } else if (itemId == R.id.nav_honors) {
            selectedFragment = new HonorsFragment();
        } else if (itemId == R.id.nav_contact) {
            selectedFragment = new ContactFragment();
        }

        if (selectedFragment != null) {
            navigateToFragment(selectedFragment);
        }
    }

    /**
     * The replace is not added to the back stack, so Back does not step through previously viewed
     * sections.
     */
    private void navigateToFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    private void openMenu() {
        if (assistiveNavRoot != null) {
            // Restores full nav opacity quickly and records 1.0, so a later setNavOpacity(1f) is
            // skipped while other targets still animate.
            assistiveNavRoot.animate().alpha(1.0f).setDuration(100).start();
            currentNavAlpha = 1.0f;
        }
        // Show dim overlay
        navDimOverlay.setVisibility(View.VISIBLE);
        // The fade always starts from 0, even if a close fade is still running, so reopening
        // mid-close snaps the dim away before fading it back in.
        ObjectAnimator overlayFade = ObjectAnimator.ofFloat(navDimOverlay, View.ALPHA, 0f, 1f);
        overlayFade.setDuration(200);
        overlayFade.start();

        // Semicircle radius
        float radius = dp(120);
        
        // Start angle: 180 degrees (Left)
        double startAngle = Math.PI; 
        // Angle step: 36 degrees, so the six buttons span the upper semicircle from left to right
        double angleStep = Math.PI / 5;

        for (int i = 0; i < subFabs.size(); i++) {
            double angle = startAngle + (i * angleStep);
            float tx = (float) (radius * Math.cos(angle));
            // Screen y grows downward, so negative sines place the buttons above the main button.
            // For example, i = 2 gives 252°, so tx ≈ -37 dp and ty ≈ -114 dp; i = 0 gives (-120
            // dp, 0) and i = 5 gives (+120 dp, 0).
            float ty = (float) (radius * Math.sin(angle));
            showFab(subFabs.get(i), tx, ty);
        }
        
        // The 45° turn and 1.2 scale mark the open state; closeMenu reverses both.
        fabMain.animate().rotation(45f).scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
    }

    private void closeMenu() {
        // Hide dim overlay
        ObjectAnimator overlayFade = ObjectAnimator.ofFloat(navDimOverlay, View.ALPHA, 1f, 0f);
        overlayFade.setDuration(200);
        overlayFade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A press during the close has opened the menu again, which keeps the dim shown.
                if (!isMenuOpen) navDimOverlay.setVisibility(View.GONE);
            }
        });
        overlayFade.start();

        for (FloatingActionButton fab : subFabs) {
            hideFab(fab);
        }
        fabMain.animate().rotation(0f).scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    /**
     * Each opening first snaps the button to the centre, hidden and at zero scale. It then flies
     * out over 300 ms, and the overshoot carries it slightly past its target before settling.
     */
    private void showFab(FloatingActionButton fab, float tx, float ty) {
        fab.setVisibility(View.VISIBLE);
        fab.setAlpha(0f);
        fab.setTranslationX(0f);
        fab.setTranslationY(0f);
        fab.setScaleX(0f);
        fab.setScaleY(0f);

        AnimatorSet set = new AnimatorSet();
        // Alpha gives only an end value, so it animates from the 0 set just above.
        set.playTogether(
                ObjectAnimator.ofFloat(fab, View.TRANSLATION_X, tx),
                ObjectAnimator.ofFloat(fab, View.TRANSLATION_Y, ty),
                ObjectAnimator.ofFloat(fab, View.ALPHA, 1f),
                ObjectAnimator.ofFloat(fab, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(fab, View.SCALE_Y, 0f, 1f)
        );
        set.setDuration(300);
        set.setInterpolator(new OvershootInterpolator());
        set.start();
    }

    /**
     * Collapses the button back to the centre. Hiding waits for the end callback so that a quick
     * reopen can keep it shown.
     */
    private void hideFab(FloatingActionButton fab) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(fab, View.TRANSLATION_X, 0f),
                ObjectAnimator.ofFloat(fab, View.TRANSLATION_Y, 0f),
                ObjectAnimator.ofFloat(fab, View.ALPHA, 0f),
                ObjectAnimator.ofFloat(fab, View.SCALE_X, 0f),
                ObjectAnimator.ofFloat(fab, View.SCALE_Y, 0f)
        );
        set.setDuration(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the buttons in the layout between openings; a
                // press during the close has opened the menu again and keeps them shown.
                if (!isMenuOpen) fab.setVisibility(View.INVISIBLE);
            }
        });
        set.start();
    }

    /**
     * Converts density-independent pixels to pixels with the current display density; at density
     * 2.0, dp(120) returns 240.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The overlay drawn at full opacity before recreate() is drawn again, fully opaque, by the new
     * instance, which then fades it out, so the theme change is hidden behind it.
     */
    public void playThemeTransition(View anchor, boolean switchingToDark) {
        FrameLayout overlay = findViewById(R.id.theme_transition_overlay);
        // Without an overlay view or an anchor the scene is skipped. The mode and pending fade are
        // still recorded, so the recreated activity shows the overlay fading out.
        if (overlay == null || anchor == null) {
            ThemeHelper.setDarkMode(getApplicationContext(), switchingToDark);
            if (switchingToDark) {
                ThemeTransitionState.markDarkNightOverlayFade();
            } else {
                ThemeTransitionState.markLightSunsetOverlayFade();
            }
            recreate();
            return;
        }

        // Raises the overlay above the fragment container and the nav so the scene covers
        // everything.
        overlay.bringToFront();

        if (switchingToDark) {
            playDarkModeNightTransition(overlay);
        } else {
            playLightModeSunsetTransition(overlay);
        }
    }

    private void playDarkModeNightTransition(FrameLayout overlay) {
        // Removing leftovers first keeps a repeated switch from stacking a second copy of the
        // inflated scene.
        clearThemeOverlay(overlay);
        overlay.setBackgroundResource(R.drawable.theme_transition_night_gradient);
        LayoutInflater.from(this).inflate(R.layout.theme_transition_night_content, overlay, true);

        ImageView moon = overlay.findViewById(R.id.theme_transition_moon);
        // Only direct children of the overlay are searched, in child order, so stars and clouds
        // must sit at the top level of the inflated layout.
        List<View> stars = collectTaggedViews(overlay, "transition_star");
        List<View> darkClouds = collectTaggedViews(overlay, "transition_cloud_dark");

        // Starting values are set before posting, so the first drawn frame already shows the
        // overlay transparent and its parts hidden.
        overlay.setVisibility(View.VISIBLE);
        overlay.setAlpha(0f);
        if (moon != null) {
            moon.setScaleX(0f);
            moon.setScaleY(0f);
        }
        for (int i = 0; i < stars.size(); i++) {
            View s = stars.get(i);
            s.setAlpha(0f);
            s.setScaleX(0.2f);
            s.setScaleY(0.2f);
        }
        for (int i = 0; i < darkClouds.size(); i++) {
            View c = darkClouds.get(i);
            c.setAlpha(0f);
            // Starting drops cycle every five clouds: cloud 0 starts 36 dp low, cloud 4 starts 76
            // dp low and cloud 5 starts 36 dp low again.
            c.setTranslationY(dp(36f + (i % 5) * 10f));
        }

        // Posting waits for layout, so the moon has a real width and height for a centred pivot.
        // The isFinishing check skips the scene if the activity is closing.
        overlay.post(() -> {
            if (isFinishing()) return;

            if (moon != null) {
                moon.setPivotX(moon.getWidth() / 2f);
                moon.setPivotY(moon.getHeight() / 2f);
            }

            ObjectAnimator curtain = ObjectAnimator.ofFloat(overlay, View.ALPHA, 0f, 1f);
            curtain.setDuration(DARK_OVERLAY_FADE_IN_MS);
            curtain.setInterpolator(new PathInterpolator(0.2f, 0f, 0.2f, 1f));

            List<Animator> parallel = new ArrayList<>();
            parallel.add(curtain);

            if (moon != null) {
                ObjectAnimator mx = ObjectAnimator.ofFloat(moon, View.SCALE_X, 0f, 1f);
                ObjectAnimator my = ObjectAnimator.ofFloat(moon, View.SCALE_Y, 0f, 1f);
                AnimatorSet moonPop = new AnimatorSet();
                moonPop.playTogether(mx, my);
                moonPop.setDuration(580);
                moonPop.setStartDelay(70);
                moonPop.setInterpolator(new OvershootInterpolator(1.22f));
                parallel.add(moonPop);
            }

            if (!stars.isEmpty()) {
                List<Animator> starParts = new ArrayList<>();
                for (int i = 0; i < stars.size(); i++) {
                    View st = stars.get(i);
                    ObjectAnimator sa = ObjectAnimator.ofFloat(st, View.ALPHA, 0f, 1f);
                    ObjectAnimator ssx = ObjectAnimator.ofFloat(st, View.SCALE_X, 0.2f, 1f);
                    ObjectAnimator ssy = ObjectAnimator.ofFloat(st, View.SCALE_Y, 0.2f, 1f);
                    AnimatorSet tw = new AnimatorSet();
                    tw.playTogether(sa, ssx, ssy);
                    // Durations cycle through 380, 405, 430 and 455 ms; delays step 36 ms from 90,
                    // so star 5 starts at 270 ms.
                    tw.setDuration(380 + (i % 4) * 25);
                    tw.setStartDelay(90 + i * 36);
                    tw.setInterpolator(new PathInterpolator(0.15f, 0.85f, 0.2f, 1f));
                    starParts.add(tw);
                }
                AnimatorSet starsTogether = new AnimatorSet();
                starsTogether.playTogether(starParts.toArray(new Animator[0]));
                parallel.add(starsTogether);
            }

            if (!darkClouds.isEmpty()) {
                List<Animator> cloudParts = new ArrayList<>();
                for (int i = 0; i < darkClouds.size(); i++) {
                    View c = darkClouds.get(i);
                    // Reads back the drop set before posting, so each cloud rises from its own
                    // offset to 0.
                    float startY = c.getTranslationY();
                    ObjectAnimator ca = ObjectAnimator.ofFloat(c, View.ALPHA, 0f, 1f);
                    ObjectAnimator cy = ObjectAnimator.ofFloat(c, View.TRANSLATION_Y, startY, 0f);
                    AnimatorSet pair = new AnimatorSet();
                    pair.playTogether(ca, cy);
                    pair.setDuration(430 + (i % 3) * 35);
                    // Cloud 5, for example, waits 365 ms and runs 430 + 70 = 500 ms, ending at 865
                    // ms, inside the 1040 ms scene timer.
                    pair.setStartDelay(140 + i * 45);
                    pair.setInterpolator(new PathInterpolator(0.2f, 0.8f, 0.2f, 1f));
                    cloudParts.add(pair);
                }
                AnimatorSet cloudsTogether = new AnimatorSet();
                cloudsTogether.playTogether(cloudParts.toArray(new Animator[0]));
                parallel.add(cloudsTogether);
            }

            AnimatorSet root = new AnimatorSet();
            root.playTogether(parallel.toArray(new Animator[0]));
            // A timer of the scene's length plays beside the parts, which keep their own durations;
            // onAnimationEnd on this set fires only after it and every part, including the last
            // staggered cloud, have ended.
            root.play(ValueAnimator.ofFloat(0f, 1f).setDuration(DARK_NIGHT_SCENE_MS));
            root.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Saving the mode and the pending fade must happen before recreate(), because
                    // the new instance reads the pending fade in onCreate.
                    if (isFinishing()) return;
                    ThemeHelper.setDarkMode(getApplicationContext(), true);
                    ThemeTransitionState.markDarkNightOverlayFade();
                    recreate();
                }
            });
            root.start();
        });
    }

    private void playLightModeSunsetTransition(FrameLayout overlay) {
        clearThemeOverlay(overlay);
        overlay.setBackgroundResource(R.drawable.theme_transition_sunset_gradient);
        LayoutInflater.from(this).inflate(R.layout.theme_transition_sunset_content, overlay, true);

        ImageView sun = overlay.findViewById(R.id.theme_transition_sun);
        // The tag is compared exactly, so views tagged for dark clouds are not collected here.
        List<View> cloudViews = collectTaggedViews(overlay, "transition_cloud");

        overlay.setVisibility(View.VISIBLE);
        overlay.setAlpha(0f);
        if (sun != null) {
            sun.setScaleX(0f);
            sun.setScaleY(0f);
        }
        for (int i = 0; i < cloudViews.size(); i++) {
            View c = cloudViews.get(i);
            c.setAlpha(0f);
            // Sunset clouds start lower than night clouds: 40 dp for cloud 0, up to 80 dp for
            // cloud 4, then the cycle repeats.
            c.setTranslationY(dp(40f + (i % 5) * 10f));
        }

        overlay.post(() -> {
            if (isFinishing()) return;

            if (sun != null) {
                sun.setPivotX(sun.getWidth() / 2f);
                sun.setPivotY(sun.getHeight() / 2f);
            }

            ObjectAnimator curtain = ObjectAnimator.ofFloat(overlay, View.ALPHA, 0f, 1f);
            curtain.setDuration(LIGHT_OVERLAY_FADE_IN_MS);
            curtain.setInterpolator(new PathInterpolator(0.2f, 0f, 0.2f, 1f));

            List<Animator> parallel = new ArrayList<>();
            parallel.add(curtain);

            if (sun != null) {
                ObjectAnimator sx = ObjectAnimator.ofFloat(sun, View.SCALE_X, 0f, 1f);
                ObjectAnimator sy = ObjectAnimator.ofFloat(sun, View.SCALE_Y, 0f, 1f);
                AnimatorSet sunPop = new AnimatorSet();
                sunPop.playTogether(sx, sy);
                sunPop.setDuration(560);
                sunPop.setStartDelay(80);
                sunPop.setInterpolator(new OvershootInterpolator(1.28f));
                parallel.add(sunPop);
            }

            if (!cloudViews.isEmpty()) {
                List<Animator> cloudAnimParts = new ArrayList<>();
                for (int i = 0; i < cloudViews.size(); i++) {
                    View c = cloudViews.get(i);
                    float startY = c.getTranslationY();
                    ObjectAnimator ca = ObjectAnimator.ofFloat(c, View.ALPHA, 0f, 1f);
                    ObjectAnimator cy = ObjectAnimator.ofFloat(c, View.TRANSLATION_Y, startY, 0f);
                    AnimatorSet pair = new AnimatorSet();
                    pair.playTogether(ca, cy);
                    pair.setDuration(420 + (i % 3) * 40);
                    // Delays step 48 ms from 160 and durations cycle through 420, 460 and 500 ms;
                    // cloud 3, for example, runs from 304 ms to 724 ms.
                    pair.setStartDelay(160 + i * 48);
                    pair.setInterpolator(new PathInterpolator(0.2f, 0.8f, 0.2f, 1f));
                    cloudAnimParts.add(pair);
                }
                AnimatorSet cloudsTogether = new AnimatorSet();
                cloudsTogether.playTogether(cloudAnimParts.toArray(new Animator[0]));
                parallel.add(cloudsTogether);
            }

            AnimatorSet root = new AnimatorSet();
            root.playTogether(parallel.toArray(new Animator[0]));
            // The timer holds the scene until 1020 ms even when every part has finished earlier.
            root.play(ValueAnimator.ofFloat(0f, 1f).setDuration(LIGHT_SUNSET_SCENE_MS));
            root.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isFinishing()) return;
                    ThemeHelper.setDarkMode(getApplicationContext(), false);
                    ThemeTransitionState.markLightSunsetOverlayFade();
                    recreate();
                }
            });
            root.start();
        });
    }

    private void runPostRecreateTransitionIfNeeded() {
        // Returns at once when nothing is pending, so ordinary launches never touch the overlay.
        ThemeTransitionState.PendingPostTransition pending = ThemeTransitionState.consumePending();
        if (pending == ThemeTransitionState.PendingPostTransition.NONE) {
            return;
        }

        FrameLayout overlay = findViewById(R.id.theme_transition_overlay);
        if (overlay == null) {
            return;
        }

        // A solid colour recorded by ThemeTransitionState covers the screen at full opacity and is
        // then faded out.
        if (pending == ThemeTransitionState.PendingPostTransition.SOLID_CURTAIN) {
            int color = ThemeTransitionState.getSolidCurtainColor();
            clearThemeOverlay(overlay);
            overlay.setBackgroundColor(color);
            overlay.setVisibility(View.VISIBLE);
            overlay.setAlpha(1f);
            overlay.bringToFront();
            fadeOutOverlay(overlay);
            return;
        }

        // The scene is rebuilt at full opacity with its parts at their layout defaults, matching
        // the last frame drawn before recreation, and then faded out.
        if (pending == ThemeTransitionState.PendingPostTransition.LIGHT_SUNSET_OVERLAY) {
            clearThemeOverlay(overlay);
            overlay.setBackgroundResource(R.drawable.theme_transition_sunset_gradient);
            LayoutInflater.from(this).inflate(R.layout.theme_transition_sunset_content, overlay, true);
            overlay.setVisibility(View.VISIBLE);
            overlay.setAlpha(1f);
            overlay.bringToFront();
            fadeOutOverlay(overlay);
            return;
        }

        if (pending == ThemeTransitionState.PendingPostTransition.DARK_NIGHT_OVERLAY) {
            clearThemeOverlay(overlay);
            overlay.setBackgroundResource(R.drawable.theme_transition_night_gradient);
            LayoutInflater.from(this).inflate(R.layout.theme_transition_night_content, overlay, true);
            overlay.setVisibility(View.VISIBLE);
            overlay.setAlpha(1f);
            overlay.bringToFront();
            fadeOutOverlay(overlay);
        }
    }

    /**
     * Posting lets the overlay be drawn once at full opacity before the fade begins.
     */
    private void fadeOutOverlay(FrameLayout overlay) {
        overlay.post(() -> {
            if (isFinishing()) return;
            overlay.animate()
                    .alpha(0f)
                    .setDuration(FADE_OUT_MS)
                    .setInterpolator(new PathInterpolator(0f, 0f, 0.2f, 1f))
                    .withEndAction(() -> {
                        // Afterwards the overlay is left empty, GONE and at alpha 1, ready for the
                        // next scene or curtain.
                        clearThemeOverlay(overlay);
                        overlay.setVisibility(View.GONE);
                        overlay.setAlpha(1f);
                    });
        });
    }

    /**
     * Clears both inflated children and the background, since each scene sets its own gradient and
     * the curtain sets a plain colour.
     */
    private void clearThemeOverlay(FrameLayout overlay) {
        overlay.removeAllViews();
        overlay.setBackground(null);
    }

    /**
     * Children with no tag are skipped, because equals returns false for null. An overlay with no
     * matching children yields an empty list, which the scene code then skips.
     */
    private static List<View> collectTaggedViews(FrameLayout overlay, String tag) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View child = overlay.getChildAt(i);
            if (tag.equals(child.getTag())) {
                out.add(child);
            }
        }
        return out;
    }
}
