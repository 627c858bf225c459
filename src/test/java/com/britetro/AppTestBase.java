package com.britetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.activity.MainDrawerActivity;
import com.britetro.activity.OnBoardingActivity;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.menu.MenuManager;
import com.britetro.network.BaseApi;
import com.britetro.network.RegisterAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.RegisterModel;
import com.britetro.utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server on a free port for each test and points the app at it through the
 * "britetro.server" setting; the saved login is dropped afterwards (MembershipManager is static).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("britetro.server", server.url());
    }

    @After
    public void stopServer() {
        MembershipManager.getInstance().clearRecord(RuntimeEnvironment.getApplication());
        System.clearProperty("britetro.server");
        server.stop();
    }

    /** The password signUp registers with. */
    protected static final String PASSWORD = "secret1";

    /**
     * Registers a new e-mail user (name "Amy") with the stand-in server through the app's RegisterAPI
     * and saves the login as RegistrationActivity does, so OnBoardingActivity then opens
     * MainDrawerActivity.
     */
    protected void signUp(String email) {
        RegisterAPI api = new RegisterAPI(RuntimeEnvironment.getApplication());
        api.regNormal(email, "Amy", Utils.md5(PASSWORD), 0);
        RegisterModel reply = new Gson().fromJson(call(api).toString(), RegisterModel.class);
        if (reply.getErrorCode() != 0) {
            throw new AssertionError(reply.getErrorMessage());
        }
        LoginConfig config = new LoginConfig();
        config.setLoginModelByReg(reply, email, PASSWORD, "Amy");
        MembershipManager.getInstance().setLoginConfig(config);
        MembershipManager.getInstance().saveData(RuntimeEnvironment.getApplication());
    }

    /** Sends the request through the app's own API class and returns the server's answer. */
    protected static JSONObject call(BaseApi api) {
        JSONObject[] answer = new JSONObject[1];
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                answer[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        api.getAPIData();
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Runs the main looper until the condition holds (Volley answers on it), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The drawer's list of rows (header 0, items 1-14, footer 15), laid out so that each row has its view. */
    protected static RecyclerView drawerList(MenuManager menu) {
        RecyclerView list = findList(menu.getSlider());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** Taps the drawer row and returns the dialog it shows 200 ms later (null when none). */
    protected static Fragment openDrawerItem(FragmentActivity activity, MenuManager menu, int position) {
        drawerList(menu).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the given activity (or a later one) starts one of the type, then starts that as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /**
     * Waits (at most 10 s, idling the main looper) until the activity started last is of the given type and
     * takes its intent. Robolectric keeps one list for the whole app, so older intents left in it are passed
     * over; intents with no component (e.g. OnBoardingActivity's notification permission request after it
     * started home) are dropped.
     */
    protected static Intent started(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Intent intent = app.peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                app.getNextStartedActivity();
            } else if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                return app.getNextStartedActivity();
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
            } else {
                shadowOf(Looper.getMainLooper()).idle();
                sleep();
            }
        }
    }

    /** From the start, logged in: onboarding opens the home screen. */
    protected static MainDrawerActivity home() {
        return next(Robolectric.buildActivity(OnBoardingActivity.class).setup().get(), MainDrawerActivity.class);
    }

    /** From the start, logged in: the home screen's icon opens the programme's first screen. */
    protected static <T extends Activity> T fromHome(int icon, Class<T> type) {
        MainDrawerActivity home = home();
        waitFor(() -> home.findViewById(icon) != null);
        home.findViewById(icon).performClick();
        return next(home, type);
    }

    /** Lets the player prepare on its worker thread, then runs the clock past the end of the audio. */
    protected static void playToTheEnd(Activity player, int ms) {
        waitFor(() -> playing(player));
        ShadowLooper.idleMainLooper(ms + 100, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
    }

    /** The play button shows one of the pause images while the audio plays. */
    protected static boolean playing(Activity player) {
        Drawable button = ((ImageView) player.findViewById(R.id.audio_play_btn)).getDrawable();
        return button != null && player.getResources().getResourceEntryName(shadowOf(button).getCreatedFromResId()).endsWith("pause");
    }

    /** The app logged a successful answer under the API's tag. */
    protected static boolean answered(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains("\"errorCode\":0")) {
                return true;
            }
        }
        return false;
    }
}
