/*
 * Tests the personal screen's birthday: its default text, the hidden date picker that the seventh
 * tap on the photo opens, and the age recomputed after a date is chosen. The helpers chain
 * together: openPicker taps six times, seventhTap requires that the next tap shows a
 * DatePickerDialog, and choose sets a date and presses the positive button.
 */
package com.valvorix.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalFragmentTest extends AppDriver {

    @Test
    public void seventhPhotoTapOpensPickerThatChangesBirthday() {
        MainActivity activity = start();
        open(activity, R.id.fab_personal);
        assertEquals("March 01, 2006", text(activity, R.id.tv_birthday));
        activity.findViewById(R.id.box_location).performClick();
        assertEquals("Resident of Example Town, Sample Province", ShadowToast.getTextOfLatestToast());

        View photo = activity.findViewById(R.id.personal_photo_card);
        for (int tap = 1; tap <= 6; tap++) {
            photo.performClick();
            // The countdown toasts start on the fourth tap: taps 4, 5 and 6 show 3, 2 and 1 clicks
            // away.
            if (tap >= 4) {
                assertEquals((7 - tap) + " clicks away from hidden menu", ShadowToast.getTextOfLatestToast());
            }
        }
        DatePickerDialog dialog = seventhTap(activity);
        // The picker opens on the date shown, March 1, 2006; Calendar months are zero-based, hence
        // Calendar.MARCH.
        assertEquals(2006, dialog.getDatePicker().getYear());
        assertEquals(Calendar.MARCH, dialog.getDatePicker().getMonth());
        assertEquals(1, dialog.getDatePicker().getDayOfMonth());
        choose(dialog, 2001, Calendar.JULY, 5);
        // The day keeps two digits, as in "July 05".
        assertEquals("July 05, 2001", text(activity, R.id.tv_birthday));
        assertEquals("Birthday Updated!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ageGoesUpOnTheBirthdayItself() {
        MainActivity activity = start();
        open(activity, R.id.fab_personal);
        // Twenty years back plus one day makes the birthday tomorrow, so the age is still 19.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -20);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        choose(openPicker(activity), birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        assertEquals("19", text(activity, R.id.tv_age));

        // One day earlier makes today the 20th birthday, and the age must already read 20.
        birthday.add(Calendar.DAY_OF_MONTH, -1);
        choose(openPicker(activity), birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        assertEquals("20", text(activity, R.id.tv_age));
    }

    private DatePickerDialog openPicker(MainActivity activity) {
        // Opening the picker again takes the full run of seven taps.
        for (int tap = 1; tap <= 6; tap++) activity.findViewById(R.id.personal_photo_card).performClick();
        return seventhTap(activity);
    }

    private DatePickerDialog seventhTap(MainActivity activity) {
        activity.findViewById(R.id.personal_photo_card).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(DatePickerDialog dialog, int year, int month, int day) {
        // updateDate sets the picker without user input; the positive button then fires the
        // date-set callback.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short idle lets posted UI updates and the toast run before the caller reads them.
        idle(100);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
