/*
 * Drives the order history screen and the liked-products screen against the orders and likes
 * StoreServer holds for the demo account. listed waits until the shown OrdersFragment has either
 * an adapter or its empty view, then reads purchase ids from the ContentAdapterForOrders list.
 * shown and selectedTab report which fragment and tab are current. Every test signs in first,
 * since both screens fetch per-user data. The tests then check that each profile panel and tab
 * asks for its own status, that rows keep correct text when holders are recycled or the activity
 * is recreated, and that unliking through the dialog updates both the server and the list.
 */
package ua.mi.store;

import static org.junit.Assert.*;
import static ua.mi.store.BasketTest.row;
import static ua.mi.store.BasketTest.text;
import static ua.mi.store.BasketTest.until;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.StoreServer;

/** Order history (OrdersActivity) and liked products (ProductLikedActivity), against the stand-in. */
@Config(qualifiers = "h1600dp")
public class OrdersTest extends StoreTestBase {
    /**
     * The demo account's phone login, passed with its password to signIn by every test here.
     */
    static final String DEMO = "380501234567"; // seed orders 1006..1001, one in each status

    /**
     * Callers call this again after each tab change or recreation instead of keeping the result,
     * since the fragment in the container may not be the same one.
     */
    static OrdersActivity.OrdersFragment shown(OrdersActivity a) {
        return (OrdersActivity.OrdersFragment) a.getSupportFragmentManager().findFragmentById(R.id.containerLayout);
    }

    static int selectedTab(OrdersActivity a) {
        return ((TabLayout) a.findViewById(R.id.tabOrders)).getSelectedTabPosition();
    }

    /** The purchase ids the shown tab lists, once its answer is in. */
    static List<String> listed(OrdersActivity a) {
        RecyclerView list = shown(a).order_list;
        // Either signal ends the wait: an adapter means rows arrived, and a visible emptyBasket
        // means the status has no orders, in which case the loop adds nothing and an empty list is
        // returned.
        waitFor(() -> list.getAdapter() != null || shown(a).emptyBasket.getVisibility() == View.VISIBLE);
        List<String> ids = new ArrayList<>();
        // Ids come from the adapter's ordersList rather than from laid-out rows, so orders
        // scrolled off screen are counted too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            ids.add(((ContentAdapterForOrders) list.getAdapter()).ordersList.get(i).getPurchaseId());
        return ids;
    }

    @Test
    public void profilePanelsOpenTheHistoryOnTheirTab() throws Exception {
        Intent intent = launch();
        signIn(DEMO, "demo1234");
        // Marks the app as already run before MainActivity starts on item "4", where FragmentFive
        // holds the profile panels.
        appSettings().edit().putBoolean("first_run_app", false).commit();
        MainActivity main = start(MainActivity.class, intent.putExtra("item", "4"));
        View profile = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FragmentFive) profile = f.getView();
        // panels and tabs are parallel, and statuses is indexed by tab position: the second panel,
        // notPaidOrders, must open tab 2, whose status is "not-approved", while panelAllZ opens
        // tab 0, "all".
        int[] panels = {R.id.panelAllZ, R.id.notPaidOrders, R.id.deliverOrders, R.id.inProcessingOrders, R.id.returnOrders};
        int[] tabs = {0, 2, 3, 4, 5};
        String[] statuses = {"all", "new", "not-approved", "delivering", "approved", "finished"};
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < panels.length; i++) {
            int panel = panels[i], tab = tabs[i];
            profile.findViewById(panel).performClick();
            OrdersActivity a = start(OrdersActivity.class, nextStarted());
            // Draining that first answer here keeps it from being mistaken for the selected tab's
            // list in the check below.
            listed(a); // the "all" tab's answer, before the panel's tab is selected 50 ms later
            until(() -> selectedTab(a) == tab && shown(a).orderStatus.equals(statuses[tab]));
            seen.add(tab + " " + listed(a));
            // Only this tab is checked row by row: the delivery, payment and payment state texts
            // are joined with spaces, then the nested product list's first row must open
            // ProductActivity for product 301.
            if (panel == R.id.notPaidOrders) { // one not-approved order: carrier, bank transfer, not paid
                RecyclerView list = shown(a).order_list;
                until(() -> row(list, 0) != null);
                View order = row(list, 0);
                assertEquals("Служба доставки Безналичный расчёт Не оплачен", text(order, R.id.personDelivery) + " "
                        + text(order, R.id.personPayment) + " " + text(order, R.id.paymentState));
                RecyclerView products = order.findViewById(R.id.orderProductsList);
                until(() -> row(products, 0) != null);
                assertEquals("Рюкзак City серый", text(row(products, 0), R.id.productName));
                row(products, 0).performClick();
                Intent product = nextStarted();
                assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
                assertEquals("301", product.getStringExtra("numId"));
            }
        }
        // Each entry is the tab index followed by its ids; the all tab lists all six orders newest
        // first, and every other panel's tab shows exactly one.
        assertEquals(List.of("0 [1006, 1005, 1004, 1003, 1002, 1001]", "2 [1005]", "3 [1003]", "4 [1004]", "5 [1002]"), seen);
    }

    @Test
    public void eachTabAsksForItsStatus() throws Exception {
        signIn(DEMO, "demo1234");
        OrdersActivity a = start(OrdersActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class)
                .putExtra("order_status_type", "all"));
        listed(a);
        List<String> seen = new ArrayList<>();
        // Tab 0 comes last, so the all list is also checked after the other tabs have been shown.
        for (int tab : new int[]{1, 2, 3, 4, 5, 6, 0}) {
            ((TabLayout) a.findViewById(R.id.tabOrders)).getTabAt(tab).select();
            // The wait needs a fragment with an adapter, since the one shown right after select
            // may not have its answer yet.
            waitFor(() -> shown(a) != null && shown(a).order_list.getAdapter() != null);
            seen.add(shown(a).orderStatus + " " + listed(a));
        }
        assertEquals(List.of("new [1006]", "not-approved [1005]", "delivering [1003]", "approved [1004]", "finished [1002]",
                "declined [1001]", "all [1006, 1005, 1004, 1003, 1002, 1001]"), seen);

        ((TabLayout) a.findViewById(R.id.tabOrders)).getTabAt(3).select(); // the China order: raw delivery, prepaid, paid
        // Both the status and a laid-out first row are required, so the row read below cannot
        // belong to the previous tab's list.
        until(() -> shown(a).orderStatus.equals("delivering") && row(shown(a).order_list, 0) != null);
        RecyclerView list = shown(a).order_list;
        // The carrier name appears as sent, while the payment text comes from the
        // payment_order_in_china string resource.
        assertEquals("Meest Express " + a.getString(R.string.payment_order_in_china) + " Оплачен", text(row(list, 0), R.id.personDelivery)
                + " " + text(row(list, 0), R.id.personPayment) + " " + text(row(list, 0), R.id.paymentState));
    }

    @Test
    @Config(qualifiers = "h480dp") // rows leave the screen and come back in recycled holders
    public void anOrderWithoutDeliveryOrPaymentShowsNoneAndTheHistoryOutlivesARotation() throws Exception {
        String me = signIn(DEMO, "demo1234");
        // Holding the lock on StoreServer.class keeps the server from answering while the order is
        // edited; index 5 is the oldest order, 1001, since the list runs newest first.
        synchronized (StoreServer.class) { // the oldest order came without a delivery way and with an empty payment
            StoreServer.orders(me).get(5).remove("delivery");
            StoreServer.orders(me).get(5).addProperty("payment", "");
        }
        ActivityController<OrdersActivity> c = Robolectric.buildActivity(OrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class).putExtra("order_status_type", "all")).setup();
        assertEquals(List.of("1006", "1005", "1004", "1003", "1002", "1001"), listed(c.get()));
        RecyclerView list = shown(c.get()).order_list;
        // Scrolls at most 30 steps of 150 pixels, letting queued work run before each, until row 5
        // is bound; on the short h480dp screen that row reuses a holder that showed an order with
        // delivery and payment.
        for (int i = 0; i < 30 && row(list, 5) == null; i++) {
            until(() -> true);
            list.scrollBy(0, 150);
        }
        until(() -> row(list, 5) != null);
        // The expected "1001 " means both delivery and payment text are empty, so any text left
        // over from a recycled holder would fail this check.
        assertEquals("1001 ", text(row(list, 5), R.id.orderId) + " " + text(row(list, 5), R.id.personDelivery)
                + text(row(list, 5), R.id.personPayment));

        c.recreate(); // rotation
        // After recreate, c.get() is the new activity with its own fragment, and the wait ends
        // once that fragment reports "all".
        until(() -> shown(c.get()) != null && "all".equals(shown(c.get()).orderStatus));
        assertEquals(List.of("1006", "1005", "1004", "1003", "1002", "1001"), listed(c.get()));
    }

    @Test
    public void likedProductsOpenAndUnlikeWithTheDialog() throws Exception {
        String me = signIn(DEMO, "demo1234"); // likes MI-1001 and MI-2001
        // Only create runs here, so the adapter from the first request can be captured before the
        // rest of the lifecycle, with its onResume, is driven on the next line.
        ActivityController<ProductLikedActivity> c = Robolectric.buildActivity(ProductLikedActivity.class).create();
        RecyclerView list = c.get().liked_list;
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> first = list.getAdapter();
        c.start().postCreate(null).resume().visible(); // onResume asks again
        // Comparing against the first adapter proves the rows checked below come from the second
        // answer.
        until(() -> list.getAdapter() != first && row(list, 1) != null);
        assertEquals("Смартфон Nova 12 6/64 ГБ чёрный", text(row(list, 0), R.id.basketName));
        assertEquals("Наушники Buds 4 белые", text(row(list, 1), R.id.basketName));

        row(list, 0).findViewById(R.id.this_item).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("numId"));

        // Deleting needs OK in the confirmation dialog, and the row count drops only after the
        // server's answer is applied.
        row(list, 0).findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkChange).performClick();
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("MI-2001"), StoreServer.likes(me));
        assertEquals("Наушники Buds 4 белые", text(row(list, 0), R.id.basketName));
        // The empty view stays hidden while one product is left and shows once the last is
        // removed.
        assertEquals(View.GONE, c.get().emptyBasket.getVisibility());

        row(list, 0).findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkChange).performClick();
        until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(List.of(), StoreServer.likes(me));
        assertEquals(View.VISIBLE, c.get().emptyBasket.getVisibility());
    }

    @Test
    public void likedRowsBoundAgainShowTheirOwnPricesAndQuickRemovalsTakeTheirOwnProducts() throws Exception {
        String me = signIn(DEMO, "demo1234"); // likes MI-1001 and MI-2001
        // A third like, MI-1002, goes through the same API call the app makes, so the list holds
        // three rows with MI-1001 first.
        ClientApi.getApi().changeProductLikeState(me, appSettings().getString("authorization_state", ""), "MI-1002", "ru").execute();
        StoreServer.product("101").addProperty("count", "0");      // out of stock
        StoreServer.product("201").addProperty("priceChina", "0"); // no China price
        ActivityController<ProductLikedActivity> c = Robolectric.buildActivity(ProductLikedActivity.class).create();
        RecyclerView list = c.get().liked_list;
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> first = list.getAdapter();
        c.start().postCreate(null).resume().visible();
        until(() -> list.getAdapter() != first && row(list, 2) != null);
        // Row 0 is product 101 with count 0, shown with a gray price and the China panel; after
        // the delete, the Buds row in that holder must turn red and hide the panel, because
        // product 201 now has priceChina "0".
        int gray = ContextCompat.getColor(c.get(), R.color.text_gray_color), red = ContextCompat.getColor(c.get(), R.color.text_red_color);
        assertEquals(gray, ((TextView) row(list, 0).findViewById(R.id.basketPrice)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.chinaPricePanel).getVisibility());

        row(list, 0).findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkChange).performClick();
        until(() -> list.getAdapter().getItemCount() == 2);
        View buds = row(list, 0); // the row MI-1001 was in
        assertEquals("Наушники Buds 4 белые", text(buds, R.id.basketName));
        assertEquals(red, ((TextView) buds.findViewById(R.id.basketPrice)).getCurrentTextColor());
        assertEquals(View.GONE, buds.findViewById(R.id.chinaPricePanel).getVisibility());

        View next = row(list, 1);
        buds.findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkChange).performClick();
        while (StoreServer.likes(me).contains("MI-2001")) Thread.sleep(10);
        Thread.sleep(200); // the first answer is back, not yet shown
        next.findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkChange).performClick();
        until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(List.of(), StoreServer.likes(me));
        assertEquals(View.VISIBLE, c.get().emptyBasket.getVisibility());
    }
}
