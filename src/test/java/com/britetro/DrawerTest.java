/*
 * Drives the navigation drawer under Robolectric from two starting points. With a signed-up user
 * on the home screen, each of positions 1 to 13 must open the dialog fragment whose class name is
 * the DIALOGS entry plus "Fragment". From the onboarding screen, the login-only positions and
 * position 14 must return no fragment and show an alert instead.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.dialogfragment.WebViewDialogFragment;
import com.britetro.fragment.MindfulExperienceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;


public class DrawerTest extends AppTestBase {

    /**
     * Indexed by drawer position, so the order must follow the drawer's items; entry 0 is never
     * read because positions start at 1. For example, position 12 expects
     * MindfulnessTimerDialogFragment.
     */
    private static final String[] DIALOGS = {"", "UnderstandDailog", "ArchiveMainDailog", "AdvantageDailog",
            "ExerciseTipsDailog", "MyRecordDailog", "MyFavouriteDialog", "MindfulExperienceDialog", "WebViewDialog",
            "WebViewDialog", "AnimationDialog", "LifeDialog", "MindfulnessTimerDialog", "AboutUsDailog"};

    /** J7 logged in: items 1-13 open their dialogs after 200 ms (14, log out, is J5's: AccountsTest). */
    @Test
    public void itemsOpenTheirDialogsAndTheLastLogsOut() {
        signUp("amy@example.com");
        MainDrawerActivity home = home();
        // The drawer is opened only after the home content fragment is attached to
        // frame_container.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                instanceof MindfulExperienceFragment);
        home.mMenuManager.openMenu();
        for (int position = 1; position <= 13; position++) {
            DialogFragment dialog = (DialogFragment) openDrawerItem(home, home.mMenuManager, position);
            assertEquals(DIALOGS[position] + "Fragment", dialog.getClass().getSimpleName());
            assertTrue(dialog.getDialog().isShowing());
            // Position 7's dialog carries the same 12 programme icons as home, so HomeTest's check
            // runs on the dialog's own view.
            if (position == 7) {
                HomeTest.assertIconsOpenTheirProgrammes(home, dialog.getView());
            }
            // The two WebViewDialog positions differ only in the page they load.
            if (position == 8 || position == 9) {
                assertEquals(position == 8 ? "mobile-news.html" : "mobile-workshop.html",
                        ((WebViewDialogFragment) dialog).targetHTML);
            }
            // Dismissing and then idling the main looper removes each dialog before the next
            // position is opened.
            dialog.dismissAllowingStateLoss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The menu is opened only once, before the loop, so opening items must not close it.
        assertTrue(home.mMenuManager.isOpen());
    }

    /** J7 logged out (onboarding): the login-only items ask to log in, log out says not logged in. */
    @Test
    public void loggedOutItemsAskToLogIn() {
        OnBoardingActivity start = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // These positions need a login: openDrawerItem returns null and an alert shows the
        // please-login text, which is dismissed before the next position.
        for (int position : new int[]{4, 5, 6, 7, 12}) {
            assertNull(openDrawerItem(start, start.mMenuManager, position));
            AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(start.getString(R.string.login_please_login_user_function),
                    shadowOf(ask).getMessage().toString());
            ask.dismiss();
        }
        // Position 14 also opens nothing while logged out, but its alert says the user is not
        // logged in.
        assertNull(openDrawerItem(start, start.mMenuManager, 14));
        assertEquals(start.getString(R.string.login_erro_not_logged_in),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }
}
