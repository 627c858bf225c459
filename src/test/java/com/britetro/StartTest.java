package com.britetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.activity.OnBoardingActivity;
import com.britetro.dialogfragment.AnimationDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void onBoardingShowsItsButtonsAndTheDrawer() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // Onboarding stays open for a user who has not signed in.
        assertFalse(activity.isFinishing());
        for (int id : new int[]{R.id.email_btn_relative_layout, R.id.signin_btn_relative_layout,
                R.id.facebook_btn_relative_layout, R.id.onboard_play_btn}) {
            // The e-mail, sign-in and social buttons and the play button must all be visible.
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(activity.getString(R.string.onboard_copy_right),
                ((TextView) activity.findViewById(R.id.copy_right_tv)).getText().toString());

        assertFalse(activity.mMenuManager.isOpen());
        // The action bar's left button opens the drawer.
        activity.findViewById(R.id.actionBar_leftBtn).performClick();
        assertTrue(activity.mMenuManager.isOpen());

        RecyclerView list = drawerList(activity.mMenuManager);
        // The drawer list holds 16 items, header included.
        assertEquals(16, list.getAdapter().getItemCount());
        View understand = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(hasText(understand, activity.getString(R.string.menu_understand_330)));
        // The icon is found by the tag the drawer gives its item images.
        ImageView icon = understand.findViewWithTag("material_drawer_name_image");
        assertEquals(R.drawable.menu01, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // the animations item opens its dialog 200 ms later and the drawer stays open under it
        DialogFragment dialog = (DialogFragment) openDrawerItem(activity, activity.mMenuManager, 10);
        // openDrawerItem returns the dialog the item opened.
        assertNotNull(dialog);
        assertTrue(dialog instanceof AnimationDialogFragment);
        // The drawer stays open under the dialog.
        assertTrue(activity.mMenuManager.isOpen());

        // a tap on the header closes the drawer
        ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        // The header's first child takes the tap that closes the drawer.
        assertFalse(activity.mMenuManager.isOpen());
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; returns true
     * at the first match.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            // A TextView is a leaf here: its text either matches or it does not.
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Stops at the first child subtree that matches; a group with no children gives
                // false.
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
