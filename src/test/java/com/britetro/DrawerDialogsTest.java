package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.activity.OnBoardingActivity;
import com.britetro.activity.PDFActivity;
import com.britetro.activity.VideoFullScreenActivity;
import com.britetro.dialogfragment.AdvantageDailogFragment;
import com.britetro.dialogfragment.AnimationDialogFragment;
import com.britetro.dialogfragment.ArchiveMainDailogFragment;
import com.britetro.dialogfragment.LifeDialogFragment;
import com.britetro.dialogfragment.UnderstandDailogFragment;
import com.britetro.dialogfragment.WebViewDialogFragment;
import com.britetro.menu.MenuManager;
import com.britetro.utils.CustomTypefaceSpan;
import com.joanzapata.pdfview.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

/** The drawer pages J9-J12: understand, achieve, advantages and animations, opened from onboarding. */
public class DrawerDialogsTest extends AppTestBase {

    /** Clicks the drawer row and returns the dialog shown 200 ms later. */
    static DialogFragment open(FragmentActivity activity, MenuManager menu, int position) {
        RecyclerView list = StartTest.findList(menu.getSlider());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static void click(androidx.fragment.app.Fragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
    }

    /** The last activity started, checked to be of the given type. */
    static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void understandScrollsToItsSectionsAndOpensThePdfAndVideo() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        DialogFragment dialog = open(activity, activity.mMenuManager, 1);
        assertTrue(dialog instanceof UnderstandDailogFragment);
        View view = dialog.getView();

        Spanned detail = (Spanned) ((TextView) view.findViewById(R.id.textView1)).getText();
        CustomTypefaceSpan[] spans = detail.getSpans(0, detail.length(), CustomTypefaceSpan.class);
        assertEquals(6, spans.length);
        assertEquals(detail.length(), detail.getSpanEnd(spans[5]));

        ScrollView scroll = view.findViewById(R.id.understand_scrollView);
        click(dialog, R.id.understand_330_what_quite_layout);
        int quietY = (int) view.findViewById(R.id.understand_330_quiet_detail_layout).getY();
        int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        assertTrue(quietY > 0 && bottom > 0);
        assertEquals(Math.min(quietY, bottom), scroll.getScrollY());
        click(dialog, R.id.understand_330_what_330_layout);
        assertEquals((int) view.findViewById(R.id.understand_330_what_detail_layout).getY(), scroll.getScrollY());

        click(dialog, R.id.understand_330_what_evidence_layout);
        PDFActivity pdf = next(activity, PDFActivity.class);
        assertEquals("scientificN12benefits.pdf", ((PDFView) pdf.findViewById(R.id.pdfview)).getAssetName());
        assertEquals(pdf.getColor(R.color.menu_understand_330_bg),
                ((ColorDrawable) pdf.findViewById(R.id.top_bakcground_layout).getBackground()).getColor());

        click(dialog, R.id.what_is_330_video_btn);
        assertEquals("https://app-server.example/uploads/video/android/whatIs330_animation.mp4",
                started(activity, VideoFullScreenActivity.class).getStringExtra("videoURL"));
    }

    @Test
    public void achieveStepsCloseOrOpenLifeAndTheWorkshopPage() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        activity.mMenuManager.openMenu();
        DialogFragment dialog = open(activity, activity.mMenuManager, 2);
        assertTrue(dialog instanceof ArchiveMainDailogFragment);
        click(dialog, R.id.how_330_video_btn);
        assertEquals("https://media.example/videos/animation_2.mp4",
                started(activity, VideoFullScreenActivity.class).getStringExtra("videoURL"));

        click(dialog, R.id.how_330_step1_layout);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertFalse(activity.mMenuManager.isOpen());

        click(open(activity, activity.mMenuManager, 2), R.id.how_330_step2_layout);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        DialogFragment life = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(life instanceof LifeDialogFragment);
        life.dismiss();

        click(open(activity, activity.mMenuManager, 2), R.id.how_330_step3_layout);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        WebViewDialogFragment page = (WebViewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("mobile-workshop.html", page.targetHTML);
    }

    @Test
    public void eachAdvantageIconOpensItsBenefitPdf() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        DialogFragment dialog = open(activity, activity.mMenuManager, 3);
        assertTrue(dialog instanceof AdvantageDailogFragment);
        String[] icons = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve"};
        String[] pdfs = {"cognition", "creativity", "immune", "heart", "sleeping", "pain", "eating", "pressure",
                "emotion", "caring", "social", "smoking"};
        for (int i = 0; i < icons.length; i++) {
            click(dialog, activity.getResources().getIdentifier("icon_" + icons[i] + "_btn", "id", activity.getPackageName()));
            PDFActivity pdf = next(activity, PDFActivity.class);
            assertEquals("benefit_" + pdfs[i] + ".pdf", ((PDFView) pdf.findViewById(R.id.pdfview)).getAssetName());
            assertEquals(pdf.getColor(R.color.menu_advantage_330_bg),
                    ((ColorDrawable) pdf.findViewById(R.id.top_bakcground_layout).getBackground()).getColor());
        }
    }

    @Test
    public void eachAnimationPlaysItsVideoFullScreenUntilTheEndOrBack() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        DialogFragment dialog = open(activity, activity.mMenuManager, 10);
        assertTrue(dialog instanceof AnimationDialogFragment);
        String[] names = {"test2_converted.mp4", "whats330_animation_2.mp4", "howto330_animation.mp4",
                "howto330_animation.mp4", "howto330_animation.mp4"};
        for (int i = 1; i <= 5; i++) {
            click(dialog, activity.getResources().getIdentifier("animation" + i + "_video_btn", "id", activity.getPackageName()));
            VideoFullScreenActivity video = next(activity, VideoFullScreenActivity.class);
            assertEquals(names[i - 1], video.getIntent().getStringExtra("videoName"));
            ShadowVideoView player = shadowOf(findVideo(video.getWindow().getDecorView()));
            assertEquals("https://media.example/videos/animation_" + i + ".mp4", player.getVideoURIString());
            assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
            if (i == 1) {
                player.getOnCompletionListener().onCompletion(null);
            } else {
                video.onBackPressed();
            }
            assertTrue(video.isFinishing());
        }
    }

    static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VideoView found = findVideo(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
