/*
 * Builds the intro screen: a profile card that opens the personal section, a theme switch, three
 * social link buttons and a details block that slides in. The switch is set from the current theme
 * before its listener is attached, relabels itself on each change, and hands itself to the host
 * activity for an animated change when it can. Scrolling dims or restores the host's navigation,
 * as on the other pages.
 */
package com.valvorix.portfolio;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.materialswitch.MaterialSwitch;

public class IntroFragment extends Fragment {

    /** Profile pages, also opened from the Contact screen. */
    static final String FACEBOOK_URL = "https://www.facebook.com/portfolio.owner";
    static final String INSTAGRAM_URL = "https://www.instagram.com/portfolio_owner/";
    static final String TWITTER_URL = "http://x.com/portfolio_owner";

    private View glassDetails, profileCard;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        // Target the unified glass details block
        glassDetails = view.findViewById(R.id.glass_details);
        profileCard = view.findViewById(R.id.intro_profile_card);
        scrollView = view.findViewById(R.id.intro_scroll_view);

        // Navigation happens only when the host is MainActivity; under any other host the click
        // does nothing.
        if (profileCard != null) {
            profileCard.setOnClickListener(v -> {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).navigateToSection(R.id.nav_personal);
                }
            });
        }

        MaterialSwitch themeToggle = view.findViewById(R.id.intro_theme_toggle);
        if (themeToggle != null) {
            // The checked state is set before the listener is attached, so this initial setChecked
            // does not start a theme change.
            boolean darkModeOn = ThemeHelper.isDarkMode(requireContext());
            themeToggle.setChecked(darkModeOn);
            applyThemeToggleLabel(themeToggle, darkModeOn);
            themeToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                applyThemeToggleLabel(themeToggle, isChecked);

                // MainActivity receives the switch view and the new state to animate the change.
                // Any other host passes the choice to ThemeHelper.setDarkMode with the application
                // context, then recreates the activity so the new theme applies.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).playThemeTransition(themeToggle, isChecked);
                } else if (getActivity() != null) {
                    ThemeHelper.setDarkMode(requireContext().getApplicationContext(), isChecked);
                    getActivity().recreate();
                }
            });
        }

        // Social links
        view.findViewById(R.id.intro_fb).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL))));
        // Each social button opens its profile link through an ACTION_VIEW intent, leaving the
        // system to choose the app that handles it.
        view.findViewById(R.id.intro_ig).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(INSTAGRAM_URL))));
        view.findViewById(R.id.intro_twitter).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_URL))));

        setupSmartOpacity();

        return view;
    }

    private void setupSmartOpacity() {
        if (scrollView == null) return;
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                if (scrollY <= 0) {
                    activity.setNavOpacity(1.0f); // Peak Top
                } else if (scrollY > oldScrollY) {
                    activity.setNavOpacity(0.3f); // Scrolling Down -> Fade out
                } else if (scrollY < oldScrollY) {
                    activity.setNavOpacity(1.0f); // Scrolling Up -> Pop back in
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyScrollAnimation(glassDetails, 300);
    }

    /**
     * getString needs an attached context, so this returns when the fragment is detached. Text and
     * content description change together, so screen readers announce the same mode the label
     * shows.
     */
    private void applyThemeToggleLabel(MaterialSwitch toggle, boolean darkModeEnabled) {
        if (getContext() == null) return;
        if (darkModeEnabled) {
            toggle.setText(getString(R.string.theme_mode_dark));
            toggle.setContentDescription(getString(R.string.theme_toggle_cd_dark));
        } else {
            toggle.setText(getString(R.string.theme_mode_light));
            toggle.setContentDescription(getString(R.string.theme_toggle_cd_light));
        }
    }

    /**
     * Start values are set before the animators start, so the view stays hidden through the 300 ms
     * start delay. The slide decelerates, while the fade uses the animator's default interpolator.
     */
    private void applyScrollAnimation(View view, int delay) {
        if (view == null) return;
        view.setAlpha(0f);
        view.setTranslationY(100f);
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f);
        slideUp.setDuration(800);
        slideUp.setStartDelay(delay);
        slideUp.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(800);
        fadeIn.setStartDelay(delay);
        slideUp.start();
        fadeIn.start();
    }
}
