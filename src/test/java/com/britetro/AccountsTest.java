package com.britetro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.member.MembershipManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class AccountsTest extends AppTestBase {

    /** J1: a new user stays on onboarding; after a restart the saved login goes straight home. */
    @Test
    public void savedLoginGoesHomeAfterRestart() throws Exception {
        assertFalse(Robolectric.buildActivity(OnBoardingActivity.class).setup().get().isFinishing());
        signUp("amy@example.com");

        // a new process: nothing in memory, the application loads what was saved
        Field instance = MembershipManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();

        OnBoardingActivity start = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        assertTrue(start.isFinishing());
        MainDrawerActivity home = next(start, MainDrawerActivity.class);
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0);
    }
}
