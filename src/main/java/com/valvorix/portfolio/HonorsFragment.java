/*
 * Shows an honors page with animated cards and two images that can be previewed by press-and-hold.
 * A long press opens a full-screen dialog of the image, and lifting or cancelling the touch closes
 * it. One field tracks the open dialog, so at most one is kept and onDestroyView can close it.
 * Scrolling dims or restores the host activity's navigation, and a static method supplies
 * experience lines for use elsewhere.
 */
package com.valvorix.portfolio;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class HonorsFragment extends Fragment {

    /**
     * Builds a new array on each call, so a caller that changes its copy affects no other caller.
     */
    public static String[] getResumeExperienceLines() {
        return new String[]{
                "Work Immersion - Professional workplace exposure and tasks",
                "Archery - Athletic discipline, focus, and competitive practice"
        };
    }

    private View header, honorsCard, eligibilityCard;
    private ImageView withHonorImage, itImmersionImage;
    private ScrollView scrollView;
    /**
     * Holds the dialog shown by the current press-and-hold; it is null when none is open.
     */
    private PreviewDialogFragment activePreviewDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_honors, container, false);

        header = view.findViewById(R.id.honors_header);
        honorsCard = view.findViewById(R.id.box_honor_1);
        eligibilityCard = view.findViewById(R.id.box_eligibility);
        scrollView = view.findViewById(R.id.honors_scroll_view);

        withHonorImage = view.findViewById(R.id.image_with_honor);
        itImmersionImage = view.findViewById(R.id.image_it_immersion);

        setupPeekABoo(withHonorImage, R.drawable.honors);
        setupPeekABoo(itImmersionImage, R.drawable.immersion);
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
    public void onDestroyView() {
        // Closes any preview still open as the view goes away, then drops the image references
        // held for that view.
        dismissActivePreviewDialog();
        withHonorImage = null;
        itImmersionImage = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyScrollAnimation(header, 200);
        applyScrollAnimation(honorsCard, 400);
        applyScrollAnimation(eligibilityCard, 600);
    }

    private void applyScrollAnimation(View view, int delay) {
        if (view == null) return;
        view.setAlpha(0f);
        view.setTranslationY(100f);
        view.animate().alpha(1f).translationY(0f).setDuration(800).setStartDelay(delay).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Press-and-hold preview: a long press opens it, and lifting the finger or a cancelled gesture
     * closes it.
     */
    private void setupPeekABoo(View target, int imageResId) {
        if (target == null) return;
        target.setOnLongClickListener(v -> {
            // getChildFragmentManager throws when the fragment is not added, so a late long press
            // is consumed and ignored.
            if (!isAdded()) return true;
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Closes any previous dialog first, so only one dialog is tracked at a time.
            dismissActivePreviewDialog();
            activePreviewDialog = PreviewDialogFragment.newInstance(imageResId);
            activePreviewDialog.show(getChildFragmentManager(), "peek_preview");
            return true;
        });
        // Returns false so that the view still handles the event and long-click detection keeps
        // working; this listener only watches for the end of the gesture.
        target.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                dismissActivePreviewDialog();
            }
            return false;
        });
    }

    /**
     * dismissAllowingStateLoss still works after state has been saved, which can be the case
     * during onDestroyView. Clearing the field makes repeated calls no-ops.
     */
    private void dismissActivePreviewDialog() {
        if (activePreviewDialog != null) activePreviewDialog.dismissAllowingStateLoss();
        activePreviewDialog = null;
    }

    /**
     * The image id is stored under ARG_RES_ID, so a dialog rebuilt by the framework through its
     * no-argument constructor still knows which drawable to show.
     */
    public static class PreviewDialogFragment extends DialogFragment {
        private static final String ARG_RES_ID = "res";
        static PreviewDialogFragment newInstance(int resId) {
            PreviewDialogFragment fragment = new PreviewDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_RES_ID, resId);
            fragment.setArguments(args);
            return fragment;
        }
        @NonNull
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_peek_preview, container, false);
        }
        @Override
        public void onStart() {
            super.onStart();
            // Without a dialog window there is nothing to size, so setup stops here.
            if (getDialog() == null || getDialog().getWindow() == null) return;
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ImageView preview = view.findViewById(R.id.preview_image);
            int res = requireArguments().getInt(ARG_RES_ID);
            preview.setImageResource(res);
        }
    }
}
