/*
 * Shows a personal-data screen: it inflates the layout, fills the age and birthday views from
 * three birth-date fields, and slides three info boxes in one after another. Tapping the photo
 * card seven times opens a date picker, and the date chosen there overwrites those fields and
 * refreshes the display through updateDisplay. Scrolling dims or restores the navigation opacity
 * of the host MainActivity. Static getters return fixed résumé values and an age computed from
 * constants, not from the fields.
 */
package com.valvorix.portfolio;

import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class PersonalFragment extends Fragment {

    public static final String RESUME_NAME      = "JANE Q. SAMPLE";
    public static final String RESUME_ADDRESS   = "Maple, Example Town, Sample Province";
    public static final String RESUME_ZIP_CODE  = "1234";

    private TextView tvAge, tvBirthday;
    private View profileCard;
    private View boxIdentity, boxLocation, boxPersonal;
    private ScrollView scrollView;

    /**
     * The month is zero-based, like Calendar.MONTH and DatePickerDialog, so 2 selects the third
     * entry of the month-name array in updateDisplay.
     */
    private int birthYear = 2006;
    private int birthMonth = 2;
    private int birthDay = 1;
    private int photoClickCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_personal_data, container, false);

        tvAge = view.findViewById(R.id.tv_age);
        tvBirthday = view.findViewById(R.id.tv_birthday);
        boxIdentity = view.findViewById(R.id.box_identity);
        boxLocation = view.findViewById(R.id.box_location);
        boxPersonal = view.findViewById(R.id.box_personal);
        profileCard = view.findViewById(R.id.personal_photo_card);
        scrollView = view.findViewById(R.id.personal_scroll_view);

        // This runs after the view lookups because it writes into tvAge and tvBirthday.
        updateDisplay();

        // Location Info Feedback
        boxLocation.setOnClickListener(v ->
                Toast.makeText(getContext(), "Resident of Example Town, Sample Province", Toast.LENGTH_SHORT).show());

        // Secret Feature Logic
        if (profileCard != null) {
            profileCard.setOnClickListener(v -> {
                photoClickCount++;
                // Taps one to three show nothing. Taps four to six show 3, 2 and 1 clicks
                // remaining. The seventh tap resets the count to 0 and opens the picker.
                if (photoClickCount >= 7) {
                    photoClickCount = 0;
                    showDatePicker();
                } else if (photoClickCount >= 4) {
                    Toast.makeText(getContext(), (7 - photoClickCount) + " clicks away from hidden menu", Toast.LENGTH_SHORT).show();
                }
            });
        }

        setupSmartOpacity();
        return view;
    }

    private void setupSmartOpacity() {
        if (scrollView == null) return;

        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();

                // At the top the bar is fully opaque. Scrolling down dims it to 0.3 and scrolling
                // up restores it, and an unchanged offset leaves it as it is. Nothing happens
                // unless the host activity is a MainActivity.
                if (scrollY <= 0) {
                    mainActivity.setNavOpacity(1.0f);
                } else if (scrollY > oldScrollY) {
                    mainActivity.setNavOpacity(0.3f);
                } else if (scrollY < oldScrollY) {
                    mainActivity.setNavOpacity(1.0f);
                }
            }
        });
    }

    private void showDatePicker() {
        // The dialog opens on the stored date. Its callback receives a zero-based month, which
        // matches birthMonth, so the values are stored as they come and the display is refreshed.
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            birthYear = year;
            birthMonth = month;
            birthDay = dayOfMonth;
            updateDisplay();
            Toast.makeText(getContext(), "Birthday Updated!", Toast.LENGTH_SHORT).show();
        }, birthYear, birthMonth, birthDay);

        dialog.show();
    }

    private void updateDisplay() {
        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int age = currentYear - birthYear;

        // One is subtracted when this year's birthday has not come yet. Example with month 2 and
        // day 1: if the year difference is 19 and today's month index is 1, then 1 < 2 and the age
        // shown is 18.
        if (today.get(Calendar.MONTH) < birthMonth || (today.get(Calendar.MONTH) == birthMonth && today.get(Calendar.DAY_OF_MONTH) < birthDay)) {
            age--;
        }

        if (tvAge != null) tvAge.setText(String.valueOf(age));

        if (tvBirthday != null) {
            String[] months = {"January", "February", "March", "April", "May", "June",
                    "July", "August", "September", "October", "November", "December"};
            // Days below 10 get a leading zero, so day 1 is shown as 01.
            String displayDate = months[birthMonth] + " " +
                    (birthDay < 10 ? "0" + birthDay : birthDay) + ", " + birthYear;
            tvBirthday.setText(displayDate);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delays of 200, 400 and 600 ms make the three boxes appear one after another.
        applyScrollAnimation(boxIdentity, 200);
        applyScrollAnimation(boxLocation, 400);
        applyScrollAnimation(boxPersonal, 600);
    }

    private void applyScrollAnimation(View v, int delay) {
        if (v == null) return;
        // The start state is set before the animators run so the box stays hidden and offset
        // during its start delay. Both animators share the same duration and delay, so the fade
        // and the slide stay in step.
        v.setAlpha(0f);
        v.setTranslationY(100f);
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(v, "translationY", 100f, 0f);
        moveUp.setDuration(800);
        moveUp.setStartDelay(delay);
        moveUp.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        fadeIn.setDuration(800);
        fadeIn.setStartDelay(delay);
        moveUp.start();
        fadeIn.start();
    }

    public static String getResumeName()    { return RESUME_NAME; }
    public static String getResumeAddress() { return RESUME_ADDRESS; }
    public static String getResumeZipCode() { return RESUME_ZIP_CODE; }
    /**
     * The default birth values are repeated here as constants, so a date chosen in the picker does
     * not change this result.
     */
    public static int getResumeAge() {
        // Simplified static logic for the resume
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - 2006;
        if (today.get(Calendar.MONTH) < 2 || (today.get(Calendar.MONTH) == 2 && today.get(Calendar.DAY_OF_MONTH) < 1)) {
            age--;
        }
        return age;
    }
}
