/*
 * One end-to-end test of the education screen: after opening it through the menu, it checks that
 * the three boxes are shown and fully faded in, runs the Honors preview helper on the secondary
 * image, then scrolls down and up to watch the nav root dim and recover.
 */
package com.valvorix.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import org.junit.Test;

public class EducationFragmentTest extends AppDriver {

    @Test
    public void showsThreeLevelsPreviewsAHeldImageAndDimsNavOnScrollDown() {
        MainActivity activity = start();
        Fragment education = open(activity, R.id.fab_education);
        assertTrue(education instanceof EducationFragment);
        for (int box : new int[]{R.id.box_elementary, R.id.box_secondary, R.id.box_tertiary}) {
            assertTrue(activity.findViewById(box).isShown());
            assertEquals(1f, activity.findViewById(box).getAlpha(), 0f);
        }

        HonorsFragmentTest.assertPreviewWhileHeld(education, activity.findViewById(R.id.img_secondary),
                R.drawable.nnhs, MotionEvent.ACTION_UP);

        activity.findViewById(R.id.education_scroll_view).scrollTo(0, 200);
        idle(400);
        // 0 to 200 is a downward scroll, so the nav dims to 0.3; the later move from 200 to 100 is
        // upward and brings it back to 1. The idles let the main looper run before alpha is read.
        assertEquals(0.3f, activity.findViewById(R.id.assistive_nav_root).getAlpha(), 0.01f);
        activity.findViewById(R.id.education_scroll_view).scrollTo(0, 100);
        idle(400);
        assertEquals(1f, activity.findViewById(R.id.assistive_nav_root).getAlpha(), 0.01f);
    }
}
