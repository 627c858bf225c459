package com.britetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.menu.MenuManager;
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
import org.robolectric.android.controller.ActivityController;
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
        final RegisterModel[] reply = new RegisterModel[1];
        RegisterAPI api = new RegisterAPI(RuntimeEnvironment.getApplication());
        api.regNormal(email, "Amy", Utils.md5(PASSWORD), 0);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                reply[0] = new Gson().fromJson(response.toString(), RegisterModel.class);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        api.getAPIData();
        waitFor(() -> reply[0] != null);
        if (reply[0].getErrorCode() != 0) {
            throw new AssertionError(reply[0].getErrorMessage());
        }
        LoginConfig config = new LoginConfig();
        config.setLoginModelByReg(reply[0], email, PASSWORD, "Amy");
        MembershipManager.getInstance().setLoginConfig(config);
        MembershipManager.getInstance().saveData(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (Volley answers on it), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Starts the activity the given one started last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            // e.g. OnBoardingActivity's notification permission request after it started home
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
