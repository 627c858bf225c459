/*
 * Shows the forgot-password help screen: a header with a back button that finishes the activity,
 * and a description in which a phone number and an email address become tappable. Each link is
 * added only if its resource text occurs in the description, and each span covers the first
 * occurrence. Tapping the phone link opens the dialer, and tapping the email link opens an
 * email-client chooser.
 */
package com.britetro.activity.mindfulexperience.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.utils.UIUtil;

public class CourseForgotPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_forgot_password);

        init();
    }

    private void init() {
        // The same heading font is used for the title, the subtitle and the description.
        final Typeface titleFont = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        final TextView tvTitle = ((TextView)findViewById(R.id.tvTitle));
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(titleFont);

        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);

        final ImageView backBtnView = findViewById(R.id.btnBack);
        final int actionBtnSize = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this)
                .load(R.drawable.image16)
                .override(actionBtnSize, actionBtnSize)
                .into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
        backBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final TextView tvSubTitle = findViewById(R.id.tv_course_forgot_password_subtitle);
        tvSubTitle.setTypeface(titleFont);
        final TextView tvDesc = findViewById(R.id.tv_course_forgot_password_desc);
        tvDesc.setTypeface(titleFont);
        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());

        String descText = getString(R.string.activity_course_forgot_password_desc);
        String telNumberText = getString(R.string.activity_course_forgot_password_tel);
        String emailText = getString(R.string.activity_course_forgot_password_email);

        SpannableString ss = new SpannableString(descText);

        // If the number text does not occur in the description, no span is added and that part
        // stays plain.
        if (descText.contains(telNumberText)) {
            ClickableSpan telSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    intent.setData(Uri.parse("tel:5550 0100"));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FFFC71"));
                    ds.setUnderlineText(true);
                }
            };
            // indexOf finds only the first match, so a repeated number gets one link.
            // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join the span, which
            // matters only if the text is edited.
            ss.setSpan(telSpan, descText.indexOf(telNumberText), descText.indexOf(telNumberText) + telNumberText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Checked separately from the phone text, so either link can appear without the other.
        if (descText.contains(emailText)) {
            ClickableSpan emailSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // ACTION_SENDTO with a mailto URI limits the targets to apps that handle email
                    // addresses.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto","support@contact.example", null));
                    startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FFFC71"));
                    ds.setUnderlineText(true);
                }
            };
            ss.setSpan(emailSpan, descText.indexOf(emailText), descText.indexOf(emailText) + emailText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The copy that carries the spans replaces the plain text; the movement method set earlier
        // makes its links respond to taps.
        tvDesc.setText(ss);
    }
}
