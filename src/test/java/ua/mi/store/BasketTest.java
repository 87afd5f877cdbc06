/*
 * Tests the basket tab by starting MainActivity on tab "3" after writing basket rows straight into
 * the basket_products table, then checking both the screen and the table as rows() reads it back.
 * Each test signs in through signIn, adds rows under the returned user id, and calls openBasket.
 * It then uses until() to step the main looper until StoreServer's product answers have filled the
 * RecyclerView and the total. Tests that hold the StoreServer class monitor in a synchronized
 * block act on the screen before the held answers land. badge() reads the activity that openBasket
 * stores in main, so openBasket must run first.
 */
package ua.mi.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StoreServer;

/** Basket tab (FragmentFourth, ContentAdapterForBasketProducts) and checkout, against the stand-in. */
@Config(qualifiers = "h1600dp") // tall enough for every basket row to be laid out
public class BasketTest extends StoreTestBase {
    /**
     * Demo account's login, always paired with the password "demo1234" in signIn calls.
     */
    static final String DEMO = "380501234567";

    /** A basket row as ProductActivity writes it. */
    static void addRow(String productId, String code, int count, String checked, String userId) {
        // Each call opens its own DBHelper and closes the database after a single insert.
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("product_id", productId);
        cv.put("product_code", code);
        cv.put("user_id", userId);
        cv.put("count", count);
        // checked is stored as the text "true" or "false", not as a number, so rows() shows it
        // back as that word.
        cv.put("checked", checked);
        db.insert("basket_products", null, cv);
        db.close();
    }

    /** Every basket row: "code user count checked". */
    static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Ordering by _id keeps insertion order. In the tests the demo account's id comes back as
        // 1, so a row reads for example "MI-1001 1 1 true": code, user id, count, checked.
        try (Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select product_code, user_id, count, checked from basket_products order by _id", null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        }
        return rows;
    }

    /** waitFor with the clock moved on a frame each round, so layout passes (RecyclerView rows) run. */
    static void until(BooleanSupplier condition) {
        // Each round moves the paused main-looper clock on by 20 ms before testing the condition,
        // so posted work and layout passes get to run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not under root.
     */
    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    static View row(RecyclerView list, int i) {
        // Returns null for a position that has no laid-out holder yet, which callers treat as "not
        // loaded".
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** True when the list shows n rows, each filled from getProduct. */
    static boolean loaded(RecyclerView list, int n) {
        if (list.getAdapter() == null || list.getAdapter().getItemCount() != n) return false;
        // A row's name stays empty until its product answer arrives, so an empty basketName means
        // the row is not filled yet.
        for (int i = 0; i < n; i++) if (row(list, i) == null || text(row(list, i), R.id.basketName).isEmpty()) return false;
        return true;
    }

    /**
     * Set by openBasket and read by badge and by the tests that pause and resume the activity.
     */
    ActivityController<MainActivity> main;

    /** Starts the app (not for the first time, so a sign-in made before is kept) on the basket tab. */
    FragmentFourth openBasket() {
        Intent intent = launch();
        // Writing first_run_app as false makes the app start as a returning one.
        appSettings().edit().putBoolean("first_run_app", false).commit();
        // "item" "3" asks for the fourth tab, the same index badge() reads with getTabAt(3).
        main = Robolectric.buildActivity(MainActivity.class, intent.putExtra("item", "3")).setup();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof FragmentFourth) return (FragmentFourth) f;
        throw new AssertionError("no basket fragment");
    }

    String badge() {
        // When layoutBasketNum is not VISIBLE the badge counts as "", so a hidden badge and an
        // empty one look the same to the tests.
        View tab = ((TabLayout) main.get().findViewById(R.id.sliding_tabs)).getTabAt(3).getCustomView();
        return tab.findViewById(R.id.layoutBasketNum).getVisibility() == View.VISIBLE ? text(tab, R.id.basketState) : "";
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void basketRowsComeFromServerAndTotalsFollowChecksCountsAndDelete() throws Exception {
        // signIn returns the signed-in user's id, which is used as user_id for the rows that
        // follow.
        String me = signIn(DEMO, "demo1234");
        addRow("101", "MI-1001", 1, "true", me);  // 7999, stock 12
        addRow("202", "MI-2002", 2, "true", me);  // 999, stock 30
        addRow("103", "MI-1003", 5, "true", me);  // 7999, stock 3: lowered to 3
        addRow("104", "MI-1004", 1, "true", me);  // stock 0: unchecked
        FragmentFourth basket = openBasket();
        RecyclerView list = basket.mRecyclerView;
        View root = basket.getView();
        // The expected 33994 is 7999 x 1 + 999 x 2 + 7999 x 3 (count lowered to stock). The
        // stock-0 row adds nothing because it ends unchecked.
        until(() -> loaded(list, 4) && text(root, R.id.totalPanel).equals("33994"));
        assertEquals("Смартфон Nova 12 6/64 ГБ чёрный", text(row(list, 0), R.id.basketName));
        assertEquals("3", text(row(list, 2), R.id.butCount));
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.panelNullCountProduct).getVisibility());
        // The stock limit and the unchecking are written back to the table, not only shown:
        // MI-1003 now has count 3 and MI-1004 has checked false.
        assertEquals(List.of("MI-1001 1 1 true", "MI-2002 1 2 true", "MI-1003 1 3 true", "MI-1004 1 1 false"), rows());
        assertEquals(View.GONE, root.findViewById(R.id.emptyBasketLayout).getVisibility());
        // The badge counts all four rows, including the unchecked, out-of-stock one.
        assertEquals("4", badge());

        row(list, 0).findViewById(R.id.imageChoise).performClick(); // uncheck 7999
        // 33994 − 7999 = 25995 after the first row is unchecked.
        assertEquals("25995", text(root, R.id.totalPanel));
        row(list, 1).findViewById(R.id.butPlus).performClick();     // 999 x 3
        // Adding one more 999 gives 26994, and the table keeps the new count 3.
        assertEquals("26994", text(root, R.id.totalPanel));
        assertEquals(List.of("MI-1001 1 1 false", "MI-2002 1 3 true", "MI-1003 1 3 true", "MI-1004 1 1 false"), rows());

        row(list, 1).findViewById(R.id.deleteButton).performClick();
        // Deletion happens only after the dialog's OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkChange).performClick();
        // Removing MI-2002 at 3 x 999 gives 26994 − 2997 = 23997, which is the 3 x 7999 that
        // remains.
        until(() -> loaded(list, 3) && text(root, R.id.totalPanel).equals("23997"));
        assertEquals(List.of("MI-1001 1 1 false", "MI-1003 1 3 true", "MI-1004 1 1 false"), rows());
        assertEquals("3", badge());

        row(list, 0).findViewById(R.id.container).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // The product screen gets the row's code followed by "/code" as its numId extra.
        assertEquals("MI-1001/code", product.getStringExtra("numId"));
    }

    @Test
    public void checkoutSendsCheckedRowsAndTheOrderAppearsInTheHistory() throws Exception {
        // Added before sign-in under user "2". This row must not reach the order and must not
        // leave the table.
        addRow("301", "MI-3001", 1, "true", "2");  // another account's basket
        String me = signIn(DEMO, "demo1234");
        addRow("202", "MI-2002", 2, "true", me);
        addRow("402", "MI-4002", 1, "false", me);
        FragmentFourth basket = openBasket();
        View root = basket.getView();
        // Only the checked MI-2002 counts: 999 x 2 = 1998.
        until(() -> loaded(basket.mRecyclerView, 2) && text(root, R.id.totalPanel).equals("1998"));

        root.findViewById(R.id.buttonOform).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.createOrderLayout).getVisibility());
        RecyclerView order = basket.recyclerViewOrderList;
        // Contact and delivery details come from a separate server answer, so the test waits for
        // the name and a delivery price containing 50.
        until(() -> loaded(order, 1) && text(root, R.id.contactName).equals("Олена Демченко")
                && text(root, R.id.deliveryPriceTitle).contains("50"));
        assertEquals("X 2", text(row(order, 0), R.id.butCount));
        assertEquals("Наушники Buds Lite чёрные", text(row(order, 0), R.id.basketName));
        assertEquals("380501234567 demo@example.com Київ вул. Хрещатик, 1", text(root, R.id.contactNumber) + " "
                + text(root, R.id.contactEmail) + " " + text(root, R.id.deliveryCity) + " " + text(root, R.id.deliveryAddress));
        // Spinner position 2 and payment position 1 show up in the placed order as "courier" and
        // "card".
        basket.spinnerDelivery.setSelection(2);
        basket.spinnerPayment.setSelection(1);
        basket.editOrderParticular.setText("call first");
        root.findViewById(R.id.buttonCreateOrder).performClick();
        // The checkout panel goes away only when the order has been accepted.
        until(() -> root.findViewById(R.id.createOrderLayout).getVisibility() == View.GONE);
        assertEquals(app().getString(R.string.create_order_complete), ShadowToast.getTextOfLatestToast());

        // The first order StoreServer holds for this user is the one just placed.
        JsonObject placed = StoreServer.orders(me).get(0);
        assertEquals("new courier card call first", placed.get("status").getAsString() + " " + placed.get("delivery").getAsString()
                + " " + placed.get("payment").getAsString() + " " + placed.get("orderDescription").getAsString());
        assertEquals(1, placed.getAsJsonArray("products").size());
        JsonObject item = placed.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("MI-2002 2", item.get("productCode").getAsString() + " " + item.get("purchaseCount").getAsString());
        // only the ordered row leaves the basket; the unchecked row and the other account's basket stay
        assertEquals(List.of("MI-3001 2 1 true", "MI-4002 1 1 false"), rows());
        // After checkout the list reloads with one row, the unchecked MI-4002, and the badge
        // follows it.
        until(() -> loaded(basket.mRecyclerView, 1));
        assertEquals("1", badge());

        // FragmentFive's panelAllZ is expected to start OrdersActivity. nextStarted captures that
        // intent.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof FragmentFive) f.getView().findViewById(R.id.panelAllZ).performClick();
        OrdersActivity history = start(OrdersActivity.class, nextStarted());
        // The history list lives in the OrdersFragment placed in containerLayout.
        RecyclerView orders = ((OrdersActivity.OrdersFragment) history.getSupportFragmentManager()
                .findFragmentById(R.id.containerLayout)).order_list;
        until(() -> row(orders, 0) != null);
        assertEquals(placed.get("purchaseId").getAsString(), text(row(orders, 0), R.id.orderId));
        // The order's courier and card are shown with their Russian labels.
        assertEquals("Курьер Картой", text(row(orders, 0), R.id.personDelivery) + " " + text(row(orders, 0), R.id.personPayment));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void signedOutOrEmptyBasketShowsTheEmptyLayoutWhoseButtonGoesHome() throws Exception {
        // The row belongs to the demo account. The next line then writes a signed-out state into
        // the settings.
        addRow("101", "MI-1001", 1, "true", signIn(DEMO, "demo1234"));
        appSettings().edit().putString("authorization_state", "false").putString("authorization_id", "0").commit();
        FragmentFourth basket = openBasket();
        View root = basket.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyBasketLayout).getVisibility());
        // With nothing to show, checkout is disabled as well as the empty layout being visible.
        assertFalse(root.findViewById(R.id.buttonOform).isEnabled());
        assertEquals("", badge());

        signIn("380671112233", "test1234"); // an account whose basket is empty
        // Pause and resume make the fragment read the new sign-in.
        main.pause().resume();
        assertEquals(0, basket.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyBasketLayout).getVisibility());
        root.findViewById(R.id.textRefreshInternet).performClick(); // retry and pull keep the empty basket empty
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyBasketLayout).getVisibility());
        assertFalse(root.findViewById(R.id.buttonOform).isEnabled());
        pull(basket.mPullRefreshScrollView);
        // basket.pull is cast through Object to AsyncTask to read its status. The check waits
        // until the refresh task has finished.
        until(() -> ((AsyncTask<?, ?, ?>) (Object) basket.pull).getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyBasketLayout).getVisibility());
        assertFalse(root.findViewById(R.id.buttonOform).isEnabled());

        root.findViewById(R.id.buttonInEmptyBasket).performClick();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The empty-basket button goes to MainActivity's first tab, "item" "0".
        assertEquals("0", home.getStringExtra("item"));
    }

    @Test
    public void countStaysBetweenOneAndStockAndOnlyThisAccountsRowChanges() throws Exception {
        // Same product under user "2": its count must stay 1 whatever the demo account does.
        addRow("103", "MI-1003", 1, "true", "2"); // the same product in another account's basket
        String me = signIn(DEMO, "demo1234");
        addRow("103", "MI-1003", 2, "true", me);  // 7999, stock 3
        FragmentFourth basket = openBasket();
        View root = basket.getView();
        // Two of the 7999 product: 15998.
        until(() -> loaded(basket.mRecyclerView, 1) && text(root, R.id.totalPanel).equals("15998"));
        View r = row(basket.mRecyclerView, 0);
        r.findViewById(R.id.butPlus).performClick();
        r.findViewById(R.id.butPlus).performClick();
        // From 2 the first plus reaches the stock of 3 and the second is held there, so the total
        // is 3 x 7999 = 23997.
        assertEquals("3 23997", text(r, R.id.butCount) + " " + text(root, R.id.totalPanel));
        assertEquals(List.of("MI-1003 2 1 true", "MI-1003 1 3 true"), rows());
        // Three minus taps from 3 go to 2, then 1, and the third is held at 1, so the total is
        // 7999.
        for (int i = 0; i < 3; i++) r.findViewById(R.id.butMinus).performClick();
        assertEquals("1 7999", text(r, R.id.butCount) + " " + text(root, R.id.totalPanel));
        assertEquals(List.of("MI-1003 2 1 true", "MI-1003 1 1 true"), rows());
    }

    @Test
    public void checkAllIsSavedSoTotalsAndOrderKeepItAfterAResume() throws Exception {
        String me = signIn(DEMO, "demo1234");
        addRow("101", "MI-1001", 1, "false", me);
        addRow("202", "MI-2002", 1, "false", me);
        FragmentFourth basket = openBasket();
        View root = basket.getView();
        until(() -> loaded(basket.mRecyclerView, 2));
        // With every row unchecked the total is 0, and checkout is refused with the
        // not_choise_products toast.
        assertEquals("0", text(root, R.id.totalPanel));
        root.findViewById(R.id.buttonOform).performClick();
        assertEquals(app().getString(R.string.not_choise_products), ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.buttonCheckedAll).performClick();
        // Check-all gives 7999 + 999 = 8998 and sets checked to true in the table.
        until(() -> text(root, R.id.totalPanel).equals("8998"));
        assertEquals(List.of("MI-1001 1 1 true", "MI-2002 1 1 true"), rows());
        // After the resume the rows are read from the table again, so the check-all must have been
        // saved there to keep the total.
        main.pause().resume();
        until(() -> loaded(basket.mRecyclerView, 2) && text(root, R.id.totalPanel).equals("8998"));
        root.findViewById(R.id.buttonOform).performClick();
        until(() -> loaded(basket.recyclerViewOrderList, 2));
    }

    @Test
    public void lateAnswersAfterADeleteOrAReopenedCheckoutFillOnlyTheirOwnRows() throws Exception {
        String me = signIn(DEMO, "demo1234");
        addRow("101", "MI-1001", 1, "false", me);  // 7999
        addRow("202", "MI-2002", 1, "false", me);  // 999
        addRow("103", "MI-1003", 1, "false", me);  // 7999
        FragmentFourth basket = openBasket();
        RecyclerView list = basket.mRecyclerView;
        View root = basket.getView();
        until(() -> loaded(list, 3));
        synchronized (StoreServer.class) { // the stand-in answers once the block ends
            root.findViewById(R.id.buttonCheckedAll).performClick(); // every row asks again
            until(() -> true);
            row(list, 0).findViewById(R.id.deleteButton).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkChange).performClick();
            until(() -> true);
        }
        // Row 0 (MI-1001) was deleted while answers were held, so the late answers must fill the
        // two remaining rows with their own names, MI-2002 and MI-1003, for a total of 999 + 7999
        // = 8998.
        until(() -> loaded(list, 2) && text(root, R.id.totalPanel).equals("8998")
                && (text(row(list, 0), R.id.basketName) + ", " + text(row(list, 1), R.id.basketName))
                .equals("Наушники Buds Lite чёрные, Смартфон Nova 12 6/64 ГБ синий"));
        assertEquals(List.of("MI-2002 1 1 true", "MI-1003 1 1 true"), rows());

        RecyclerView order = basket.recyclerViewOrderList;
        synchronized (StoreServer.class) { // checkout opened, closed, one row unchecked, opened again
            root.findViewById(R.id.buttonOform).performClick();
            until(() -> true);
            root.findViewById(R.id.layoutHideCreateOrderPanel).performClick();
            // While the checkout is closed, row 1 (MI-1003) is unchecked, so the second checkout
            // must list only MI-2002.
            row(list, 1).findViewById(R.id.imageChoise).performClick();
            root.findViewById(R.id.buttonOform).performClick();
            until(() -> true);
        }
        until(() -> loaded(order, 1) && text(root, R.id.contactName).equals("Олена Демченко"));
        assertEquals("Наушники Buds Lite чёрные X 1", text(row(order, 0), R.id.basketName) + " " + text(row(order, 0), R.id.butCount));
    }

    @Test
    public void aRowWithoutCodeIsLeftOutOfTheOrderAndStaysInTheBasket() throws Exception {
        String me = signIn(DEMO, "demo1234");
        addRow("202", "MI-2002", 1, "true", me);
        // A row with an empty product code shows panelNotFoundProduct and adds nothing to the
        // total of 999.
        addRow("999", "", 1, "false", me);
        FragmentFourth basket = openBasket();
        View root = basket.getView();
        until(() -> row(basket.mRecyclerView, 1) != null && text(root, R.id.totalPanel).equals("999")
                && row(basket.mRecyclerView, 1).findViewById(R.id.panelNotFoundProduct).getVisibility() == View.VISIBLE);
        synchronized (StoreServer.class) { // check all, order and send before the rows answer again
            root.findViewById(R.id.buttonCheckedAll).performClick();
            root.findViewById(R.id.buttonOform).performClick();
            root.findViewById(R.id.buttonCreateOrder).performClick();
        }
        until(() -> root.findViewById(R.id.createOrderLayout).getVisibility() == View.GONE);
        assertEquals(1, StoreServer.orders(me).get(0).getAsJsonArray("products").size());
        // Only the code-less row is left. Its rows() string starts with the empty code, then user
        // 1 and count 1.
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).startsWith(" 1 1 "));
    }

    @Test
    public void courierAddsTheDeliveryPriceOnlyBelowTheFreeLimit() throws Exception {
        // Makes getOrderInfo report a free-delivery limit of 1998 for this test.
        setFreeDeliveryLimit("1998");
        addRow("202", "MI-2002", 1, "true", signIn(DEMO, "demo1234")); // 999
        FragmentFourth basket = openBasket();
        View root = basket.getView();
        until(() -> loaded(basket.mRecyclerView, 1) && text(root, R.id.totalPanel).equals("999"));
        root.findViewById(R.id.buttonOform).performClick();
        // Opening checkout stores the limit as the int setting free_limit. The test waits for that
        // before it picks delivery ways.
        until(() -> appSettings().getInt("free_limit", 0) == 1998);
        // pickup, carrier, courier (0 = VISIBLE, 8 = GONE): only courier below the limit adds 50
        assertEquals("999 8, 999 8, 1049 0", pick(basket, 0) + ", " + pick(basket, 1) + ", " + pick(basket, 2));

        root.findViewById(R.id.layoutHideCreateOrderPanel).performClick();
        row(basket.mRecyclerView, 0).findViewById(R.id.butPlus).performClick(); // 1998: at the limit
        root.findViewById(R.id.buttonOform).performClick();
        // At 1998 the total is no longer below the limit, so courier (way 2) adds nothing and the
        // note stays GONE.
        assertEquals("1998 8, 1998 8", pick(basket, 0) + ", " + pick(basket, 2));
    }

    /** Picks a delivery way as the user does; returns the total to pay and the delivery note's visibility. */
    static String pick(FragmentFourth basket, int way) {
        basket.spinnerDelivery.setSelection(way); // Robolectric calls the listener at once, a device after layout
        // One round of until() lets the listener's posted work and layout finish before the total
        // is read.
        until(() -> true);
        // The result reads for example "1049 0": 999 plus the 50 delivery price, with the note
        // VISIBLE.
        return text(basket.getView(), R.id.totalPanel2) + " " + basket.getView().findViewById(R.id.deliveryPriceDiscrPanel).getVisibility();
    }

    /** A finger pulling the view down from its top and letting go. */
    static void pull(View v) {
        // One time base for all four events, spaced 10 ms apart, at x 100. The finger goes down at
        // y 10, drags to 400 and lifts there.
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Events go straight to the view's dispatchTouchEvent rather than through the window.
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
    }

    static android.app.Application app() { return RuntimeEnvironment.getApplication(); }

    /** The stand-in's getOrderInfo answer comes from its seed; reset() before each test restores it. */
    static void setFreeDeliveryLimit(String limit) throws Exception {
        // seed is a private static field of StoreServer, reached by reflection. It is changed
        // under the same class monitor that the server's answers wait on.
        Field seed = StoreServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        synchronized (StoreServer.class) {
            ((JsonObject) seed.get(null)).getAsJsonObject("orderInfo").addProperty("freeDeliveryLimit", limit);
        }
    }
}
