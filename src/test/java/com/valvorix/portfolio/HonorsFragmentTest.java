/*
 * Tests the hold-to-preview gesture on the honors screen and provides it as a static helper, which
 * EducationFragmentTest reuses for its own image. One image ends its hold with a finger lift and
 * the other with a cancelled touch, so both ways a held touch can end are covered.
 */
package com.valvorix.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;

public class HonorsFragmentTest extends AppDriver {

    @Test
    public void holdingAnImagePreviewsItUntilReleaseOrCancel() {
        MainActivity activity = start();
        Fragment honors = open(activity, R.id.fab_honors);

        assertPreviewWhileHeld(honors, activity.findViewById(R.id.image_with_honor), R.drawable.honors, MotionEvent.ACTION_UP);
        assertPreviewWhileHeld(honors, activity.findViewById(R.id.image_it_immersion), R.drawable.immersion, MotionEvent.ACTION_CANCEL);
    }

    /** Long-presses image, checks that the preview shows previewed, then ends the touch with endAction. */
    static void assertPreviewWhileHeld(Fragment screen, View image, int previewed, int endAction) {
        image.performLongClick();
        // The short idle lets the dialog's show transaction commit before it is looked up by tag.
        idle(100);
        DialogFragment preview = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("peek_preview");
        ImageView shown = preview.requireDialog().findViewById(R.id.preview_image);
        assertEquals(previewed, shadowOf(shown.getDrawable()).getCreatedFromResId());

        // Only the action varies between calls; the position 1,1 stays fixed.
        MotionEvent end = MotionEvent.obtain(0, 0, endAction, 1, 1, 0);
        image.dispatchTouchEvent(end);
        end.recycle();
        idle(100);
        // Null shows that the dialog was dismissed and removed from the fragment manager, not just
        // hidden.
        assertNull(screen.getChildFragmentManager().findFragmentByTag("peek_preview"));
    }
}
