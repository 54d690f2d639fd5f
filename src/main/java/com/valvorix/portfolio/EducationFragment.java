/*
 * Builds the education screen: onCreateView caches the header, the three school boxes and the
 * scroll view, wires a hold-to-preview on each school image and the scroll listener, and
 * onViewCreated then starts the staggered entrance. The preview reuses
 * HonorsFragment.PreviewDialogFragment and shows it on this fragment's child fragment manager
 * under the tag "peek_preview". Only one preview is tracked at a time, in activePreviewDialog. A
 * new long press, a finger lift, a cancelled touch and onDestroyView each dismiss it through
 * dismissActivePreviewDialog.
 */
package com.valvorix.portfolio;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Education screen: one box per school level, each image previewed full screen while it is held,
 * plus staggered entrance and scroll-driven nav opacity.
 */
public class EducationFragment extends Fragment {

    private View header, elementaryBox, secondaryBox, tertiaryBox;
    private ScrollView scrollView;
    /**
     * The preview now showing, or null; only the long-press handler sets it, and
     * dismissActivePreviewDialog clears it.
     */
    private HonorsFragment.PreviewDialogFragment activePreviewDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_education, container, false);

        header = view.findViewById(R.id.edu_header);
        elementaryBox = view.findViewById(R.id.box_elementary);
        secondaryBox = view.findViewById(R.id.box_secondary);
        tertiaryBox = view.findViewById(R.id.box_tertiary);
        scrollView = view.findViewById(R.id.education_scroll_view);

        // setupPeekPreview calls methods on the view it is given, so each of these image ids must
        // exist in the layout or this throws a NullPointerException.
        setupPeekPreview(view.findViewById(R.id.img_elementary), R.drawable.nsc);
        setupPeekPreview(view.findViewById(R.id.img_secondary), R.drawable.nnhs);
        setupPeekPreview(view.findViewById(R.id.img_tertiary), R.drawable.isucc);
        setupSmartOpacity();

        return view;
    }

    /**
     * At the top or scrolling up the nav is opaque, scrolling down dims it to 0.3, and an unchanged
     * scrollY changes nothing.
     */
    private void setupSmartOpacity() {
        if (scrollView == null) return;
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                // The top check comes first, so scrolling back to 0 restores full opacity even
                // when the step before was downward.
                if (scrollY <= 0) {
                    activity.setNavOpacity(1.0f);
                } else if (scrollY > oldScrollY) {
                    activity.setNavOpacity(0.3f);
                } else if (scrollY < oldScrollY) {
                    activity.setNavOpacity(1.0f);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Steps of 200 ms: the header at 200, then elementary, secondary and tertiary at 400, 600
        // and 800 ms; with 800 ms each, the last one ends at 1600 ms.
        applyScrollAnimation(header, 200);
        applyScrollAnimation(elementaryBox, 400);
        applyScrollAnimation(secondaryBox, 600);
        applyScrollAnimation(tertiaryBox, 800);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super so that a preview still open from a hold does not outlive the
        // view that opened it.
        dismissActivePreviewDialog();
        super.onDestroyView();
    }

    private void applyScrollAnimation(View view, int delay) {
        if (view == null) return;
        view.setAlpha(0f);
        view.setTranslationY(100f);
        view.animate().alpha(1f).translationY(0f).setDuration(800).setStartDelay(delay).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Holding the image shows Honors' full-screen preview and lifting the finger, or a cancelled
     * touch, closes it. The touch listener returns false so long-click detection still runs.
     */
    private void setupPeekPreview(View target, int imageResId) {
        target.setOnLongClickListener(v -> {
            // isAdded guards getChildFragmentManager, which throws on a fragment that is not
            // attached; returning true still consumes the long click.
            if (!isAdded()) return true;
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Closes any earlier preview first, so a second long press never leaves two dialogs
            // with the same tag.
            dismissActivePreviewDialog();
            activePreviewDialog = HonorsFragment.PreviewDialogFragment.newInstance(imageResId);
            activePreviewDialog.show(getChildFragmentManager(), "peek_preview");
            return true;
        });
        target.setOnTouchListener((v, event) -> {
            // Only the end of the gesture matters here; down and move events pass through
            // untouched.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                dismissActivePreviewDialog();
            }
            return false;
        });
    }

    private void dismissActivePreviewDialog() {
        // dismissAllowingStateLoss still works after the host's state is saved, where a plain
        // dismiss would throw; nulling the field makes repeated calls harmless.
        if (activePreviewDialog != null) activePreviewDialog.dismissAllowingStateLoss();
        activePreviewDialog = null;
    }
}
