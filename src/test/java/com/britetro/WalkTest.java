package com.britetro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.activity.LoginActivity;
import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.activity.mindfulexperience.course.CourseListActivity;
import com.britetro.activity.mindfulexperience.course.CourseNoticeActivity;
import com.britetro.activity.mindfulexperience.pain.PainActivity;
import com.britetro.activity.mindfulexperience.pain.practice.PainPracticeActivity;
import com.britetro.activity.mindfulexperience.pain.practice.PainStageActivity;
import com.britetro.fragment.MindfulExperienceFragment;
import com.britetro.fragment.core.audio.SectionAudioPlayerCoreFragment;
import com.britetro.member.MembershipManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * The app on a phone of 360 x 740 dp, laid out by Android's own graphics: from the first screen,
 * through sign-in, the home screen and its drawer, to a course and a day of the pain journey, every
 * text and control that the code fills is on the screen with a size, and each tap is a real touch.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkTest extends AppTestBase {

    @Test
    public void theFirstScreensAreLaidOutAndTakeTouches() {
        signUp("amy@example.com");
        MembershipManager.getInstance().clearRecord(RuntimeEnvironment.getApplication());

        OnBoardingActivity start = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        assertShown(start.getWindow().getDecorView());
        tap(start.findViewById(R.id.signin_btn_relative_layout));
        LoginActivity login = next(start, LoginActivity.class);
        assertShown(login.getWindow().getDecorView());
        assertApart(login.findViewById(R.id.actionBar_leftBtn), login.findViewById(R.id.my_330_nav_default_title_layout));
        ((EditText) login.findViewById(R.id.login_username_tf)).setText("amy@example.com");
        ((EditText) login.findViewById(R.id.login_password_tf)).setText(PASSWORD);
        tap(login.findViewById(R.id.login_btn_relative_layout));
        MainDrawerActivity home = next(login, MainDrawerActivity.class);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MindfulExperienceFragment);
        assertShown(home.getWindow().getDecorView());
        tap(home.findViewById(R.id.actionBar_leftBtn));
        assertTrue(home.mMenuManager.isOpen());
        home.mMenuManager.closeMenu();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // a course opens from its picture, which has its room before the picture arrives
        tap(home.findViewById(R.id.icon_course_btn));
        CourseListActivity courses = next(home, CourseListActivity.class);
        ViewGroup rows = courses.findViewById(R.id.lo_activity_course_item);
        waitFor(() -> rows.getChildCount() == 2);
        assertShown(courses.getWindow().getDecorView());
        tap(rows.getChildAt(0).findViewById(R.id.v_course_list_item_image));
        next(courses, CourseNoticeActivity.class);

        // the pain journey's first day: intro, list of days, the day's page with its points and next button
        tap(home.findViewById(R.id.icon_pain_btn));
        PainActivity intro = next(home, PainActivity.class);
        assertShown(intro.getWindow().getDecorView());
        tap(intro.findViewById(R.id.activity_pain_start_btn));
        PainStageActivity stages = next(intro, PainStageActivity.class);
        RecyclerView days = stages.findViewById(R.id.insomniaStageRecyclerView);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 21
                && stages.findViewById(R.id.insomniaStageProgressView).getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertShown(stages.getWindow().getDecorView());
        tap(days.findViewHolderForAdapterPosition(0).itemView);
        PainPracticeActivity day = next(stages, PainPracticeActivity.class);
        assertShown(day.getWindow().getDecorView());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/uploads/audio/pain/1.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(day.findViewById(R.id.insomnia_practice_next_btn));
        assertTrue(day.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof SectionAudioPlayerCoreFragment);
    }

    /**
     * Each shown view with an id that holds text or takes a click has a size, and lies on the screen
     * unless a scrolling list or view holds it.
     */
    private static void assertShown(View view) {
        assertShown(view, view.getRootView(), false);
    }

    private static void assertShown(View view, View root, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (view.getId() != View.NO_ID && (text || view.isClickable())) {
            String name = name(view);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " is off the screen", scrolls || onScreen(view, root));
        }
        if (view instanceof ViewGroup) {
            boolean holderScrolls = scrolls || view instanceof ScrollView || view instanceof RecyclerView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertShown(((ViewGroup) view).getChildAt(i), root, holderScrolls);
            }
        }
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }

    private static boolean onScreen(View view, View root) {
        Rect bounds = bounds(view);
        return bounds.left >= 0 && bounds.top >= 0 && bounds.right <= root.getWidth() && bounds.bottom <= root.getHeight();
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void assertApart(View one, View other) {
        assertFalse(Rect.intersects(bounds(one), bounds(other)));
    }

    /**
     * A finger down and up at the view's centre, sent to its window: the view must be on the screen
     * and be the one that the touch presses, not a view lying over it.
     */
    private static void tap(View view) {
        String name = name(view);
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        View root = view.getRootView();
        Rect bounds = bounds(view);
        assertTrue(name + " is off the screen", bounds.centerX() < root.getWidth() && bounds.centerY() < root.getHeight());
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + 10, TimeUnit.MILLISECONDS);
        assertTrue(name + " is not reached by a touch", view.isPressed());
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bounds.exactCenterX(), bounds.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
