/*
 * Robolectric tests for the search screen and the promotions (shares) screens, run against the
 * backend that StoreTestBase starts and resets before each test. The helpers share one pattern:
 * they scroll a list to a position, then poll the main looper through waitFor until the row
 * exists. Taps are synthetic touch events at a row's centre, and texts are read from TextViews by
 * id. Each test first calls launch() so the splash screen stores the config, then starts
 * activities with start(...). The tests check frame visibility, result counts, stored history and
 * the intents returned by nextStarted().
 */
package ua.mi.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.StoreServer;

/** Search and promotions. */
public class SearchTest extends StoreTestBase {

    /** The row at a position once the list has laid it out. */
    static View row(RecyclerView list, int pos) {
        // A one-element array lets the lambda given to waitFor hand the found view back out, since
        // a lambda may only capture effectively final locals.
        View[] v = new View[1];
        // Scrolling first makes the list lay the row out; a position far off screen would
        // otherwise have no view holder and waitFor would give up.
        list.scrollToPosition(pos);
        // The assignment inside the condition keeps the row once its holder exists; for a position
        // past the item count, waitFor throws AssertionError after about ten seconds.
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null && (v[0] = list.findViewHolderForAdapterPosition(pos).itemView) != null);
        return v[0];
    }

    /** A finger tap on a row, as the lists' RecyclerItemClickListener sees it. */
    static void tap(RecyclerView list, int pos) {
        // row() runs the main looper to lay the row out, but the tap itself does not run it.
        tap(list, row(list, pos));
    }

    /** A tap on a row already laid out, with the main looper left as it is. */
    static void tap(RecyclerView list, View r) {
        // The centre of the row in the list's coordinates, since getLeft and getTop are relative
        // to the RecyclerView; a row at top 100 with height 80 is tapped at y = 140.
        float x = r.getLeft() + r.getWidth() / 2f, y = r.getTop() + r.getHeight() / 2f;
        // Both events share one down time, as the events of one gesture must; the up comes 50 ms
        // later, well under Android's default long-press timeout, so it reads as a tap.
        long t = SystemClock.uptimeMillis();
        // Dispatching on the list itself lets a touch listener attached to the list see the
        // gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper for two seconds. */
    static void settle() throws InterruptedException {
        // 40 rounds of an idle plus a 50 ms sleep give about two seconds, during which answers
        // posted to the main looper run on the next idle.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such id.
     */
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static List<String> history(SearchActivity s) {
        RecyclerView list = s.findViewById(R.id.requestList);
        List<String> rows = new ArrayList<>();
        // Each row is laid out through row() before it is read, so a history longer than the
        // screen is read in full, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(text(row(list, i), R.id.searchRequestText));
        return rows;
    }

    static void searched(SearchActivity s, String query, boolean found) {
        // Frame 2 must be shown when products were found, and frame 3 when nothing was found;
        // exactly one of the two may be visible.
        waitFor(() -> s.nameRequest.getText().toString().equals(query)
                && s.searchFrame2.getVisibility() == (found ? View.VISIBLE : View.GONE)
                && s.searchFrame3.getVisibility() == (found ? View.GONE : View.VISIBLE));
    }

    /**
     * Throws NullPointerException while the grid has no adapter yet.
     */
    static int results(SearchActivity s) { return ((RecyclerView) s.findViewById(R.id.productsSearching)).getAdapter().getItemCount(); }

    @Test
    public void popularRequestAndPickedSuggestionSearch() {
        // The splash screen stores the backend config before the search screen makes any calls.
        launch();
        SearchActivity s = start(SearchActivity.class, new Intent());
        RecyclerView popular = s.findViewById(R.id.popularRequestList);
        // The text is checked before the tap, so a change in the order of popular requests fails
        // here rather than in the search.
        assertEquals("смартфон", text(row(popular, 1), R.id.request));
        tap(popular, 1);
        searched(s, "смартфон", true);
        assertEquals(7, results(s));
        // The history panel stays hidden while results are shown.
        assertEquals(View.GONE, s.searchHistoryPanel.getVisibility());

        AutoCompleteTextView box = s.findViewById(R.id.editText71);
        box.setText("лам");
        // Waiting on the adapter count covers the autocomplete round trip: three suggestions for
        // "лам".
        waitFor(() -> box.getAdapter().getCount() == 3);
        box.showDropDown(); // the box has focus; Robolectric's window alone keeps the list from opening by itself
        // AutoCompleteTextView has no public getter for its dropdown list, so the private mPopup
        // field is read by reflection.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        // Runs the pending layout so the popup's rows exist before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Настольная лампа LED", text(suggestions.getChildAt(1), R.id.countryName));
        shadowOf(suggestions).performItemClick(1);
        // This wait passes as soon as the query text and frames change, while the grid may still
        // hold the earlier answer.
        searched(s, "Настольная лампа LED", true);
        waitFor(() -> results(s) == 1); // the popular search's seven results are still shown until this answer
        assertEquals("Настольная лампа LED", box.getText().toString());
        s.findViewById(R.id.imageCancel2).performClick();
        // Cancel brings back the history panel, and the history holds only the picked suggestion;
        // the popular request tapped first was not stored.
        assertEquals(View.VISIBLE, s.searchHistoryPanel.getVisibility());
        assertEquals(List.of("Настольная лампа LED"), history(s));
    }

    @Test
    public void anEarlierQueryAnsweredLateIsNotMixedIntoTheLaterResults() throws Exception {
        launch();
        SearchActivity s = start(SearchActivity.class, new Intent());
        RecyclerView popular = s.findViewById(R.id.popularRequestList), grid = s.findViewById(R.id.productsSearching);
        // The Nova row is laid out before the first tap, so the second tap can go through
        // tap(list, View), which does not idle the looper and so cannot deliver the first answer
        // early.
        View nova = row(popular, 2);
        tap(popular, 1); // "смартфон": seven products
        Thread.sleep(1500); // its answer waits on the main looper while the next query is asked
        // This tap happens while the answer for the first query is still queued on the main
        // looper.
        tap(popular, nova);
        // Five means only the Nova answer is shown; had the late smartphone answer replaced it or
        // joined it, the count would be seven or twelve.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5); // "Nova 12" alone
        searched(s, "Nova 12", true);
        // The count is checked again after searched has run the looper further, so a late first
        // answer cannot slip in afterwards.
        assertEquals(5, results(s));
    }

    @Test
    public void typedQueriesAreKeptInOrderReplayedByTapAndClearedAfterDialog() {
        launch();
        SearchActivity s = start(SearchActivity.class, new Intent());
        AutoCompleteTextView box = s.findViewById(R.id.editText71);
        box.setText("Nova");
        // The OK image submits the box's text.
        s.findViewById(R.id.imageOk).performClick();
        searched(s, "Nova", true);
        assertEquals(5, results(s));
        box.setText("zzz");
        // The keyboard's search action is a second way to submit.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        searched(s, "zzz", false);
        // The nothing-found frame repeats the query.
        assertEquals("zzz", text(s.searchFrame3, R.id.nameRequest2));
        box.setText("");
        s.findViewById(R.id.imageOk).performClick(); // an empty query searches but is not kept
        searched(s, "", false);

        s.findViewById(R.id.imageCancel2).performClick(); // back to the start frame with the history
        assertEquals(View.VISIBLE, s.searchFrame1.getVisibility());
        // The history holds only the two non-empty queries, in the order they were typed.
        assertEquals(List.of("Nova", "zzz"), history(s));
        // Tapping a history entry replays it without adding it again or moving it.
        tap(s.findViewById(R.id.requestList), 0);
        searched(s, "Nova", true);
        assertEquals(List.of("Nova", "zzz"), history(s));

        s.findViewById(R.id.imageCancel2).performClick();
        // Clearing the history first asks for confirmation in a dialog.
        s.findViewById(R.id.buttonDellRequests).performClick();
        // The second clear request below is answered through this same dialog object, which works
        // only if the screen reuses its dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.buttonCancelChange).performClick();
        // Cancel leaves both stored requests in the database.
        assertEquals(2, s.dbHelper.getSearchRequestsFromDB().length);
        s.findViewById(R.id.buttonDellRequests).performClick();
        // Confirming closes the dialog, empties the database and the shown list, and hides the
        // history panel.
        ask.findViewById(R.id.buttonOkChange).performClick();
        assertFalse(ask.isShowing());
        assertEquals(0, s.dbHelper.getSearchRequestsFromDB().length);
        assertEquals(0, history(s).size());
        assertEquals(View.GONE, s.searchHistoryPanel.getVisibility());
    }

    @Test
    public void basketButtonOpensBasketTabAndOnlyBackKeyIsTaken() {
        // launch() returns the intent the splash screen sent to MainActivity.
        Intent first = launch();
        start(MainActivity.class, first);
        SearchActivity s = start(SearchActivity.class, new Intent());
        // Keys other than Back are not consumed: volume up gives false.
        assertFalse(s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        s.findViewById(R.id.imageBasketGo).performClick();
        Intent basket = nextStarted();
        assertEquals(MainActivity.class.getName(), basket.getComponent().getClassName());
        // The basket button starts MainActivity and finishes the search screen.
        assertTrue(s.isFinishing());
        MainActivity main = start(MainActivity.class, basket);
        // Started with the basket intent, the main screen opens pager page 3 (zero-based), the
        // basket tab.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        SearchActivity other = start(SearchActivity.class, new Intent());
        // A fresh search screen consumes Back and finishes.
        assertTrue(other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());
    }

    // ------------------------------------------------------------ promotions

    @Test
    public void promotionsTabOpensSharePageWithItsProductsAndSearch() {
        MainActivity main = start(MainActivity.class, launch());
        RecyclerView shares = main.findViewById(R.id.recyclerViewThird);
        // The shares tab fills with three entries from the backend.
        waitFor(() -> shares.getAdapter() != null && shares.getAdapter().getItemCount() == 3);
        assertEquals("Летняя распродажа", text(row(shares, 0), R.id.textNameShare));
        row(shares, 0).performClick();
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share id is passed as the string extra numId.
        assertEquals("1", share.getStringExtra("numId"));
        main.findViewById(R.id.imageSearch).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The share page is opened with the intent captured from the tap.
        ShareActivity page = start(ShareActivity.class, share);
        WebView web = page.findViewById(R.id.shareDescription);
        RecyclerView products = page.findViewById(R.id.shareAboutList);
        waitFor(() -> products.getAdapter() != null);
        // The description WebView loads the share's promo page under the ru base URL with
        // mobile=1.
        assertEquals(StoreServer.baseUrl() + "ru/promo/summer-sale?mobile=1", shadowOf(web).getLastLoadedUrl());
        // The share's three products are listed in the share's order.
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals("Смартфон A2 Lite 3/32 ГБ", text(row(products, 0), R.id.productName));
        row(products, 1).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // Tapping the second product opens ProductActivity with its id, 202, as numId.
        assertEquals("202", product.getStringExtra("numId"));
    }

    @Test
    public void sharesAnsweringAfterTheAppIsLeftCrashNothing() throws InterruptedException {
        // The controller is kept, unlike with start(), so the activity can be paused, resumed and
        // destroyed by hand.
        org.robolectric.android.controller.ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class, launch()).setup();
        RecyclerView shares = c.get().findViewById(R.id.recyclerViewThird);
        waitFor(() -> shares.getAdapter() != null && shares.getAdapter().getItemCount() == 3);
        settle(); // the other tabs' answers
        ((ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        CatalogueTest.setOnline(false);
        c.pause().resume();
        // Pause and resume run while the app sees no connection, which leaves the shares tab on
        // its retry view; this is asserted below.
        CatalogueTest.setOnline(true);
        // A copy-on-write list is used because crashes may be added from background threads.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            synchronized (StoreServer.class) { // the retried list answers after Back
                // The backend's request handler locks this same monitor, so the retried request
                // cannot be answered until the activity has been destroyed.
                View retry = null;
                // If no FragmentThree is attached, retry stays null and the next check throws.
                for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments())
                    if (f instanceof FragmentThree) retry = f.getView().findViewById(R.id.textRefreshInternet);
                assertTrue(retry.isShown());
                retry.performClick();
                // The retry request is sent, then the activity is paused, stopped and destroyed
                // while its answer is held back.
                c.pause().stop().destroy();
            }
            // Leaving the lock lets the answer through, and settle runs its callback against the
            // destroyed screen.
            settle();
        } finally {
            // The previous handler is restored even when the checks above fail.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        java.io.StringWriter traces = new java.io.StringWriter();
        for (Throwable e : crashes) e.printStackTrace(new java.io.PrintWriter(traces, true));
        // Fails, printing all the collected traces, if any crash passed through FragmentThree;
        // crashes from other classes do not fail this test.
        assertFalse(traces.toString(), traces.toString().contains(FragmentThree.class.getName()));
    }

    @Test
    public void sharePageHidesEmptyProductListAndShowsErrorForUnknownShare() {
        launch();
        ShareActivity empty = start(ShareActivity.class, new Intent().putExtra("numId", "3"));
        RecyclerView products = empty.findViewById(R.id.shareAboutList);
        waitFor(() -> products.getAdapter() != null);
        // Share 3 has no products, so its list is hidden while its page still loads.
        assertEquals(View.GONE, products.getVisibility());
        assertEquals(StoreServer.baseUrl() + "ru/promo/new-store?mobile=1", shadowOf((WebView) empty.findViewById(R.id.shareDescription)).getLastLoadedUrl());

        ShareActivity unknown = start(ShareActivity.class, new Intent().putExtra("numId", "99"));
        // The backend has no share 99 and answers with an error, so the screen shows its error
        // layout.
        waitFor(() -> unknown.errorContentLayout.getVisibility() == View.VISIBLE);
        unknown.findViewById(R.id.buttonInEmptyContent).performClick();
        // The error layout's button closes the screen.
        assertTrue(unknown.isFinishing());
    }
}
