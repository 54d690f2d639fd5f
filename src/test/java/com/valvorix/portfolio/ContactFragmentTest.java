/*
 * Checks the contact screen's click handlers through the running activity: it opens Contact from
 * the radial menu, clicks rows, then reads the clipboard, the latest toast and the intents
 * Robolectric recorded in place of starting them.
 */
package com.valvorix.portfolio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ContactFragmentTest extends AppDriver {

    @Test
    public void tappingEmailRowCopiesTheAddress() {
        MainActivity activity = start();
        open(activity, R.id.fab_contact);
        activity.findViewById(R.id.row_email).performClick();

        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        String shown = ((TextView) activity.findViewById(R.id.tv_email)).getText().toString();
        // Compared with the TextView's own text rather than a literal, so the test follows
        // whatever address the layout holds.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Email copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialRowAndMapButtonOpenTheirPages() {
        MainActivity activity = start();
        open(activity, R.id.fab_contact);

        activity.findViewById(R.id.row_twitter).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(IntroFragment.TWITTER_URL, link.getDataString());

        activity.findViewById(R.id.btn_google_maps).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getData().getScheme());
        // getSchemeSpecificPart returns decoded text, so the expected value uses the raw address
        // even though the fragment encoded it.
        assertEquals("0,0?q=" + PersonalFragment.getResumeAddress(), map.getData().getSchemeSpecificPart());
    }
}
