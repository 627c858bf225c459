/*
 * Covers the account journeys from start to finish on Robolectric: first start and restart with a
 * saved login, registering by e-mail, the registration form's checks, logging in by e-mail,
 * Facebook sign-in, and logging out or losing the session. Each test drives the real activities by
 * clicking their views. It follows the app from screen to screen with next(), which takes the
 * intent the last activity started. It waits for server replies with waitFor() and waitForAlert().
 * Shared state is reset between steps through MembershipManager.clearRecord and restart(), which
 * drops the singleton and reruns the application's onCreate.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;


import com.britetro.activity.LoginActivity;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.activity.RegistrationActivity;
import com.britetro.dialogfragment.WebViewDialogFragment;
import com.britetro.member.MembershipManager;

import com.facebook.login.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

public class AccountsTest extends AppTestBase {

    /** J1: a new user stays on onboarding; after a restart the saved login goes straight home. */
    @Test
    public void savedLoginGoesHomeAfterRestart() throws Exception {
        // With no saved login, onboarding stays open, which sets the baseline that the restart
        // below is compared against.
        assertFalse(Robolectric.buildActivity(OnBoardingActivity.class).setup().get().isFinishing());
        signUp("amy@example.com");

        // restart() leaves only what signUp saved to storage, so going home proves the login was
        // persisted and not just kept in memory.
        OnBoardingActivity start = restart();
        assertTrue(start.isFinishing());
        MainDrawerActivity home = next(start, MainDrawerActivity.class);
        // Home counts as shown only once its first fragment is attached, which happens after the
        // main looper runs.
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0);
    }

    /** J2: the terms links open, a good form registers and goes home, the same e-mail again is a duplicate. */
    @Test
    public void registerByEmail() {
        RegistrationActivity reg = openRegistration();
        Spanned terms = (Spanned) ((TextView) reg.findViewById(R.id.reg_agree_tnc_tv)).getText();
        ClickableSpan[] links = terms.getSpans(0, terms.length(), ClickableSpan.class);
        // The first clickable span of the agreement text must cover exactly the word "Terms";
        // links[1] is taken as the second document link.
        assertEquals("Terms", terms.subSequence(terms.getSpanStart(links[0]), terms.getSpanEnd(links[0])).toString());
        // The span's onClick does not use the view it is given here, so null is passed.
        links[0].onClick(null);
        assertEquals("https://docs.example/document1", shadowOf(reg).getNextStartedActivity().getDataString());
        links[1].onClick(null);
        assertEquals("https://docs.example/document2", shadowOf(reg).getNextStartedActivity().getDataString());

        fill(reg, "Amy", "amy@example.com", "secret1", "secret1", true);
        // Registration sends a request, so the activity finishes only after the server answers on
        // the main looper.
        waitFor(reg::isFinishing);
        next(reg, MainDrawerActivity.class);
        assertEquals("Amy", MembershipManager.getInstance().getLoginConfig().getUsername());
        // The saved login keeps the typed password, while the server is sent its MD5 hash (see
        // signUp).
        assertEquals("secret1", MembershipManager.getInstance().getLoginConfig().getLoginModel().getPassword());

        // A fresh activity is built directly, because the point here is only the server's
        // duplicate-e-mail reply for the address registered above.
        RegistrationActivity again = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fill(again, "Amy", "amy@example.com", "secret2", "secret2", true);
        // waitForAlert skips the progress dialog the request shows and returns once the error
        // alert replaces it.
        waitForAlert();
        assertEquals(again.getString(R.string.error_dulipcate_email), alertMessage());
        assertFalse(again.isFinishing());
    }

    /** J2: each check of the form shows its alert and sends nothing. */
    @Test
    public void registrationChecks() {
        RegistrationActivity reg = openRegistration();
        String[][] cases = {
                {"", "amy@example.com", "secret1", "secret1", "tick", "reg_error_name"},
                {"Amy", "", "secret1", "secret1", "tick", "reg_error_email"},
                {"Amy", "amy@example", "secret1", "secret1", "tick", "reg_error_email_not_correct"},
                {"Amy", "amy@example.com", "", "secret1", "tick", "reg_error_password"},
                {"Amy", "amy@example.com", "secret1", "", "tick", "reg_error_password"},
                {"Amy", "amy@example.com", "short", "short", "tick", "reg_error_password_length"},
                {"Amy", "amy@example.com", "secret1", "secret2", "tick", "reg_error_password_not_same"},
                {"Amy", "amy@example.com", "secret1", "secret1", "", "reg_error_checkbox_tick"},
                {"Amy", "amy@example.online", "secret1", "secret1", "", "reg_error_checkbox_tick"},
        };
        for (String[] c : cases) {
            // Each case starts from the reset form, because fill() taps the tick image instead of
            // setting its state.
            reg.findViewById(R.id.reg_reset_tv).performClick();
            fill(reg, c[0], c[1], c[2], c[3], !c[4].isEmpty());
            // The expected alert is looked up by resource name, so case c[5] = "reg_error_name"
            // compares against R.string.reg_error_name.
            int id = reg.getResources().getIdentifier(c[5], "string", reg.getPackageName());
            // No waiting here: a failed check shows its alert right away, without sending a
            // request.
            assertEquals(reg.getString(id), alertMessage());
        }
        assertFalse(reg.isFinishing());
    }

    /** J3: the form prefills the saved e-mail, never a password; wrong password, forgot-password page, back, good login. */
    @Test
    public void logInByEmail() {
        signUp("amy@example.com");
        // The login is dropped, yet the assertion below expects the registered e-mail to still
        // prefill the login form.
        MembershipManager.getInstance().clearRecord(RuntimeEnvironment.getApplication());
        OnBoardingActivity start = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        start.findViewById(R.id.signin_btn_relative_layout).performClick();
        LoginActivity login = next(start, LoginActivity.class);
        EditText password = login.findViewById(R.id.login_password_tf);
        assertEquals("amy@example.com", ((EditText) login.findViewById(R.id.login_username_tf)).getText().toString());
        assertEquals("", password.getText().toString());

        login.findViewById(R.id.login_forget_password_tv).performClick();
        // The forgot-password page is a dialog fragment added under the tag "dialog", which
        // appears only after the looper runs.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        WebViewDialogFragment page = (WebViewDialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("mobile-forgot-password.html", page.targetHTML);
        assertTrue(page.getDialog().isShowing());
        page.dismiss();

        password.setText("wrong12");
        login.findViewById(R.id.login_btn_relative_layout).performClick();
        waitForAlert();
        // This reply text comes from the server and not from a string resource, so it is compared
        // as a literal.
        assertEquals("Incorrect e-mail or password.", alertMessage());
        EditText username = login.findViewById(R.id.login_username_tf);
        username.setText("amy@example.online");
        login.findViewById(R.id.login_btn_relative_layout).performClick();
        // The wrong-password alert is still the latest one, so waitForAlert would return at once;
        // this waits for the new message itself.
        waitFor(() -> alertMessage().equals("This account is not registered."));
        username.setText("amy@example.com");

        // PASSWORD is the password signUp registered with, so this login succeeds.
        password.setText(PASSWORD);
        login.findViewById(R.id.login_btn_relative_layout).performClick();
        waitFor(login::isFinishing);
        next(login, MainDrawerActivity.class);
        assertTrue(MembershipManager.getInstance().isLogin());

        // A later login screen still starts with an empty password, even though a login was saved
        // above.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((EditText) other.findViewById(R.id.login_password_tf)).getText().toString());
        // Back from the login screen leads to onboarding, not to whatever screen came before.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        next(other, OnBoardingActivity.class);
    }

    /** J4: Facebook from onboarding registers; from the login screen a new account (13) is registered and logged in. */
    @Test
    public void facebookSignIn() {
        // The try/finally resets the account and logs out of Facebook even when an assertion
        // fails, because LoginManager's state is static and would carry over into later tests.
        try {
            OnBoardingActivity start = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
            start.findViewById(R.id.facebook_btn_relative_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With no account set, the Facebook button leaves onboarding open.
            assertFalse(start.isFinishing());

            LoginManager.setStandInAccount("fb-token-1", "bob@example.com", "Bob", "Lee");
            start.findViewById(R.id.facebook_btn_relative_layout).performClick();
            waitFor(start::isFinishing);
            next(start, MainDrawerActivity.class);
            // The username is the first and last name joined by one space: "Bob" and "Lee" give
            // "Bob Lee".
            assertEquals("Bob Lee", MembershipManager.getInstance().getLoginConfig().getUsername());

            // The login is cleared so the login-screen path below starts as logged out.
            MembershipManager.getInstance().clearRecord(RuntimeEnvironment.getApplication());
            LoginManager.setStandInAccount("fb-token-2", "cat@example.com", "Cat", "Ng");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.facebook_login_btn_relative_layout).performClick();
            waitFor(login::isFinishing);
            next(login, MainDrawerActivity.class);
            assertTrue(MembershipManager.getInstance().isLogin());
            // The logged-in account is the one set just before, and not the earlier Bob account.
            assertEquals("cat@example.com", MembershipManager.getInstance().getLoginConfig().getLoginModel().getEmail());
        } finally {
            LoginManager.setStandInAccount(null, null, null, null);
            LoginManager.getInstance().logOut();
        }
    }

    /** J5: drawer item 14 logs out for good; an errorCode 91 reply shows the expiry dialog, whose button logs out. */
    @Test
    public void logOutAndSessionExpiry() throws Exception {
        signUp("amy@example.com");
        MainDrawerActivity home = home();
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0);
        // Adapter position 14 is the last item row in the drawer (header 0, items 1 to 14).
        drawerList(home.mMenuManager).findViewHolderForAdapterPosition(14).itemView.performClick();
        assertTrue(home.isFinishing());
        assertFalse(next(home, OnBoardingActivity.class).isFinishing());
        // After restart() onboarding still stays open, so the logout also removed the saved login.
        assertFalse(restart().isFinishing());

        signUp("bob@example.com");
        // The next request made with the saved token gets the expiry reply, which
        // MainDrawerActivity receives as soon as it starts.
        server.expireAllTokens();
        MainDrawerActivity expired = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        waitForAlert();
        assertEquals(expired.getString(R.string.session_expire), alertMessage());
        // The button of the expiry dialog is what logs out; the asserts below check that it
        // finishes home and clears the login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expired.isFinishing());
        assertFalse(next(expired, OnBoardingActivity.class).isFinishing());
        assertFalse(MembershipManager.getInstance().isLogin());
    }

    /** A new process: nothing in memory, the application loads what was saved, onboarding starts. */
    private static OnBoardingActivity restart() throws Exception {
        // MembershipManager holds its singleton in a static field named "instance". Setting it to
        // null makes the next getInstance() build a fresh one, as in a new process.
        Field instance = MembershipManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The application's onCreate reloads the saved login into the new instance before
        // onboarding reads it.
        RuntimeEnvironment.getApplication().onCreate();
        return Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
    }

    private RegistrationActivity openRegistration() {
        OnBoardingActivity start = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // Registration is reached through onboarding's e-mail button, so the test covers that
        // navigation step too.
        start.findViewById(R.id.email_btn_relative_layout).performClick();
        return next(start, RegistrationActivity.class);
    }

    private static void fill(Activity reg, String name, String email, String pass, String again, boolean tick) {
        ((EditText) reg.findViewById(R.id.reg_name_tf)).setText(name);
        ((EditText) reg.findViewById(R.id.reg_mail_tf)).setText(email);
        ((EditText) reg.findViewById(R.id.reg_pass_tf)).setText(pass);
        ((EditText) reg.findViewById(R.id.reg_re_pass_tf)).setText(again);
        if (tick) {
            // The tick image is toggled by tapping it, so a tick of false leaves it as it is.
            reg.findViewById(R.id.reg_agree_tnc_iv).performClick();
        }
        reg.findViewById(R.id.reg_confirm_tv).performClick();
    }

    /** Waits for an alert after the progress dialog a request shows. */
    private static void waitForAlert() {
        // A ProgressDialog is itself an AlertDialog, so it must be excluded or the wait would end
        // while the request is still in flight.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the message from the latest dialog the shadow recorded, which may be an older
        // alert if no new one has appeared yet.
        return shadowOf(dialog).getMessage().toString();
    }
}
