/*
 * Checks the home screen reached through an actual login. The sign-up's stored membership record
 * is cleared, then taps drive the onboarding and login screens. Home must then show the programme
 * fragment, fetch the user's name into the login config, and confirm before exiting.
 * assertIconsOpenTheirProgrammes is static because DrawerTest also runs it on the
 * mindful-experience dialog.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.britetro.activity.LoginActivity;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.fragment.MindfulExperienceFragment;
import com.britetro.member.MembershipManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTestBase {

    /** Each of the 12 programme icons (home and mindful-experience dialog) opens its programme. */
    static void assertIconsOpenTheirProgrammes(Activity host, View root) {
        // icons and opened are parallel arrays: icon i must start the activity named by opened[i].
        // For example, icon_course_btn starts mindfulexperience.course.CourseListActivity.
        int[] icons = {R.id.icon_always_use_btn, R.id.icon_insomnia_btn, R.id.icon_unit_btn, R.id.icon_cx_btn,
                R.id.icon_diet_btn, R.id.icon_pain_btn, R.id.icon_kids_btn, R.id.icon_course_btn,
                R.id.icon_difficulty_btn, R.id.icon_mindjar_btn, R.id.icon_mtr_btn, R.id.icon_illness_btn};
        String[] opened = {"commonpractice.CommonPractice", "insomnia.Insomnia", "unitpractice.UnitPractice",
                "cathaypacific.CathayPacific", "diet.Diet", "pain.Pain", "kids.Kids", "course.CourseList",
                "difficulty.DifficultyList", "mindjar.MindJar", "mtr.Mtr", "illness.Illness"};
        for (int i = 0; i < icons.length; i++) {
            root.findViewById(icons[i]).performClick();
            // Each call takes the next started intent in order. If a click starts nothing, the
            // result is null and the check fails.
            assertEquals("com.britetro.activity.mindfulexperience." + opened[i] + "Activity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** J6: home after a login that carries no name: stage loaded, 12 icons, name fetched, exit asked. */
    @Test
    public void homeShowsTheProgrammesFetchesTheNameAndAsksBeforeLeaving() {
        signUp("amy@example.com");
        // The stored membership record is cleared, so the login that follows starts without the
        // sign-up's saved data.
        MembershipManager.getInstance().clearRecord(RuntimeEnvironment.getApplication());

        OnBoardingActivity start = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        start.findViewById(R.id.signin_btn_relative_layout).performClick();
        LoginActivity login = next(start, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username_tf)).setText("amy@example.com");
        ((EditText) login.findViewById(R.id.login_password_tf)).setText(PASSWORD);
        login.findViewById(R.id.login_btn_relative_layout).performClick();
        MainDrawerActivity home = next(login, MainDrawerActivity.class);

        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                instanceof MindfulExperienceFragment);
        // The name arrives after login, so the test polls until it is in memory. It then checks
        // that the name was also saved as JSON in the FILENAME_MembershipManager preferences.
        waitFor(() -> "Amy".equals(MembershipManager.getInstance().getLoginConfig().getUsername()));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("FILENAME_MembershipManager", 0)
                .getString("loginConfig", "").contains("\"username\":\"Amy\""));

        assertIconsOpenTheirProgrammes(home, home.findViewById(R.id.frame_container));

        // Back asks first: the negative button keeps home running, and the positive button
        // finishes it.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the click's effects before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
