/*
 * Robolectric tests for the course and difficulty sections. The course path runs from the list to
 * the notice to the password page, covering the forgot-password link, a password that opens the
 * stage list and one that shows an error, and playing the current stage to its end. The difficulty
 * path covers a like, a second list built afresh that shows the liked row from the server, and the
 * notice-then-player route. A finished playback is checked by waiting for the player to finish and
 * for answered(...) to hold for the three timer and status APIs. Course stage rows are read
 * through their tags: a row holds an InsomniaStage once it is reachable and has no tag before
 * that.
 */
package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.Object.InsomniaStage;
import com.britetro.activity.mindfulexperience.course.CourseAudioPlayerActivity;
import com.britetro.activity.mindfulexperience.course.CourseForgotPasswordActivity;
import com.britetro.activity.mindfulexperience.course.CourseListActivity;
import com.britetro.activity.mindfulexperience.course.CourseNoticeActivity;
import com.britetro.activity.mindfulexperience.course.CoursePasswordActivity;
import com.britetro.activity.mindfulexperience.course.CourseStageListActivity;
import com.britetro.activity.mindfulexperience.difficulty.DifficultyAudioPlayerActivity;
import com.britetro.activity.mindfulexperience.difficulty.DifficultyListActivity;
import com.britetro.activity.mindfulexperience.difficulty.DifficultyNoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class CourseAndDifficultyTest extends AppTestBase {

    @Test
    public void courseOpensWithItsPasswordAndPlaysTheCurrentStage() {
        signUp("course@example.com");
        // Index 0 is the first of the two courses, and "course01" opens it. The third test uses
        // the same password on course 1.
        CoursePasswordActivity password = openCourse(0);
        password.findViewById(R.id.btn_course_password_forgot_pwd).performClick();
        CourseForgotPasswordActivity forgot = next(password, CourseForgotPasswordActivity.class);
        TextView page = forgot.findViewById(R.id.tv_course_forgot_password_desc);
        // The description holds two clickable spans. The first one starts a dial intent.
        ClickableSpan[] links = ((Spanned) page.getText()).getSpans(0, page.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(page);
        assertEquals(Intent.ACTION_DIAL, shadowOf(forgot).getNextStartedActivity().getAction());

        ((EditText) password.findViewById(R.id.et_course_password_pwd_input)).setText("course01");
        password.findViewById(R.id.btn_course_password_next).performClick();
        CourseStageListActivity stages = next(password, CourseStageListActivity.class);
        RecyclerView rv = stages.findViewById(R.id.rv_course_stage_list);
        // The first course has four stages. At first only row 0 carries a stage, and that stage is
        // the current one.
        assertEquals(4, rv.getAdapter().getItemCount());
        InsomniaStage first = (InsomniaStage) row(rv, 0).getTag();
        assertTrue(first.isCurrentStage());
        assertEquals(null, row(rv, 1).getTag());

        // The path holds the course code and the stage number, and the file is 3000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/uploads/audio/course/C01/1.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The click goes to the row view itself, not to a child, unlike the difficulty rows.
        row(rv, 0).performClick();
        CourseAudioPlayerActivity player = next(stages, CourseAudioPlayerActivity.class);
        playToTheEnd(player, 3000);
        waitFor(player::isFinishing);
        // answered(...) must hold for the start timer, the end timer and the status call before
        // the list is checked.
        waitFor(() -> answered("CourseStartTimerAPI") && answered("CourseEndTimerAPI") && answered("CourseStatusAPI"));
        // the list asks the server again and moves on to the next stage
        waitFor(() -> row(rv, 1).getTag() != null);
        assertTrue(((InsomniaStage) row(rv, 0).getTag()).isStageCompleted());
        assertTrue(((InsomniaStage) row(rv, 1).getTag()).isCurrentStage());
    }

    @Test
    public void difficultyIsLikedThenPlayedThroughItsNotice() {
        signUp("difficulty@example.com");
        DifficultyListActivity list = fromHome(R.id.icon_difficulty_btn, DifficultyListActivity.class);
        ViewGroup rows = list.findViewById(R.id.lo_activity_difficulty_item);
        // The difficulty rows are added as direct children of this layout, and three are expected.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("When sleep\nwon't come", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_difficulty_list_item_title)).getText().toString());
        // Clicking the like image sends the favourite. The message view becomes visible once that
        // is done.
        rows.getChildAt(0).findViewById(R.id.tv_difficulty_list_item_like_image).performClick();
        View message = rows.getChildAt(0).findViewById(R.id.tv_difficulty_list_item_favourite_message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        // a new list shows the favourite from the server
        DifficultyListActivity again = Robolectric.buildActivity(DifficultyListActivity.class).setup().get();
        ViewGroup rows2 = again.findViewById(R.id.lo_activity_difficulty_item);
        waitFor(() -> rows2.getChildCount() == 3);
        assertFalse(rows2.getChildAt(0).findViewById(R.id.tv_difficulty_list_item_like_image).isEnabled());
        assertTrue(rows2.getChildAt(1).findViewById(R.id.tv_difficulty_list_item_like_image).isEnabled());

        // Row index 1 is the second difficulty, so its audio is ".../difficulty/2.mp3".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/uploads/audio/difficulty/2.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        rows2.getChildAt(1).findViewById(R.id.v_difficulty_list_item_image).performClick();
        DifficultyNoticeActivity notice = next(again, DifficultyNoticeActivity.class);
        notice.findViewById(R.id.btn_difficulty_notice_next).performClick();
        DifficultyAudioPlayerActivity player = next(notice, DifficultyAudioPlayerActivity.class);
        playToTheEnd(player, 3000);
        // At the end of playback both the player and the notice that started it finish.
        waitFor(() -> player.isFinishing() && notice.isFinishing());
        waitFor(() -> answered("ExperienceStartTimerAPI") && answered("ExperienceEndTimerAPI") && answered("ExperienceStatusAPI"));
    }

    @Test
    public void aWrongCoursePasswordShowsItsError() {
        signUp("password@example.com");
        // Course 1 gets the first course's password, which must be rejected.
        CoursePasswordActivity password = openCourse(1);
        ((EditText) password.findViewById(R.id.et_course_password_pwd_input)).setText("course01");
        password.findViewById(R.id.btn_course_password_next).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(password.getString(R.string.activity_course_password_err_wrong_pwd),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A rejected password starts no activity; only the alert dialog is shown.
        assertEquals(null, shadowOf(password).getNextStartedActivity());
    }

    /** The course list from the home icon, then the notice of the course in the given row. */
    private static CoursePasswordActivity openCourse(int row) {
        CourseListActivity list = fromHome(R.id.icon_course_btn, CourseListActivity.class);
        ViewGroup rows = list.findViewById(R.id.lo_activity_course_item);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(row).findViewById(R.id.v_course_list_item_image).performClick();
        CourseNoticeActivity notice = next(list, CourseNoticeActivity.class);
        notice.findViewById(R.id.btn_course_notice_next).performClick();
        return next(notice, CoursePasswordActivity.class);
    }

    /**
     * Unlike the holder lookup in CommonPracticeTest, this returns the child view whose adapter
     * position matches. It forces a 1000 by 5000 px layout first, and returns null when no
     * laid-out child has that position.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) == position) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }
}
