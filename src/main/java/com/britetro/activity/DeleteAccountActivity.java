/*
 * Shows the account-deletion screen, whose description text carries a tappable, highlighted link
 * that opens an email composer. The email is pre-filled with a recipient, a subject and a message
 * naming the signed-in member's email address. Closing the screen, by button or back key, fades it
 * out.
 */
package com.britetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.member.MembershipManager;

public class DeleteAccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        // The close button goes through onBackPressed so the fade transition below is applied in
        // one place.
        findViewById(R.id.deleteAccCloseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Typeface typeface = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView deleteAccDescText = (TextView) findViewById(R.id.deleteAccDescText);
        deleteAccDescText.setTypeface(typeface);
        // Without LinkMovementMethod the ClickableSpan set below would draw but never receive
        // taps.
        deleteAccDescText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString deleteAccDescSS = new SpannableString(getResources().getString(R.string.delete_account_desc));

        // Runs only when the linked characters are tapped.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.delete_account_email_recipient)});
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.delete_account_email_subject));
                // The string resource is a format pattern whose first argument is the member's
                // email. This needs MembershipManager to hold a login config with a login model
                // when the link is tapped, since the chain calls through both without checks.
                String message = String.format(getResources().getString(R.string.delete_account_email_message), MembershipManager.getInstance().getLoginConfig().getLoginModel().getEmail());
                i.putExtra(Intent.EXTRA_TEXT, message);
                i.setType("vnd.android.cursor.item/email");
                // The chooser lets the user pick any app that handles ACTION_SEND for this type;
                // its title is empty.
                startActivity(Intent.createChooser(i, ""));
            }
        };

        // Click, colour and underline all cover characters 19 to 26 (end exclusive). setSpan
        // throws IndexOutOfBoundsException if the resource string is shorter than the range, so a
        // changed translation must keep the link text at these offsets.
        deleteAccDescSS.setSpan(clickableSpan, 19, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        deleteAccDescSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.delete_account_desc_highlight)), 19, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        deleteAccDescSS.setSpan(new UnderlineSpan(), 19, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A second, underline-only range (characters 29 and 30) is not clickable.
        deleteAccDescSS.setSpan(new UnderlineSpan(), 29, 31, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        deleteAccDescText.setText(deleteAccDescSS);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the fade replaces the default exit animation of the finishing
        // activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
