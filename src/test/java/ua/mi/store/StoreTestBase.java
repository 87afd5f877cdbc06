package ua.mi.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.Picasso;
import org.robolectric.util.ReflectionHelpers;

import backend.StoreServer;
import ua.mi.store.models.SignInData;

/** Runs the app under Robolectric against the backend stand-in, started once on the port of the base URL (store.api.url). */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {
    private static boolean started;
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startBackend() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, m, args) -> {
                    if (m.getName().equals("onActivityCreated")) opened.add((Activity) args[0]);
                    return null;
                }));
        synchronized (StoreTestBase.class) {
            if (!started) {
                StoreServer.start(java.net.URI.create(System.getProperty("store.api.url", "http://localhost:8080/")).getPort());
                started = true;
            }
        }
        StoreServer.reset();
    }

    /**
     * Picasso's singleton outlives the test's application: its picture loads still running would
     * transform against the next test's torn-down windows, so they finish here and it is dropped.
     */
    /** The sliders' timers of this test's screens stop: they would move pages of torn-down screens during the next test. */
    @After
    public void stopSliders() {
        for (Activity a : opened) {
            if (a instanceof ProductActivity) ((ProductActivity) a).slideTimer.cancel();
            if (a instanceof MainActivity) for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof FragmentOne) ((FragmentOne) f).timer.cancel();
        }
    }

    @After
    public void stopPictureLoads() throws InterruptedException {
        Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        if (picasso == null) return;
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ExecutorService loads = ReflectionHelpers.getField(ReflectionHelpers.getField(picasso, "dispatcher"), "service");
        loads.shutdownNow();
        loads.awaitTermination(5, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds (Retrofit answers arrive there), for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static SharedPreferences appSettings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** Starts the app at its launcher, which stores the backend's config, and returns MainActivity's intent. */
    public static Intent launch() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return nextStarted();
    }

    /** Signs a seed user in as the sign-in screen does: the token and id go to app_settings. */
    public static String signIn(String login, String password) throws Exception {
        SignInData data = ClientApi.getApi().signInUser(login, ua.mi.store.other.CryptPassword.crypt(password)).execute().body();
        appSettings().edit().putString("authorization_state", data.getAuthToken())
                .putString("authorization_id", data.getUserId()).commit();
        return data.getUserId();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
