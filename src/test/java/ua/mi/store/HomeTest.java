/*
 * Robolectric tests that drive the splash launch, MainActivity's home tab, the update panel, the
 * basket badge and the LinkActivity info pages against the StoreServer backend, using helpers
 * inherited from StoreTestBase. Each test sets server or local state first: app version, banners,
 * signed-in user, basket rows in the DBHelper database, or network state. Only then does it start
 * an activity, because the screens read that state while they build. launch() has to run before
 * MainActivity starts, since it stores the config that the home screen builds its URLs from. Taps
 * are checked through nextStarted(), so each click that opens a screen is followed by exactly one
 * read of the started intent.
 */
package ua.mi.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.PageIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.StoreServer;
import ua.mi.store.models.ImageInSlider;
import ua.mi.store.other.CheckNewVersion;

/** Start, the home tab, the update notice and the info pages. */
public class HomeTest extends StoreTestBase {

    /**
     * Robolectric's application, used as the context for preferences, the database and the
     * connectivity shadow.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static FragmentOne home(MainActivity main) {
        // Item 0 of the main pager adapter is the home fragment; waiting for popupWindow makes
        // sure its toolbar menu exists before tapMenu opens it.
        FragmentOne one = (FragmentOne) main.adapter.getItem(0);
        waitFor(() -> one.popupWindow != null);
        return one;
    }

    /** Runs the main looper with the clock moving, so Picasso's batched results arrive, until the condition holds. */
    static void settle(BooleanSupplier condition) {
        // Each poll first moves the main looper 250 ms of virtual time and then checks, because
        // delayed posts never run while the clock stands still and the condition would stay false.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    static void tapMenu(FragmentOne one, int panel) {
        // The popup has to be showing before the panel click, and the panel id is looked up inside
        // popupView, so it must be one of that popup's views.
        one.menuToolbarMain.performClick();
        assertTrue(one.popupWindow.isShowing());
        one.popupView.findViewById(panel).performClick();
    }

    /**
     * Inserts n rows numbered from 101 and 1001 on every call, each with count 1 and checked
     * "true"; n=3 gives product ids 101, 102 and 103 with codes MI-1001 to MI-1003. Calling it
     * twice for the same user repeats ids from 101 and adds rows, so 9 plus 1 gives the ten rows
     * the badge test reads as "9+".
     */
    static void basketRows(String userId, int n) {
        SQLiteDatabase db = new DBHelper(app()).getWritableDatabase();
        for (int i = 0; i < n; i++) {
            ContentValues cv = new ContentValues();
            cv.put("product_id", String.valueOf(101 + i));
            cv.put("product_code", "MI-" + (1001 + i));
            cv.put("user_id", userId);
            cv.put("count", 1);
            cv.put("checked", "true");
            db.insert("basket_products", null, cv);
        }
        db.close();
    }

    static TextView badge(MainActivity main) {
        // The badge text sits in the custom view of tab 3; callers check its parent's visibility,
        // because that container is what is shown or hidden.
        return main.<TabLayout>findViewById(R.id.sliding_tabs).getTabAt(3).getCustomView().findViewById(R.id.basketState);
    }

    static void assertOpened(Class<?> screen, String numId, String position) {
        // Consumes the next started intent, so it has to follow the single click that started it,
        // or later checks read the wrong screen.
        Intent i = nextStarted();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(numId, i.getStringExtra("numId"));
        assertEquals(position, i.getStringExtra("position"));
    }

    static void offline() {
        // A null active network makes the app see no connection; this stays in force until the
        // test sets a network again, as the reload test does.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startStoresConfigRegistersPushTokenSetsFirstRunDefaultsAndShowsBasketBadgeOnAskedTab() throws Exception {
        Intent next = launch(); // the splash stores the config before MainActivity opens
        SharedPreferences api = app().getSharedPreferences("api_settings", Context.MODE_PRIVATE);
        // The stored base URL is the server's own address plus the language segment; the other
        // values are relative paths and suffixes that the app joins to it.
        assertEquals(StoreServer.baseUrl() + "ua/", api.getString("base_url_ua", ""));
        assertEquals("img/slides/", api.getString("picture_slide_url", ""));
        assertEquals("img/products/", api.getString("picture_product_url", ""));
        assertEquals("#4CAF50", api.getString("sticker_new_value", ""));
        assertEquals("Хіт", api.getString("sticker_top_title_ua", ""));
        assertEquals("promo/", api.getString("share_url", ""));
        assertEquals("privacy-policy", api.getString("privacy_policy_url", ""));
        assertEquals("?mobile=1", api.getString("mobile_view", ""));

        MainActivity main = start(MainActivity.class, next);
        // Token registration is asynchronous, so the test polls the server's token list instead of
        // checking once.
        waitFor(() -> StoreServer.pushTokens().contains(FirebaseInstanceId.getInstance().getToken()));
        assertEquals("RU", appSettings().getString("language_state", ""));
        assertEquals("false", appSettings().getString("authorization_state", ""));
        // The default "-" tells a missing key apart from the empty id that first-run setup stores.
        assertEquals("", appSettings().getString("authorization_id", "-"));
        assertFalse(appSettings().getBoolean("first_run_app", true));
        assertTrue(appSettings().getBoolean("panel_app_review_state", false));
        assertEquals(0, main.<ViewPager>findViewById(R.id.viewpager).getCurrentItem());

        // Signed in with three products in the basket, the app opened on the basket tab.
        String id = signIn("380501234567", "demo1234");
        basketRows(id, 3);
        // The "item" extra is a string tab index; "3" makes the new activity open on the basket
        // tab at creation.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("item", "3")).setup();
        MainActivity again = c.get();
        assertEquals(3, again.<ViewPager>findViewById(R.id.viewpager).getCurrentItem());
        assertEquals(View.VISIBLE, ((View) badge(again).getParent()).getVisibility());
        // Three rows for the signed-in user give the badge text "3".
        assertEquals("3", badge(again).getText().toString());
        assertEquals(id, appSettings().getString("authorization_id", "")); // not a first run any more
        c.newIntent(new Intent(app(), MainActivity.class).putExtra("item", "1")); // brought back by another screen
        // newIntent reaches the same instance, so its pager switches to tab 1 without a new
        // activity.
        assertEquals(1, again.<ViewPager>findViewById(R.id.viewpager).getCurrentItem());
    }

    @Test
    public void newerVersionShowsUpdatePanelWhoseButtonOpensStorePageAndEqualVersionHidesIt() {
        // The server now reports 1.1 against the installed 1.0, so the update panel has to appear.
        StoreServer.setAppVersion("1.1");
        MainActivity main = start(MainActivity.class, launch());
        View panel = main.findViewById(R.id.updateAppPanel);
        // The version check finishes asynchronously, hence the wait before reading the panel.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("1.1", main.<TextView>findViewById(R.id.newVersionNum).getText().toString());
        main.findViewById(R.id.buttonUpdateApp).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ua.mi.store", store.getDataString());

        StoreServer.setAppVersion("1.0"); // the installed version
        // Runs the check again; an equal version hides the panel it showed before.
        main.checkUpdate();
        waitFor(() -> panel.getVisibility() == View.GONE);
    }

    @Test
    public void versionCompareReadsDottedNumbers() {
        CheckNewVersion v = new CheckNewVersion();
        assertEquals("1.0", v.checkMyAppVersion(app()));
        // Parts are compared as numbers, not text: 9 < 10, so "1.9" sorts before "1.10".
        assertTrue(v.versionCompare("1.9", "1.10") < 0);
        assertTrue(v.versionCompare("1.10", "1.9") > 0);
        // Missing parts count as zero, so 1.2 equals 1.2.0 while 1.0 is below 1.0.1.
        assertTrue(v.versionCompare("1.0", "1.0.1") < 0);
        assertEquals(0, v.versionCompare("1.2", "1.2.0"));
        assertTrue(v.versionCompare("2.0", "1.9.9") > 0);
    }

    @Test
    public void basketBadgeCapsAtNinePlusAndShowsOnlyWhenSignedIn() throws Exception {
        // Marks the app as already run, so the first-run defaults seen in the start test do not
        // reset the sign-in done next.
        appSettings().edit().putBoolean("first_run_app", false).commit();
        String id = signIn("380501234567", "demo1234");
        basketRows(id, 9);
        basketRows("999", 5); // another account's rows don't count
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Nine rows for this user are shown as the plain number.
        assertEquals("9", badge(c.get()).getText().toString());
        basketRows(id, 1);
        // The badge is recounted on resume; the tenth row turns it into "9+".
        c.pause().resume();
        assertEquals("9+", badge(c.get()).getText().toString());
        assertEquals(View.VISIBLE, ((View) badge(c.get()).getParent()).getVisibility());
        appSettings().edit().putString("authorization_state", "false").commit(); // signed out, rows kept
        c.pause().resume();
        // With rows kept but no sign-in, the badge container is no longer visible.
        assertNotEquals(View.VISIBLE, ((View) badge(c.get()).getParent()).getVisibility());
    }

    @Test
    public void homeShowsBannersPanelAndPopularCategoriesWhoseTapsOpenTheirScreens() {
        MainActivity main = start(MainActivity.class, launch());
        ((FragmentOne) main.adapter.getItem(0)).slide_timer = Integer.MAX_VALUE; // the slider stays: the test taps its pages
        ViewPager slider = main.findViewById(R.id.viewpagerMain);
        // The banners load asynchronously; the slider has no adapter until they arrive.
        waitFor(() -> slider.getAdapter() != null);
        assertEquals(6, slider.getAdapter().getCount()); // four banners and two wrap-around copies
        RecyclerView panel = main.findViewById(R.id.horizontalMenu), popular = main.findViewById(R.id.my_recycler_view);
        waitFor(() -> panel.getAdapter() != null && popular.getAdapter() != null);
        // Six products in the home panel and three popular categories, as the server returns them.
        assertEquals(6, panel.getAdapter().getItemCount());
        assertEquals(3, popular.getAdapter().getItemCount());

        ArrayList<GeneralSliderPagerAdapter.SimpleFragment> slides = new ArrayList<>(); // the shown page and two on each side
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof GeneralSliderPagerAdapter.SimpleFragment) slides.add((GeneralSliderPagerAdapter.SimpleFragment) f);
        settle(() -> { // every picture loaded from the URLs the config builds
            // A slide's placeholder is gone only once its picture has loaded.
            for (GeneralSliderPagerAdapter.SimpleFragment s : slides) if (s.myPlaceholder.getVisibility() != View.GONE) return false;
            return popular.getChildCount() == 3 && ((ImageView) popular.getChildAt(0).findViewById(R.id.bannerGeneralCategory)).getDrawable() != null;
        });
        // Each row holds a banner type, the screen it opens, the expected numId and position. The
        // share banner joins the base URL, "ru/" and the config's "promo/" path into a full link
        // for LinkActivity, and only the category banner passes position "0".
        String[][] expected = {{"product", ProductActivity.class.getName(), "105", null}, {"category", SubcategoryActivity.class.getName(), "audio", "0"},
                {"action", ShareActivity.class.getName(), "1", null}, {"share", LinkActivity.class.getName(), StoreServer.baseUrl() + "ru/promo/new-store", null}};
        for (String[] e : expected) {
            GeneralSliderPagerAdapter.SimpleFragment slide = null;
            // The last slide of each type wins; wrap-around copies repeat a type and open the same
            // screen.
            for (GeneralSliderPagerAdapter.SimpleFragment s : slides) if (e[0].equals(s.type)) slide = s;
            slide.getView().findViewById(R.id.container).performClick();
            Intent i = nextStarted();
            assertEquals(e[1], i.getComponent().getClassName());
            assertEquals(e[2], i.getStringExtra("numId"));
            assertEquals(e[3], i.getStringExtra("position"));
        }

        panel.getChildAt(1).performClick(); // second product of the home panel
        assertOpened(ProductActivity.class, "201", null);

        // Popular categories 0 and 2 are used; the first banner opens a promotion and the third a
        // product.
        View phones = popular.getChildAt(0), life = popular.getChildAt(2);
        phones.findViewById(R.id.bannerGeneralCategory).performClick();
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1", share.getStringExtra("numId"));
        assertTrue((share.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0); // started from the application context
        life.findViewById(R.id.bannerGeneralCategory).performClick();
        assertOpened(ProductActivity.class, "303", null);
        RecyclerView phoneList = phones.findViewById(R.id.productsGeneralCategory);
        // Second product in the first category's own list, id 105.
        phoneList.getChildAt(1).performClick();
        assertOpened(ProductActivity.class, "105", null);
        // The "more" button opens that category's subcategory screen at position 0.
        phones.findViewById(R.id.panelButtonMore).performClick();
        assertOpened(SubcategoryActivity.class, "smartphones", "0");
    }

    @Test
    public void homePullReloadsAndOfflineLayoutRetryReloads() {
        Intent next = launch();
        offline();
        StoreServer.stop(); // every home request fails
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next);
        // The finally block restarts the server even when the wait fails, so later steps and tests
        // still have a backend on the same port.
        try {
            c.setup();
            // With every request failing, both the product panel and the slider frame end up
            // hidden.
            waitFor(() -> c.get().findViewById(R.id.generalPanel).getVisibility() == View.GONE
                    && c.get().findViewById(R.id.pagerFrame).getVisibility() == View.GONE);
        } finally {
            StoreServer.start(StoreServer.port());
        }
        MainActivity main = c.get();
        ((FragmentOne) main.adapter.getItem(0)).slide_timer = Integer.MAX_VALUE; // the slider shows its pages as set
        View noNetwork = main.findViewById(R.id.networkStateLayout);
        PullToRefreshScrollView pull = main.findViewById(R.id.pull_refresh_scrollview);
        // Offline, the no-network layout replaces the pull-to-refresh content.
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, pull.getVisibility());
        RecyclerView panel = main.findViewById(R.id.horizontalMenu), popular = main.findViewById(R.id.my_recycler_view);
        ViewPager slider = main.findViewById(R.id.viewpagerMain);

        // Restores a connected Wi-Fi network so that the retry can succeed.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Adapters are kept by identity; a reload counts as done only once all three have been
        // replaced.
        Object oldPanel = panel.getAdapter(), oldPopular = popular.getAdapter(), oldSlider = slider.getAdapter();
        // Retry hides the offline layout at once and reloads in the background.
        main.findViewById(R.id.textRefreshInternet).performClick();
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(View.VISIBLE, pull.getVisibility());
        waitFor(() -> panel.getAdapter() != oldPanel && popular.getAdapter() != oldPopular && slider.getAdapter() != oldSlider);
        assertEquals(6, panel.getAdapter().getItemCount()); // replaced, not appended
        assertEquals(3, popular.getAdapter().getItemCount());
        // With wrap-around copies, position 0 holds the copy of the last banner and position 1 the
        // first real one, while the indicator counts real banners from 0.
        assertEquals(1, slider.getCurrentItem()); // the first banner, not the copy of the last before it
        assertEquals(0, main.<PageIndicatorView>findViewById(R.id.pageIndicatorView).getSelection());
        assertEquals(View.VISIBLE, main.findViewById(R.id.generalPanel).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pagerFrame).getVisibility());

        StoreServer.addBanner("action", "2", "slide-fifth.png"); // the pull brings a fifth banner
        Object shownPanel = panel.getAdapter(), shownPopular = popular.getAdapter(), shownSlider = slider.getAdapter();
        long t = SystemClock.uptimeMillis();
        // A downward drag from y=10 to y=400 in 150 ms, with every event sharing the down time t,
        // pulls the scroll view far enough to trigger its refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        // The pull reloads all three lists with new adapters.
        waitFor(() -> panel.getAdapter() != shownPanel && popular.getAdapter() != shownPopular && slider.getAdapter() != shownSlider);
        assertEquals(6, panel.getAdapter().getItemCount());
        assertEquals(3, popular.getAdapter().getItemCount());
        ArrayList<Integer> visited = new ArrayList<>(); // forward swipes show all five, then wrap to the first
        for (int i = 0; i < 5; i++) {
            // With five banners the adapter holds seven pages and the real ones sit at 1 to 5; a
            // step from 5 lands on the copy of the first at 6, and the slider moves back to 1.
            slider.setCurrentItem(slider.getCurrentItem() + 1, false);
            visited.add(slider.getCurrentItem());
        }
        assertEquals(java.util.List.of(2, 3, 4, 5, 1), visited);
    }

    @Test
    public void sliderHasNoWrapAroundCopiesForNoneOrOneBanner() {
        // Four banners give six pages, but an empty list gives none and a single banner exactly
        // one, with no copies to wrap to.
        assertEquals(0, new GeneralSliderPagerAdapter(null, null, new ArrayList<ImageInSlider>()).getCount());
        assertEquals(1, new GeneralSliderPagerAdapter(null, null, Collections.singletonList(new ImageInSlider())).getCount());
    }

    @Test
    public void infoMenuItemsOpenStorePagesInLinkActivityAndOfflineShowsError() throws Exception {
        MainActivity main = start(MainActivity.class, launch());
        FragmentOne one = home(main);
        // panels, paths and titles line up index by index, one info page per menu item.
        int[] panels = {R.id.panel4, R.id.panel5, R.id.panel6, R.id.panel7, R.id.panel8, R.id.panel9};
        String[] paths = {"profitably/delivery", "easy/change-and-returns", "easy/warranty", "easy/service",
                "our-projects/pokupka-so-sklada", "company/contacts"};
        String[] titles = {"Доставка", "Обмен и возврат", "Гарантия", "Сервис", "Покупка со склада", "Контакты"};
        Intent link = null;
        for (int i = 0; i < panels.length; i++) {
            tapMenu(one, panels[i]);
            link = nextStarted();
            assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
            String url = link.getStringExtra("numId");
            // The link joins the base URL, the language segment, the page path and the config's
            // "?mobile=1" suffix.
            assertEquals(StoreServer.baseUrl() + "ru//" + paths[i] + "?mobile=1", url);
            // Fetches the page straight from the server to confirm that the link reaches the page
            // with the matching title.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + titles[i] + "</title>"));
            }
            LinkActivity page = start(LinkActivity.class, link);
            // The WebView has to load exactly the URL passed in numId.
            assertEquals(url, shadowOf(page.<WebView>findViewById(R.id.content)).getLastLoadedUrl());
            assertEquals(View.GONE, page.findViewById(R.id.errorContentLayout).getVisibility());
            // plain-http scripts are not run inside a secure page
            assertNotEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, page.<WebView>findViewById(R.id.content).getSettings().getMixedContentMode());
        }
        // Once offline, reopening the last info page shows the error layout in place of the
        // content.
        offline();
        LinkActivity page = start(LinkActivity.class, link);
        assertEquals(View.VISIBLE, page.findViewById(R.id.errorContentLayout).getVisibility());
    }

    @Test
    public void pageErrorOverlayOnlyForThePageItselfNotForItsParts() {
        // Opened directly with a page URL in numId, without going through the menu.
        LinkActivity page = start(LinkActivity.class, new Intent(app(), LinkActivity.class).putExtra("numId", StoreServer.baseUrl() + "ru/easy/warranty"));
        WebView web = page.findViewById(R.id.content);
        // The client installed by LinkActivity is called directly to feed it load errors.
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // A failed sub-resource that is not the main frame leaves the overlay hidden.
        client.onReceivedError(web, request("http://ads.example/pixel.png", false), error);
        assertEquals(View.GONE, page.findViewById(R.id.errorContentLayout).getVisibility());
        // A failure of the main frame itself shows the error overlay.
        client.onReceivedError(web, request(StoreServer.baseUrl() + "ru/easy/warranty", true), error);
        assertEquals(View.VISIBLE, page.findViewById(R.id.errorContentLayout).getVisibility());
    }

    /**
     * Builds a request through a dynamic proxy: getUrl and isForMainFrame return the given values,
     * any other boolean method returns false, since a primitive result cannot be null, and every
     * other method returns null.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(HomeTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, m, args) ->
                        m.getName().equals("getUrl") ? Uri.parse(url) : m.getName().equals("isForMainFrame") ? mainFrame
                                : m.getReturnType() == boolean.class ? false : null);
    }
}
