/*
 * Builds the contact screen in two lifecycle steps: onCreateView inflates the layout, keeps the
 * section boxes, the scroll view and the two value TextViews in fields, and attaches every click
 * handler; onViewCreated then animates those cached boxes in. The copy and PDF handlers read
 * tvEmail and tvPhone at click time, so they use whatever text the layout shows then. Links, the
 * map query and the resume lines come from static members of IntroFragment, PersonalFragment and
 * HonorsFragment. Nav dimming goes through MainActivity.setNavOpacity, and only when the host
 * activity is a MainActivity.
 */
package com.valvorix.portfolio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contact screen: copyable email and phone, the social links, a map of the resume address and a
 * one-page resume PDF, plus staggered entrance and scroll-driven nav opacity.
 */
public class ContactFragment extends Fragment {

    /**
     * Set in onCreateView and animated in onViewCreated; any of them is null if the layout lacks
     * its id, and applyScrollAnimation then skips it.
     */
    private View header, infoBox, socialsBox, mapBox, consultantBox;
    /**
     * Read when a row or the PDF button is clicked, not when the view is built, so the copied and
     * printed values match what is on screen at that moment.
     */
    private TextView tvEmail, tvPhone;
    /**
     * Left null if the layout has no contact_scroll_view, which turns setupSmartOpacity into a
     * no-op.
     */
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        header = view.findViewById(R.id.contact_header);
        infoBox = view.findViewById(R.id.box_info);
        socialsBox = view.findViewById(R.id.box_socials);
        mapBox = view.findViewById(R.id.box_map);
        consultantBox = view.findViewById(R.id.box_consultant);
        scrollView = view.findViewById(R.id.contact_scroll_view);
        tvEmail = view.findViewById(R.id.tv_email);
        tvPhone = view.findViewById(R.id.tv_phone);

        view.findViewById(R.id.row_email).setOnClickListener(v -> copyToClipboard("Email", tvEmail.getText()));
        view.findViewById(R.id.row_phone).setOnClickListener(v -> copyToClipboard("Phone number", tvPhone.getText()));

        // Each social row passes its URL to openUri, so the system picks whichever app handles
        // that link.
        view.findViewById(R.id.row_facebook).setOnClickListener(v -> openUri(IntroFragment.FACEBOOK_URL));
        view.findViewById(R.id.row_instagram).setOnClickListener(v -> openUri(IntroFragment.INSTAGRAM_URL));
        view.findViewById(R.id.row_twitter).setOnClickListener(v -> openUri(IntroFragment.TWITTER_URL));
        // Uri.encode escapes spaces and commas in the address so the whole text stays inside the q
        // parameter; a geo URI at 0,0 with a query asks a map app to search for that text.
        view.findViewById(R.id.btn_google_maps).setOnClickListener(v ->
                openUri("geo:0,0?q=" + Uri.encode(PersonalFragment.getResumeAddress())));
        view.findViewById(R.id.btn_generate_pdf).setOnClickListener(v -> generateResumePdf());

        // Must run after scrollView is assigned above, because it reads that field.
        setupSmartOpacity();

        return view;
    }

    /**
     * requireContext throws if the fragment is detached; the label is both the clip's description
     * and the toast prefix, so the phone row shows "Phone number copied".
     */
    private void copyToClipboard(String label, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        Toast.makeText(getContext(), label + " copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * The string is parsed as given; the web links and the geo map query all go through this one
     * path.
     */
    private void openUri(String uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * One A4 page of plain text lines from the static resume data, written to the app's own
     * Downloads folder, which needs no permission.
     */
    private void generateResumePdf() {
        // The list order is the printed order from top to bottom: name, address with zip, age, the
        // experience heading and its lines, then the on-screen email and phone.
        List<String> lines = new ArrayList<>();
        lines.add(PersonalFragment.getResumeName());
        lines.add(PersonalFragment.getResumeAddress() + " " + PersonalFragment.getResumeZipCode());
        lines.add("Age: " + PersonalFragment.getResumeAge());
        lines.add("Experience:");
        lines.addAll(Arrays.asList(HonorsFragment.getResumeExperienceLines()));
        lines.add("Email: " + tvEmail.getText());
        lines.add("Phone: " + tvPhone.getText());

        PdfDocument document = new PdfDocument();
        // The size is in PostScript points (1/72 inch); this is the document's single page, so its
        // number is 1.
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, 1).create());
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setTextSize(14f);
        // y is each line's text baseline: the first line sits 60 points down and each next one 24
        // lower, so the tenth is at 60 + 9 * 24 = 276. Nothing wraps or adds pages, so text past
        // the right edge, or beyond the 33 lines that fit above 842, falls off the page.
        float y = 60f;
        for (String line : lines) {
            canvas.drawText(line, 50f, y, paint);
            y += 24f;
        }
        // The page has to be finished before writeTo, which refuses a document with a page still
        // open.
        document.finishPage(page);

        // A fixed file name, so each export overwrites the previous resume.pdf in that folder.
        File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "resume.pdf");
        // try-with-resources closes the stream first; the finally then closes the document whether
        // or not the write succeeded, which releases its resources.
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
            Toast.makeText(getContext(), "Resume saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(getContext(), "Could not save the resume", Toast.LENGTH_SHORT).show();
        } finally {
            document.close();
        }
    }

    /**
     * At the top or scrolling up the nav is opaque, scrolling down dims it to 0.3, and an unchanged
     * scrollY changes nothing.
     */
    private void setupSmartOpacity() {
        if (scrollView == null) return;
        // The instanceof check also fails when getActivity returns null, so a detached fragment
        // changes nothing.
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                // The top is checked first, so reaching it makes the nav opaque whatever the
                // scroll direction.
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
        // Delays step by 200 ms down the screen: the header starts at 200 ms and the consultant
        // box at 1000 ms, ending at 1800 ms with the 800 ms duration.
        applyScrollAnimation(header, 200);
        applyScrollAnimation(infoBox, 400);
        applyScrollAnimation(socialsBox, 600);
        applyScrollAnimation(mapBox, 800);
        applyScrollAnimation(consultantBox, 1000);
    }

    /**
     * The start state (transparent, 100 px lower) has to be set before animating; without it the
     * view would already sit at the end values and nothing would move.
     */
    private void applyScrollAnimation(View view, int delay) {
        if (view == null) return;
        view.setAlpha(0f);
        view.setTranslationY(100f);
        view.animate().alpha(1f).translationY(0f).setDuration(800).setStartDelay(delay).setInterpolator(new DecelerateInterpolator()).start();
    }
}
