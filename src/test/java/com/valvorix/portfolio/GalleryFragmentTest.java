/*
 * Tests the gallery's two carousels, recycler_work and recycler_archery, in the running activity.
 * The first test checks the item counts, the first card's image, the long-press preview tagged
 * "peek_preview", and the opposite Y rotations of the cards on either side of centre. The second
 * test times the automatic advance by idling the main looper. Card images are identified by the
 * resource id Robolectric records on each drawable.
 */
package com.valvorix.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class GalleryFragmentTest extends AppDriver {

    @Test
    public void carouselsShowFiveCardsTiltOffCentreAndPreviewOnLongPress() {
        MainActivity activity = start();
        Fragment gallery = open(activity, R.id.fab_gallery);
        RecyclerView work = activity.findViewById(R.id.recycler_work);
        RecyclerView archery = activity.findViewById(R.id.recycler_archery);
        assertEquals(5, work.getAdapter().getItemCount());
        assertEquals(5, archery.getAdapter().getItemCount());
        assertEquals(R.drawable.work_immersion_01, shownImage(work));
        assertEquals(R.drawable.archery_action_01, shownImage(archery));

        work.getChildAt(0).performLongClick();
        idle(100);
        DialogFragment preview = (DialogFragment) gallery.getChildFragmentManager().findFragmentByTag("peek_preview");
        ImageView shown = preview.requireDialog().findViewById(R.id.preview_image);
        assertEquals(R.drawable.work_immersion_01, shadowOf(shown.getDrawable()).getCreatedFromResId());
        preview.dismiss();

        // Half a carousel width leaves the first card left of centre and the next one right of it,
        // so their tilts have opposite signs.
        work.scrollBy(work.getWidth() / 2, 0);
        assertTrue(work.getChildAt(0).getRotationY() > 0f);
        assertTrue(work.getChildAt(1).getRotationY() < 0f);
    }

    @Test
    public void eachCarouselAdvancesOneCardEveryTwoAndAHalfSecondsAndWraps() {
        MainActivity activity = start();
        open(activity, R.id.fab_gallery);
        RecyclerView work = activity.findViewById(R.id.recycler_work);
        RecyclerView archery = activity.findViewById(R.id.recycler_archery);

        // 1.5 s after the Gallery resumed: a pause and resume restarts the wait instead of adding a loop.
        controller().pause().resume();
        idle(1500);
        // The first advance falls between 1500 and 2700 ms after the resume, which fits a 2500 ms
        // period.
        assertEquals(0, position(work));
        idle(1200);
        assertEquals(1, position(work));
        assertEquals(1, position(archery));
        idle(3 * 2500);
        // At 10200 ms in total, advances at 2500, 5000, 7500 and 10000 ms have reached card 4, the
        // last of five.
        assertEquals(4, position(work));
        idle(2500);
        // The fifth advance, at 12500 ms, wraps both carousels from card 4 back to 0.
        assertEquals(0, position(work));
        assertEquals(0, position(archery));
    }

    private static int position(RecyclerView carousel) {
        // The first card that is at least partly visible stands for the carousel's current
        // position.
        return ((LinearLayoutManager) carousel.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static int shownImage(RecyclerView carousel) {
        ImageView image = carousel.getChildAt(0).findViewById(R.id.thumb_image);
        // getCreatedFromResId is Robolectric's record of which resource the drawable was loaded
        // from.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
