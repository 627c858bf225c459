/*
 * Checks the record page (drawer item 5) against data the test first sends to the server: practice
 * timers, a mood and two assessments, then the totals, averages, mood share and radar chart built
 * from them. The page's profile form is edited, saved and reopened to show the server's copy, and
 * the delete-account page must start a mail that names the user. Another test shows a 45-second
 * practice in minutes. The last test answers all 34 assessment questions after clearing the token,
 * so the final upload is refused. send asserts errorCode 0 for every setup call, so a refused
 * setup call fails the test at once.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import com.britetro.activity.DeleteAccountActivity;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.base.BaseSlideMenuFragmentActivity;
import com.britetro.dialogfragment.MyRecordDailogFragment;
import com.britetro.member.MembershipManager;
import com.britetro.network.BaseApi;
import com.britetro.network.SendGameStageEmotionAPI;
import com.britetro.network.StopTimerAPI;
import com.britetro.network.UploadQuestionResultAPI;
import com.britetro.network.model.AnswerModel;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class MyRecordTest extends AppTestBase {

    @Test
    public void historyProfileSaveAndDeleteAccountMail() {
        signUp("amy@example.com");
        // the record the server computes from: two practices on two days, a happy mood, two assessments
        send(new StopTimerAPI(RuntimeEnvironment.getApplication(), "1", "1", "2024-05-01 21:00:00", "600"));
        // Read as seconds, 600 + 1800 = 2400 s is the 40.00 minutes checked below, and 40 minutes
        // over two days gives the 20.00 average.
        send(new StopTimerAPI(RuntimeEnvironment.getApplication(), "2", "2", "2024-05-02 21:00:00", "1800"));
        // Only this one mood is sent, so happy makes up 100% of moods.
        send(new SendGameStageEmotionAPI(RuntimeEnvironment.getApplication(), 0, "21"));
        // Every answer is 2 in the first upload and 4 in the second; the radar check below expects
        // 4 in the current set and 2 in the other.
        send(new UploadQuestionResultAPI(RuntimeEnvironment.getApplication(), answers("2"), 1));
        send(new UploadQuestionResultAPI(RuntimeEnvironment.getApplication(), answers("4"), 3));

        MainDrawerActivity home = home();
        // The record page's views are read through the fragment's createdView.
        View page = ((MyRecordDailogFragment) openDrawerItem(home, home.mMenuManager, 5)).createdView;

        // The figures arrive from the server, so nothing is read until the total is filled in.
        waitFor(() -> text(page, R.id.my_record_total_time_tv).length() > 0);
        assertEquals("40.00", text(page, R.id.my_record_total_time_tv));
        // The unit stays minutes, preceded by a zero-width non-joiner.
        assertEquals("\u200c分鐘", text(page, R.id.total_hourHolder));
        assertEquals("20.00", text(page, R.id.my_record_average_day_time_tv));
        assertEquals("2", text(page, R.id.my_record_total_day_tv));
        assertEquals("100%", text(page, R.id.tv_emotion_happy));
        assertEquals("1/5", text(page, R.id.col1));
        assertEquals("2/5", text(page, R.id.col2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.point2Imv).getVisibility());
        RadarData radar = ((RadarChart) page.findViewById(R.id.chart1)).getData();
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.my_record_dailog_chart)), radar.getXVals());
        assertEquals(2, radar.getDataSets().size());
        for (int i = 0; i < 2; i++) {
            // Sets are matched by label, not position, so either order passes.
            boolean current = radar.getDataSets().get(i).getLabel().equals(home.getString(R.string.my_record_current_Time));
            assertEquals(5, radar.getDataSets().get(i).getYVals().size());
            // Index 4, the fifth axis, must hold 4 in the current set and 2 in the other: the
            // values of the two uploads.
            assertEquals(current ? 4f : 2f, radar.getDataSets().get(i).getYVals().get(4).getVal(), 0f);
        }

        // the profile: edited and saved, then shown again as the server keeps it
        page.findViewById(R.id.edit_info_btn_relative_layout).performClick();
        // Opening the form loads the profile, so fields are read only once the name has arrived.
        waitFor(() -> text(page, R.id.personal_name_tf).length() > 0);
        assertEquals("Amy", text(page, R.id.personal_name_tf));
        assertEquals("amy@example.com", text(page, R.id.personal_mail_tv));
        // The password field shows the password used at sign-up.
        assertEquals(PASSWORD, text(page, R.id.personal_pass_tf));
        ((TextView) page.findViewById(R.id.personal_name_tf)).setText("Amy Chan");
        ((TextView) page.findViewById(R.id.personal_age_tf)).setText("34");
        ((TextView) page.findViewById(R.id.personal_contact_phone_tf)).setText("91234567");
        ((Spinner) page.findViewById(R.id.persnal_sex_spinner)).setSelection(1);
        ((Spinner) page.findViewById(R.id.persnal_location_spinner)).setSelection(2);
        page.findViewById(R.id.enter_porfile_confirm_btn_relative_layout).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Successful", shadowOf(done).getMessage().toString());
        // Back and then edit again reloads the form, so the values checked next come from a fresh
        // load.
        page.findViewById(R.id.btnBack).performClick();
        page.findViewById(R.id.edit_info_btn_relative_layout).performClick();
        waitFor(() -> text(page, R.id.personal_name_tf).equals("Amy Chan"));
        assertEquals("34", text(page, R.id.personal_age_tf));
        assertEquals("91234567", text(page, R.id.personal_contact_phone_tf));
        assertEquals(1, ((Spinner) page.findViewById(R.id.persnal_sex_spinner)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) page.findViewById(R.id.persnal_location_spinner)).getSelectedItemPosition());
        // Clears the dialogs seen so far; without this, the wait below would pass at once on the
        // earlier Update Successful dialog.
        ShadowAlertDialog.reset();
        ((TextView) page.findViewById(R.id.personal_age_tf)).setText("");
        // With the age cleared, the save still ends in the same success message.
        page.findViewById(R.id.enter_porfile_confirm_btn_relative_layout).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Update Successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // delete account: the mail carries the user's e-mail
        page.findViewById(R.id.btn_my_record_delete_account).performClick();
        // The delete button starts DeleteAccountActivity, which next builds and returns.
        DeleteAccountActivity delete = next(home, DeleteAccountActivity.class);
        TextView desc = delete.findViewById(R.id.deleteAccDescText);
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        // The first link in the description starts the mail.
        links[0].onClick(desc);
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser intent does.
        Intent mail = shadowOf(delete).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(delete.getString(R.string.delete_account_email_recipient), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body must contain the signed-up address.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("amy@example.com"));
    }

    /** J16: a practice under a minute is shown in minutes like any other. */
    @Test
    public void aPracticeUnderAMinuteShowsAsPartOfAMinute() {
        signUp("amy@example.com");
        // A 45-second practice is 45 / 60 = 0.75 minutes, which the total below shows with two
        // decimals.
        send(new StopTimerAPI(RuntimeEnvironment.getApplication(), "1", "1", "2024-05-01 21:00:00", "45"));
        MainDrawerActivity home = home();
        View page = ((MyRecordDailogFragment) openDrawerItem(home, home.mMenuManager, 5)).createdView;
        waitFor(() -> text(page, R.id.my_record_total_time_tv).length() > 0);
        assertEquals("0.75", text(page, R.id.my_record_total_time_tv));
        assertEquals("\u200c分鐘", text(page, R.id.total_hourHolder));
    }

    /** The 34-question assessment: an upload the server refuses leaves it unfinished, with Next to send it again. */
    @Test
    public void refusedQuestionnaireUploadIsNotFinished() {
        signUp("amy@example.com");
        MainDrawerActivity home = home();
        // switchFragment is called only once the home activity has fragments.
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0);
        home.switchFragment(BaseSlideMenuFragmentActivity.FragmentMainType.QuestionnaireFragment);
        // Runs the queued main-looper work so the questionnaire views exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View next = home.findViewById(R.id.answer5_next_btn_relative_layout);
        for (int q = 1; q <= 34; q++) {
            // Questions 1 to 20 are answered with the answer_5 layout's never button and 21 to 34
            // with the answer_6 one.
            home.findViewById(q < 21 ? R.id.answer_5_never : R.id.answer_6_never).performClick();
            if (q == 34) {
                // signed out meanwhile: the server answers errorCode 90
                MembershipManager.getInstance().getLoginConfig().getLoginModel().setToken("");
            }
            // On question 34 this tap submits the whole set, now with the empty token.
            next.performClick();
        }
        // Either outcome ends the wait, so the asserts below can tell which one happened.
        waitFor(() -> next.isEnabled() || MembershipManager.getInstance().isFinishQuestionnaire());
        // The refused upload leaves the questionnaire unfinished, and Next is enabled again for
        // another try.
        assertFalse(MembershipManager.getInstance().isFinishQuestionnaire());
        assertTrue(next.isEnabled());
    }

    /**
     * Builds 34 answers, numbered "1" to "34", that all carry the same value.
     */
    private static AnswerModel answers(String answer) {
        AnswerModel model = new AnswerModel();
        for (int q = 1; q <= 34; q++) {
            model.answerList.add(new AnswerModel.Answer(String.valueOf(q), answer));
        }
        return model;
    }

    private static void send(BaseApi api) {
        // The -1 fallback makes a reply with no errorCode fail instead of passing as 0.
        assertEquals(0, call(api).optInt("errorCode", -1));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
