/*
 * Shows two horizontal image carousels, one of work images and one of archery images, inside a
 * vertical scroll view. onCreateView finds the views and gives each list an adapter over its
 * drawable array, a snap helper, and a scroll listener that tilts, shrinks and fades each card by
 * its distance from the list centre. While the fragment is resumed, two self-reposting runnables
 * on one main-thread handler advance each carousel by one item every 2.5 seconds. Scrolling the
 * page dims or restores the host activity's navigation, and long-pressing a card opens a
 * full-screen preview dialog.
 */
package com.valvorix.portfolio;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryFragment extends Fragment {

    /**
     * Section roots are kept so that onViewCreated can run the staggered entry animation on the
     * views onCreateView has already found.
     */
    private View header, workSection, archerySection;
    private ScrollView scrollView;
    private RecyclerView workRecyclerView, archeryRecyclerView;
    /**
     * The handler is bound to the main looper, so both auto-rotate runnables touch the lists on
     * the UI thread; onResume queues them and onPause removes them.
     */
    private final Handler autoRotateHandler = new Handler(Looper.getMainLooper());
    
    /**
     * There is one runnable per list, and the flag chooses which list it scrolls.
     */
    private final Runnable workAutoRotate = new AutoRotateRunnable(true);
    private final Runnable archeryAutoRotate = new AutoRotateRunnable(false);

    /**
     * These are the drawable ids shown in order by the work carousel; the array length is the item
     * count the rotation wraps on.
     */
    private final int[] workImmImages = {
        R.drawable.work_immersion_01, R.drawable.work_immersion_02, R.drawable.work_immersion_03, R.drawable.work_immersion_04, R.drawable.work_immersion_05
    };

    private final int[] archeryImages = {
        R.drawable.archery_action_01, R.drawable.archery_action_02, R.drawable.archery_action_03, R.drawable.archery_action_04, R.drawable.archery_action_05
    };

    /**
     * Holds the last preview dialog opened by a long press; each new press replaces it.
     */
    private HonorsFragment.PreviewDialogFragment activePreviewDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        header = view.findViewById(R.id.gallery_header);
        workSection = view.findViewById(R.id.work_section);
        archerySection = view.findViewById(R.id.archery_section);
        scrollView = view.findViewById(R.id.gallery_scroll_view);

        workRecyclerView = view.findViewById(R.id.recycler_work);
        archeryRecyclerView = view.findViewById(R.id.recycler_archery);

        // Setup each gallery individually
        setupRecyclerView(workRecyclerView, workImmImages);
        setupRecyclerView(archeryRecyclerView, archeryImages);
        
        setupSmartOpacity();

        return view;
    }

    /**
     * Each list gets its own layout manager and adapter, because a layout manager can belong to
     * only one RecyclerView at a time.
     */
    private void setupRecyclerView(RecyclerView rv, int[] images) {
        // Horizontal carousel
        LinearLayoutManager lm = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        rv.setLayoutManager(lm);
        rv.setAdapter(new GalleryImageAdapter(images));
        setupMagazineCarousel(rv);
    }

    private void setupSmartOpacity() {
        if (scrollView == null) return;
        // Nav opacity follows the scroll direction. At the top (scrollY 0 or less) it is full.
        // Moving down, say from 80 to 120, dims it to 0.3, and moving up restores 1.0. An
        // unchanged scrollY leaves it as it is. The instanceof check also skips the update once
        // getActivity returns null.
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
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

    /**
     * Advances one list by a single item and then reposts itself after 2500 ms. The loop continues
     * only while the list exists and the fragment is added; once either check fails, it stops
     * without reposting.
     */
    private class AutoRotateRunnable implements Runnable {
        private final boolean isWork;
        AutoRotateRunnable(boolean isWork) { this.isWork = isWork; }
        @Override
        public void run() {
            RecyclerView rv = isWork ? workRecyclerView : archeryRecyclerView;
            if (rv != null && isAdded()) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (lm != null && rv.getAdapter() != null) {
                    int firstVisible = lm.findFirstVisibleItemPosition();
                    // If no item is visible, findFirstVisibleItemPosition gives -1, so the next
                    // position is 0. From the last of five images, (4 + 1) % 5 = 0 wraps back to
                    // the first.
                    int nextPosition = (firstVisible + 1) % rv.getAdapter().getItemCount();
                    rv.smoothScrollToPosition(nextPosition); // Scrolling side-to-side
                }
                // The repost happens even when the scroll was skipped, so a missing layout manager
                // or adapter only skips that step and the loop keeps running.
                autoRotateHandler.postDelayed(this, 2500);
            }
        }
    }

    /**
     * Both loops run only while the Gallery is resumed; onPause removes them, so they neither
     * outlive the screen nor stack up on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        autoRotateHandler.postDelayed(workAutoRotate, 2500);
        autoRotateHandler.postDelayed(archeryAutoRotate, 2500);
    }

    @Override
    public void onPause() {
        autoRotateHandler.removeCallbacks(workAutoRotate);
        autoRotateHandler.removeCallbacks(archeryAutoRotate);
        super.onPause();
    }

    private void setupMagazineCarousel(RecyclerView recyclerView) {
        // Snap one item at a time to the center
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper settles the list so that a single item rests centred after a fling or an
        // auto-scroll; the listener below reapplies the tilt on every scroll step.
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                applyDoorRotationEffect(rv);
            }
        });
        // Posted so that it runs after the list has laid out its children. Called directly here,
        // getChildCount would still be 0 and the first cards would stay flat until the first
        // scroll.
        recyclerView.post(() -> applyDoorRotationEffect(recyclerView));
    }

    /**
     * Styles each visible card by a ratio: its centre's offset from the list centre divided by
     * half the width, clamped to -1..1. For a width of 1000, a card centred at 800 gives ratio
     * 0.6, which yields rotation -33 degrees, scale 0.868 and alpha 0.73. A centred card gets 0, 1
     * and 1.
     */
    private void applyDoorRotationEffect(RecyclerView recyclerView) {
        float recyclerCenter = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float distanceFromCenter = childCenter - recyclerCenter;
            float ratio = Math.max(-1f, Math.min(1f, distanceFromCenter / recyclerCenter));

            // Cards left of centre pivot on their right edge and cards right of centre on their
            // left edge, so the edge nearest the middle stays in place like a door hinge.
            child.setPivotX(ratio < 0 ? child.getWidth() : 0f);
            child.setPivotY(child.getHeight() / 2f);
            child.setRotationY(-ratio * 55f);

            // At ratio -1 or 1, scale bottoms out at 0.78 and alpha at 0.55.
            float scale = 1f - (Math.abs(ratio) * 0.22f);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(0.55f + (1f - Math.abs(ratio)) * 0.45f);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyScrollAnimation(header, 200);
        applyScrollAnimation(workSection, 400);
        applyScrollAnimation(archerySection, 600);
    }

    /**
     * Views start hidden and 100 px low, then rise into place over 800 ms. Delays of 200, 400 and
     * 600 ms bring in the header, the work section and the archery section one after another.
     */
    private void applyScrollAnimation(View view, int delay) {
        if (view == null) return;
        view.setAlpha(0f);
        view.setTranslationY(100f);
        view.animate().alpha(1f).translationY(0f).setDuration(800).setStartDelay(delay).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Adapts a drawable-id array, inflating the honors thumbnail layout for each item.
     */
    private class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ViewHolder> {
        private final int[] images;
        GalleryImageAdapter(int[] images) { this.images = images; }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_honors_thumb, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int resId = images[position];
            holder.img.setImageResource(resId);
            // The listener is set on every bind because holders are recycled, so a long press
            // always opens the image the holder shows now. Returning true consumes the press.
            holder.itemView.setOnLongClickListener(v -> {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                activePreviewDialog = HonorsFragment.PreviewDialogFragment.newInstance(resId);
                // Using the child fragment manager ties the dialog to this fragment rather than to
                // the activity.
                activePreviewDialog.show(getChildFragmentManager(), "peek_preview");
                return true;
            });
        }

        @Override
        public int getItemCount() { return images.length; }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            ViewHolder(View v) { super(v); img = v.findViewById(R.id.thumb_image); }
        }
    }

    /**
     * Public and static with a factory, because the framework recreates fragments through a
     * no-argument constructor. The image id travels in the arguments bundle, so it survives that
     * recreation.
     */
    public static class PreviewDialogFragment extends DialogFragment {
        static PreviewDialogFragment newInstance(int res) {
            PreviewDialogFragment f = new PreviewDialogFragment();
            Bundle b = new Bundle();
            b.putInt("res", res);
            f.setArguments(b);
            return f;
        }
        @Override
        public View onCreateView(@NonNull LayoutInflater inf, @Nullable ViewGroup con, @Nullable Bundle sav) {
            return inf.inflate(R.layout.dialog_peek_preview, con, false);
        }
        @Override
        public void onStart() {
            super.onStart();
            // Stretches the window to full screen with a transparent background, so only the
            // preview layout shows over the page.
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        @Override
        public void onViewCreated(@NonNull View v, @Nullable Bundle s) {
            ((ImageView) v.findViewById(R.id.preview_image)).setImageResource(requireArguments().getInt("res"));
        }
    }
}
