/*
 * Start command, not a test. Stands in for the device: starts the store backend stand-in on this machine
 * (port from store.api.url, default 8080) and runs the app under Robolectric from its launcher,
 * SplashScreenActivity, through to MainActivity, then prints the screen it reached and what it shows.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import backend.StoreServer;
import ua.mi.store.MainActivity;
import ua.mi.store.R;
import ua.mi.store.SplashScreenActivity;

/**
 * Starts the store backend, runs run() through JUnitCore under Robolectric, prints any failure
 * traces, then stops the backend and exits.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        StoreServer.start(URI.create(System.getProperty("store.api.url", "http://localhost:8080/")).getPort());
        for (Failure f : JUnitCore.runClasses(StartApp.class).getFailures()) System.out.println(f.getTrace());
        StoreServer.stop();
        System.exit(0);
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void run() throws Exception {
        System.out.println("Launching SplashScreenActivity");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent next = null;
        // Polls up to 200 rounds of idling plus a 50 ms sleep until the splash screen has started
        // another activity.
        for (int i = 0; i < 200 && next == null; i++) {
            idle(1);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("Splash opened: " + next.getComponent().getClassName());
        // Robolectric only records the started Intent, so MainActivity is built from it here
        // rather than launched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(60);
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", tab " + tabs.getSelectedTabPosition() + " selected");
        for (int i = 0; i < tabs.getTabCount(); i++)
            System.out.println("  tab " + i + ": " + ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab)).getText());
        ViewPager banners = main.findViewById(R.id.viewpagerMain);
        RecyclerView panel = main.findViewById(R.id.horizontalMenu);
        RecyclerView popular = main.findViewById(R.id.my_recycler_view);
        System.out.println("Home: banner pages " + (banners.getAdapter() == null ? 0 : banners.getAdapter().getCount())
                + ", home panel products " + (panel.getAdapter() == null ? 0 : panel.getAdapter().getItemCount())
                + ", popular categories " + (popular.getAdapter() == null ? 0 : popular.getAdapter().getItemCount()));
        for (int i = 0; popular.getAdapter() != null && i < popular.getChildCount(); i++) {
            TextView title = findText(popular.getChildAt(i));
            if (title != null) System.out.println("  category: " + title.getText());
        }
    }

    private static TextView findText(android.view.View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return (TextView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }
}
