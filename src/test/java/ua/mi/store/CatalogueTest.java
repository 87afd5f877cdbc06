/*
 * Tests the catalogue tab (MainActivity started with item "1") and SubcategoryActivity, opened
 * with numId, position and optional subId extras, against StoreServer. Product lists are checked
 * by reading the names of laid-out rows and comparing them, in order, with names looked up in
 * StoreServer's seed. The sort and filter popups are reached through Robolectric's latest
 * PopupWindow. Filter tests expand the groups, tick rows by title, and then write name and price
 * bounds into the activity's fields before pressing apply. Holding the StoreServer class monitor
 * delays answers so that screens can be destroyed, recreated or clicked first. A Proxy around
 * MyAppApi counts requests.
 */
package ua.mi.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import backend.StoreServer;

/** Catalogue tab (FragmentTwo) and subcategory product lists (SubcategoryActivity) against the stand-in. */
@Config(qualifiers = "h2000dp") // tall enough to lay out every product row of a subcategory
public class CatalogueTest extends StoreTestBase {

    // ------------------------------------------------------------------ helpers

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs the main looper's pending tasks without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi NetworkInfo. Offline means no active network at all,
        // which these tests expect to produce the offline layout.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static FragmentTwo catalogue(MainActivity main) {
        // Returns the first FragmentTwo among the activity's fragments, or fails the test if there
        // is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentTwo) return (FragmentTwo) f;
        throw new AssertionError("no catalogue fragment");
    }

    static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        // Reads only the child views that are laid out, not every adapter item. That is why the
        // class asks for a very tall screen.
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /** Product names of a tab as shown, after the server's answer has been laid out. */
    static List<String> shown(FragmentSubcategoryTab tab) {
        return texts(tab.recycler_view_list, R.id.textNameItem);
    }

    /** Names of seed products by id, in the given order (russian, as the app asks by default). */
    static List<String> names(String... ids) {
        List<String> out = new ArrayList<>();
        // Names come from each product's "name" object under "ru", so the expected order is the
        // order of the ids passed in.
        for (String id : ids) out.add(StoreServer.product(id).getAsJsonObject("name").get("ru").getAsString());
        return out;
    }

    static void waitShown(FragmentSubcategoryTab tab, String... ids) {
        List<String> want = names(ids);
        // Passes only when the progress layout is gone and the shown names equal the wanted list
        // exactly, including order and count.
        waitFor(() -> tab.progressLayout.getVisibility() == View.GONE && shown(tab).equals(want));
    }

    static SubcategoryActivity open(String category, String position, String subId) {
        // position is passed as a string. subId is left out entirely when it is null.
        Intent in = new Intent(app(), SubcategoryActivity.class).putExtra("numId", category).putExtra("position", position);
        if (subId != null) in.putExtra("subId", subId);
        return start(SubcategoryActivity.class, in);
    }

    /** The selected tab once its products and filters have arrived. */
    static FragmentSubcategoryTab loaded(SubcategoryActivity a) {
        // The tab adapter and the filters fragment arrive separately, so both, and the filter list
        // itself, must exist first.
        waitFor(() -> a.adapter != null && a.filtersSomeFragment != null && a.filtersSomeFragment.getFilters() != null);
        // The tab under test is whichever one the activity has selected, not always the first.
        FragmentSubcategoryTab tab = (FragmentSubcategoryTab) a.adapter.getFragment(a.tabSubcategory.getSelectedTabPosition());
        waitFor(() -> tab.progressLayout != null && tab.progressLayout.getVisibility() == View.GONE);
        return tab;
    }

    static View popup() {
        idle();
        // Fails unless the most recent popup is still showing. Its content view is where the
        // choices are clicked.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    static void sort(SubcategoryActivity a, int choice) {
        a.textSort.performClick();
        popup().findViewById(choice).performClick();
    }

    /** Opens the filter popup; group rows are expanded so their checkboxes can be tapped. */
    static View openFilters(SubcategoryActivity a) {
        a.textFilters.performClick();
        View p = popup();
        RecyclerView groups = p.findViewById(R.id.filtersList);
        // Each group header is clicked to expand it. idle() then lays out the checkbox rows that
        // tick() looks for.
        for (int i = 0; i < groups.getChildCount(); i++) groups.getChildAt(i).findViewById(R.id.panelNameGroup).performClick();
        idle();
        return p;
    }

    /** Taps the filter rows with these titles, in this order. */
    static void tick(View popup, String... titles) {
        RecyclerView groups = popup.findViewById(R.id.filtersList);
        for (String title : titles)
            for (int g = 0; g < groups.getChildCount(); g++) {
                RecyclerView rows = groups.getChildAt(g).findViewById(R.id.filters);
                int i = texts(rows, R.id.textNameFilter).indexOf(title);
                if (i >= 0) rows.getChildAt(i).performClick();
            }
    }

    static void apply(SubcategoryActivity a, View popup, String name, String min, String max) {
        // null keeps whatever name is already in the field. Min and max are always overwritten,
        // even with "".
        if (name != null) a.editFilterName.setText(name);
        a.tvMin.setText(min);
        a.tvMax.setText(max);
        popup.findViewById(R.id.buttonEnterFilters).performClick();
    }

    static void tap(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre of the view in window coordinates. The events go to the root view, so hit
        // testing decides which view receives the tap.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        View root = target.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static boolean loadedPicture(ImageView view) {
        // A picture counts as loaded only when the drawable's class name is PicassoDrawable, not a
        // placeholder.
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void catalogueTabShowsCategoriesAndOpensSubcategoriesAndSearch() {
        MainActivity main = start(MainActivity.class, launch().putExtra("item", "1"));
        FragmentTwo two = catalogue(main);
        ViewGroup strip = (ViewGroup) two.tablayout.getChildAt(0);
        // Four category tabs, with the first one, "Смартфоны", showing its two subcategories.
        waitFor(() -> strip.getChildCount() == 4 && two.textTab.getText().toString().equals("Смартфоны")
                && two.recyclerViewTab.getChildCount() == 2);
        assertEquals(Arrays.asList("Смартфоны", "Бюджетные смартфоны"), texts(two.recyclerViewTab, R.id.textNameItem));
        // Banner and tile pictures come from the URLs built with the stored config (the stand-in
        // serves only those); Picasso hands them over after a delay on the paused clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return two.imageTab.getDrawable() != null
                    && loadedPicture((ImageView) two.recyclerViewTab.getChildAt(0).findViewById(R.id.imageViewItem));
        });

        // Switching to the second category tab reloads the heading and the subcategory tiles.
        strip.getChildAt(1).performClick();
        waitFor(() -> two.textTab.getText().toString().equals("Аудио")
                && texts(two.recyclerViewTab, R.id.textNameItem).equals(Arrays.asList("Наушники", "Колонки")));
        two.recyclerViewTab.getChildAt(1).performClick();
        Intent sub = nextStarted();
        assertEquals(SubcategoryActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("audio", sub.getStringExtra("numId"));
        // The second tile sends position "1". The category heading below sends position "0" for
        // the same numId.
        assertEquals("1", sub.getStringExtra("position"));
        two.panelNameTab.performClick();
        Intent header = nextStarted();
        assertEquals("audio", header.getStringExtra("numId"));
        assertEquals("0", header.getStringExtra("position"));

        two.getView().findViewById(R.id.panelSearch).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineRetryReloadsCatalogueAndATabTapThenAsksOnce() {
        // The controller is kept so the test can pause and resume the activity.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch().putExtra("item", "1")).setup();
        FragmentTwo two = catalogue(c.get());
        ViewGroup strip = (ViewGroup) two.tablayout.getChildAt(0);
        waitFor(() -> strip.getChildCount() == 4 && two.textTab.getText().toString().equals("Смартфоны"));
        strip.getChildAt(2).performClick();
        waitFor(() -> two.textTab.getText().toString().equals("Лайфстайл"));

        setOnline(false);
        // The resume re-checks connectivity and, offline, shows networkStateLayout.
        c.pause().resume();
        View offline = two.getView().findViewById(R.id.networkStateLayout);
        assertEquals(View.VISIBLE, offline.getVisibility());
        setOnline(true);
        // The retry hides the offline layout and reloads from the first category.
        two.getView().findViewById(R.id.textRefreshInternet).performClick();
        assertEquals(View.GONE, offline.getVisibility());
        waitFor(() -> two.textTab.getText().toString().equals("Смартфоны"));

        // Each reload used to add one more tab listener, so a tap asked the server once per load.
        AtomicInteger asked = new AtomicInteger();
        MyAppApi api = two.myAppApi;
        // Every call is forwarded to the original api. Only getSubcateories, spelled as in the
        // interface, is counted.
        two.myAppApi = (MyAppApi) Proxy.newProxyInstance(MyAppApi.class.getClassLoader(), new Class<?>[]{MyAppApi.class},
                (proxy, m, args) -> {
                    if (m.getName().equals("getSubcateories")) asked.incrementAndGet();
                    return m.invoke(api, args);
                });
        strip.getChildAt(3).performClick();
        waitFor(() -> two.textTab.getText().toString().equals("Умный дом"));
        // After several reloads, a single tab tap must still make exactly one request.
        assertEquals(1, asked.get());
    }

    @Test
    public void categoriesAnsweredAfterTheUserLeftAreDropped() {
        Intent next = launch().putExtra("item", "1");
        synchronized (StoreServer.class) { // the answers come after the screen has gone
            // The activity is built and destroyed while the answers are held, so they arrive after
            // it has gone.
            Robolectric.buildActivity(MainActivity.class, next).setup().pause().stop().destroy();
        }
        FragmentTwo two = catalogue(start(MainActivity.class, next)); // opened again: its answers come after the old ones
        waitFor(() -> two.textTab.getText().toString().equals("Смартфоны") && two.recyclerViewTab.getChildCount() == 2);
    }

    @Test
    public void subcategoryTabsListProductsSwitchToListAndOpenAProduct() {
        launch();
        SubcategoryActivity a = open("smartphones", "0", null);
        FragmentSubcategoryTab tab = loaded(a);
        assertEquals("Смартфоны", a.namePage.getText().toString());
        assertEquals(2, a.tabSubcategory.getTabCount());
        assertEquals("Бюджетные смартфоны", ((TextView) a.tabSubcategory.getTabAt(1).getCustomView()
                .findViewById(R.id.subcategoryTabTitle)).getText().toString());
        waitShown(tab, "101", "102", "103", "104", "105");
        View first = tab.recycler_view_list.getChildAt(0);
        // Prices are shown as the whole number followed by " грн.".
        assertEquals("7999 грн.", ((TextView) first.findViewById(R.id.textPriceItem)).getText().toString());
        TextView sticker = first.findViewById(R.id.imageItemParticular);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertEquals("Новинка", sticker.getText().toString()); // sticker_new_title_ru from the stored config
        assertTrue(tab.recycler_view_list.getLayoutManager() instanceof GridLayoutManager);

        // The list-structure button switches from the grid manager to a plain list.
        a.findViewById(R.id.structListBut).performClick();
        idle();
        assertEquals("list", tab.getViewStruct());
        assertTrue(!(tab.recycler_view_list.getLayoutManager() instanceof GridLayoutManager));
        // All five products of the first subcategory are laid out in the list.
        assertEquals(5, tab.recycler_view_list.getChildCount());

        tab.recycler_view_list.getChildAt(1).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // A product row opens ProductActivity with the product's id as numId.
        assertEquals("102", product.getStringExtra("numId"));
    }

    @Test
    public void eachSortChoiceReloadsTheTabInTheServersOrder() {
        launch();
        SubcategoryActivity a = open("audio", "0", null);
        FragmentSubcategoryTab tab = loaded(a);
        waitShown(tab, "201", "202", "203");
        // Each step changes the order shown, so every choice is seen to reach the server.
        Object[][] steps = {
                {R.id.textSortPriceToTop, R.string.sort_price_to, new String[]{"202", "203", "201"}},
                {R.id.textSortPriceToLow, R.string.sort_price_of, new String[]{"201", "203", "202"}},
                {R.id.textSortAction, R.string.sort_action, new String[]{"202", "201", "203"}},
                {R.id.textSortNew, R.string.sort_new, new String[]{"201", "203", "202"}},
                {R.id.textSortAll, R.string.sort_all, new String[]{"201", "202", "203"}}};
        // Each step is: sort button id, expected label string, expected order of ids.
        for (Object[] step : steps) {
            sort(a, (int) step[0]);
            waitShown(tab, (String[]) step[2]);
            // The sort label changes to the chosen sort's title.
            assertEquals(a.getString((int) step[1]), a.textSort.getText().toString());
        }
    }

    @Test
    public void filterPopupAppliesNamePriceAndChosenFiltersAndClearResetsThem() {
        launch();
        SubcategoryActivity a = open("smartphones", "0", null);
        FragmentSubcategoryTab tab = loaded(a);
        View p = openFilters(a);
        RecyclerView groups = p.findViewById(R.id.filtersList);
        assertEquals(Arrays.asList("Память", "Цвет"), texts(groups, R.id.textNameGroup));
        assertEquals("0", a.tvMin.getText().toString());
        // The max field starts at the subcategory's priceMax and the min field starts at 0.
        assertEquals("18999", a.tvMax.getText().toString()); // priceMax of the subcategory
        tick(p, "128 ГБ", "Чёрный");
        apply(a, p, "nova 12", "8000", "9000");
        waitShown(tab, "102");
        // The ids chosen for 128 ГБ and Чёрный come back as "2,3".
        assertEquals("2,3", tab.getFiltersData());

        p = openFilters(a);
        // The name typed before is kept when the popup is opened again.
        assertEquals("nova 12", a.editFilterName.getText().toString());
        p.findViewById(R.id.buttonClearFilters).performClick();
        waitShown(tab, "101", "102", "103", "104", "105");
        assertEquals("", tab.getFiltersData());
        openFilters(a);
        assertEquals("", a.editFilterName.getText().toString());
        assertEquals("18999", a.tvMax.getText().toString());
        // After clearing, no filter in any group is still marked chosen.
        for (int g = 0; g < a.filtersSomeFragment.getFilters().size(); g++)
            for (ua.mi.store.models.Filter f : a.filtersSomeFragment.getFilters().get(g).getFilters())
                assertTrue(!f.getChoise());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void chosenFilterIdsJoinInGroupOrderAndUnappliedTicksAreDropped() {
        launch();
        SubcategoryActivity a = open("smartphones", "0", null);
        FragmentSubcategoryTab tab = loaded(a);
        View p = openFilters(a);
        tick(p, "Синий", "64 ГБ", "128 ГБ");
        apply(a, p, null, "0", "18999");
        // Any memory (OR inside a group) and blue (AND across groups).
        waitShown(tab, "103", "104");
        // Ticked as blue, 64, 128 but reported as "1,2,4": the memory group's ids come first, then
        // the colour group's.
        assertEquals("1,2,4", tab.getFiltersData());

        p = openFilters(a);
        tick(p, "Чёрный", "Синий");
        // The popup is dismissed without apply, so these ticks must not be kept.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // closed without apply
        p = openFilters(a);
        // Applying after the dismissal gives the same filter ids and products as before.
        apply(a, p, null, "0", "18999");
        waitShown(tab, "103", "104");
        assertEquals("1,2,4", tab.getFiltersData());
    }

    @Test
    public void priceBoundsComeFromTheTypedFieldsAndAreKeptBySort() {
        launch();
        SubcategoryActivity a = open("smartphones", "0", null);
        FragmentSubcategoryTab tab = loaded(a);
        apply(a, openFilters(a), null, "0", "3000");
        // No product costs up to 3000, so the empty-products layout appears once loading ends.
        waitFor(() -> tab.progressLayout.getVisibility() == View.GONE && tab.emptyProductsLayout.getVisibility() == View.VISIBLE);

        // The typed max is used, not the max applied before (3000 < 7000 gave priceMax).
        apply(a, openFilters(a), null, "7000", "9000");
        waitShown(tab, "101", "102", "103", "104");
        // The applied upper bound is kept as the typed 9000.
        assertEquals("9000", a.filtersSomeFragment.getPriceTo());
        sort(a, R.id.textSortPriceToLow);
        // Sorting reloads the tab but keeps the 7000 to 9000 bounds.
        waitShown(tab, "102", "104", "101", "103");

        apply(a, openFilters(a), null, "9000", "5000"); // max below min: up to priceMax
        waitShown(tab, "105");
        assertEquals("18999", a.filtersSomeFragment.getPriceTo());
        apply(a, openFilters(a), null, "0", "99999"); // above priceMax: clamped
        waitShown(tab, "105", "102", "104", "101", "103");
        assertEquals("18999", a.filtersSomeFragment.getPriceTo());
    }

    @Test
    public void emptyPriceFieldsMeanNoBoundAndThePopupStillWorksAfterThem() {
        launch();
        SubcategoryActivity a = open("smartphones", "0", null);
        FragmentSubcategoryTab tab = loaded(a);
        apply(a, openFilters(a), null, "", "9000"); // an empty min crashed the apply
        waitShown(tab, "101", "102", "103", "104");
        // The popup opens again over the full range, and its apply still works.
        View p = openFilters(a);
        // After an empty min was applied, the reopened popup shows 0.
        assertEquals("0", a.tvMin.getText().toString());
        apply(a, p, null, "", "");
        waitShown(tab, "101", "102", "103", "104", "105");
        p = openFilters(a);
        assertEquals("18999", a.tvMax.getText().toString());
        // A min of 9000 with an empty max goes up to priceMax, which leaves only product 105.
        apply(a, p, null, "9000", "");
        waitShown(tab, "105");
    }

    @Test
    public void aRecreatedScreenKeepsItsTabsProductsAndAFailedLoadEndsTheProgress() {
        launch();
        // Built through a controller so the activity can be recreated.
        ActivityController<SubcategoryActivity> c = Robolectric.buildActivity(SubcategoryActivity.class,
                new Intent(app(), SubcategoryActivity.class).putExtra("numId", "audio").putExtra("position", "1")).setup();
        waitShown(loaded(c.get()), "204", "205");
        c.recreate(); // the system's copy of a tab came back without its ids
        FragmentSubcategoryTab tab = loaded(c.get());
        // The recreated tab still knows its subcategory id.
        assertEquals("speakers", tab.getSubcategoryId());
        waitShown(tab, "204", "205");

        // With the server out of reach the progress ends and an error shows.
        tab.myAppApi = new retrofit2.Retrofit.Builder().baseUrl("http://localhost:1/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(MyAppApi.class);
        sort(c.get(), R.id.textSortPriceToLow);
        waitFor(() -> tab.progressLayout.getVisibility() == View.GONE);
        // The failed load shows the generic error toast as well as ending the progress.
        assertEquals(c.get().getString(R.string.error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startTabComesFromPositionOrElseSubIdAndItsFiltersAreLoaded() {
        launch();
        // Each case is a position and a subId: position 1 alone, position 0 with subId speakers,
        // and position 1 with a subId that matches no tab. All three are expected to select tab 1,
        // speakers.
        String[][] cases = {{"1", null}, {"0", "speakers"}, {"1", "unknown"}};
        for (String[] c : cases) {
            SubcategoryActivity a = open("audio", c[0], c[1]);
            FragmentSubcategoryTab tab = loaded(a);
            assertEquals(1, a.tabSubcategory.getSelectedTabPosition());
            assertEquals("speakers", tab.getSubcategoryId());
            waitShown(tab, "204", "205");
            assertEquals("3999", a.filtersSomeFragment.getPriceTo()); // speakers' priceMax, not headphones' 2499
        }
    }

    @Test
    public void sortIsNotOfferedBeforeTheTabsHaveLoaded() {
        launch();
        SubcategoryActivity a;
        synchronized (StoreServer.class) { // holds the stand-in's answers back
            a = open("smartphones", "0", null);
            a.textSort.performClick();
            // While the tabs have not loaded, tapping sort opens no popup at all.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
        loaded(a);
        sort(a, R.id.textSortPriceToLow);
        // Once loaded, sort works and the first tab reloads in price order, highest first.
        waitShown((FragmentSubcategoryTab) a.adapter.getFragment(0), "105", "102", "104", "101", "103");
    }

    @Test
    public void offlineRetryIsReachableAndRestartsOnTheSameSubcategory() {
        launch();
        setOnline(false);
        ActivityController<SubcategoryActivity> old;
        Intent restart;
        synchronized (StoreServer.class) { // the first answer never arrives before the retry
            old = Robolectric.buildActivity(SubcategoryActivity.class, new Intent(app(), SubcategoryActivity.class)
                    .putExtra("numId", "audio").putExtra("position", "0").putExtra("subId", "speakers")).setup();
            // Offline at start, the offline layout shows at once, before any answer.
            assertEquals(View.VISIBLE, old.get().findViewById(R.id.networkStateLayout).getVisibility());
            setOnline(true);
            old.get().findViewById(R.id.textRefreshInternet).performClick();
            // The retry starts a fresh SubcategoryActivity. The next line checks that its intent
            // keeps the subId.
            restart = nextStarted();
        }
        assertEquals("speakers", restart.getStringExtra("subId"));
        // On a device the new screen is created before the old one is destroyed.
        SubcategoryActivity fresh = start(SubcategoryActivity.class, restart);
        waitFor(() -> old.get().adapter != null); // the old screen's held answer, before it goes
        old.pause().stop().destroy();
        // subcategory_run_state is still true after the old screen has been destroyed.
        assertTrue(appSettings().getBoolean("subcategory_run_state", false));
        assertEquals("speakers", loaded(fresh).getSubcategoryId());

        // A failed load shows the error layout; offline, the retry must still be on top to be tapped.
        setOnline(false);
        // An unknown category fails to load, so the error layout shows instead of tabs.
        SubcategoryActivity missing = open("no-such-category", "0", null);
        waitFor(() -> missing.errorContentLayout.getVisibility() == View.VISIBLE);
        setOnline(true);
        // The retry is tapped through real touch dispatch, so it only counts if it lies on top of
        // the error layout.
        tap(missing.findViewById(R.id.textRefreshInternet));
        assertEquals("no-such-category", nextStarted().getStringExtra("numId"));
    }

    @Test
    public void eachStickerKeepsItsOwnColour() {
        launch();
        FragmentSubcategoryTab tab = loaded(open("smartphones", "0", "phones"));
        // Each sticker's text is mapped to the background colour it must have.
        Map<String, Integer> colours = Map.of("Новинка", Color.parseColor("#4CAF50"), "Хит", Color.parseColor("#FF9800"));
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < tab.recycler_view_list.getChildCount(); i++) {
            TextView sticker = tab.recycler_view_list.getChildAt(i).findViewById(R.id.imageItemParticular);
            if (sticker.getVisibility() != View.VISIBLE) continue;
            seen.add(sticker.getText().toString());
            // The colour is read from the sticker's GradientDrawable background.
            assertEquals(sticker.getText().toString(), colours.get(sticker.getText().toString()).intValue(),
                    ((GradientDrawable) sticker.getBackground()).getColor().getDefaultColor());
        }
        // Both sticker kinds must appear at least once in the subcategory.
        assertEquals(colours.keySet(), seen);
    }
}
