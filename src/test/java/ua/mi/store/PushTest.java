/*
 * Simulates incoming push messages by starting FirebaseMyMessagingService with JSON payloads in
 * "ru" and "ua" extras. The tests then check the posted system notification, the intent its tap
 * carries, and the rows written to two tables, one per language. The helpers read posted
 * notifications through the NotificationManager shadow, database rows through DBHelper, and list
 * titles from NotificationsActivity's adapter. Later tests open the list from the home menu badge
 * and from the profile menu, and check that rows appear newest first, open their targets, are
 * marked read, are capped at ten and can be cleared.
 */
package ua.mi.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Receiving a push and reading the stored notifications. */
public class PushTest extends StoreTestBase {

    /**
     * Built by concatenation with no escaping, so a title must not contain quotes or backslashes.
     * The message is the title plus " text", e.g. title "n1" gives message "n1 text".
     */
    static String payload(String title, String type, String resId) {
        return "{\"title\":\"" + title + "\",\"message\":\"" + title + " text\",\"res_id\":\"" + resId + "\",\"type\":\"" + type + "\"}";
    }

    /** A data message arriving through the Firebase stand-in. */
    static void push(String ru, String ua) {
        // A null argument leaves that extra out; the tests show that a message missing either
        // language is neither shown nor stored. startCommand delivers the intent as if the system
        // had started the service.
        Intent data = new Intent(RuntimeEnvironment.getApplication(), FirebaseMyMessagingService.class);
        if (ru != null) data.putExtra("ru", ru);
        if (ua != null) data.putExtra("ua", ua);
        Robolectric.buildService(FirebaseMyMessagingService.class, data).create().startCommand(0, 1);
    }

    static void push(String title, String type, String resId) {
        // The ua payload gets " ua" added to its title, so a test can tell which language was
        // shown or stored.
        push(payload(title, type, resId), payload(title + " ua", type, resId));
    }

    static List<Notification> shown() {
        // Every notification currently posted through the manager, read via the Robolectric
        // shadow.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** What tapping the shown notification opens. */
    static Intent tapShown() { return shadowOf(shown().get(0).contentIntent).getSavedIntent(); }

    static List<ua.mi.store.models.Notification> rows(String table) {
        // Reads the "notifications" or "notifications_ua" table in the order DBHelper returns; the
        // tests expect index 0 to be the newest row.
        return new DBHelper(RuntimeEnvironment.getApplication()).getNotificationsFromDB(table);
    }

    static List<String> titles(String table) {
        List<String> t = new ArrayList<>();
        for (ua.mi.store.models.Notification n : rows(table)) t.add(n.getTitle());
        return t;
    }

    /**
     * Collects the title of each adapter row, using SearchTest.row to get the item view at each
     * position.
     */
    static List<String> listed(NotificationsActivity a) {
        RecyclerView list = a.findViewById(R.id.notificatoinsList);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            t.add(((TextView) SearchTest.row(list, i).findViewById(R.id.titleNotification)).getText().toString());
        return t;
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the given class and fails with an AssertionError
        // naming the class if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    @Test
    public void pushShowsCurrentLanguageOpensItsProductAndIsStoredInBothLanguages() {
        push("Скидка", "product", "101");
        Notification n = shown().get(0);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // On target SDK 26 and above, the notification must name a channel that the manager has
        // registered.
        assertTrue("Android 8+ drops a push with no channel", RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 26
                || n.getChannelId() != null && nm.getNotificationChannel(n.getChannelId()) != null);
        assertEquals("Скидка", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Скидка text", n.extras.getString(Notification.EXTRA_TEXT));
        // A product push opens ProductActivity with its res_id passed as numId.
        Intent opens = tapShown();
        assertEquals(ProductActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("101", opens.getStringExtra("numId"));
        ua.mi.store.models.Notification ru = rows("notifications").get(0), ua = rows("notifications_ua").get(0);
        // The stored row keeps title, body, opened "false", type, res_id as goTo, and today's date
        // formatted as dd.MM.yyyy.
        assertEquals(List.of("Скидка", "Скидка text", "false", "product", "101", new SimpleDateFormat("dd.MM.yyyy").format(new Date())),
                List.of(ru.getTitle(), ru.getBody(), ru.getOpened(), ru.getType(), ru.getGoTo(), ru.getNDate()));
        assertEquals("Скидка ua", ua.getTitle());
    }

    @Test
    public void newestPushOpensItsOwnTarget() {
        push("Первый", "product", "101");
        push("Второй", "product", "202");
        // The second push replaces the first rather than adding a second notification, and the tap
        // carries the new target 202, not the first push's 101.
        assertEquals(1, shown().size());
        assertEquals("Второй", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("202", tapShown().getStringExtra("numId"));
    }

    @Test
    public void eachTypeOpensItsScreenFromThePushAndFromTheList() {
        // Each case is type (also used as title), res_id and the expected activity. Category
        // pushes also carry position "0", and news opens MainActivity with no numId.
        String link = backend.StoreServer.baseUrl() + "ru/company/contacts";
        String[][] cases = {{"product", "101", "ProductActivity"}, {"category", "phones", "SubcategoryActivity"},
                {"action", "2", "ShareActivity"}, {"share", link, "LinkActivity"}, {"news", "", "MainActivity"}};
        for (String[] c : cases) {
            push(c[0], c[0], c[1]);
            Intent opens = tapShown();
            assertEquals(c[0], "ua.mi.store." + c[2], opens.getComponent().getClassName());
            assertEquals(c[0], c[2].equals("MainActivity") ? null : c[1], opens.getStringExtra("numId"));
            assertEquals(c[0], c[0].equals("category") ? "0" : null, opens.getStringExtra("position"));
        }
        // The list shows the five pushes newest first, so row i matches cases in reverse order;
        // e.g. row 0 is the news push.
        NotificationsActivity list = start(NotificationsActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.notificatoinsList);
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[cases.length - 1 - i]; // newest first
            SearchTest.row(rows, i).performClick();
            Intent opens = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (c[2].equals("MainActivity")) {
                assertNull(opens); // the list opens nothing for an unknown type
            } else {
                assertEquals(c[0], "ua.mi.store." + c[2], opens.getComponent().getClassName());
                assertEquals(c[0], c[1], opens.getStringExtra("numId"));
            }
        }
        // Afterwards every row in both tables reads opened "true".
        for (String table : new String[]{"notifications", "notifications_ua"})
            for (ua.mi.store.models.Notification n : rows(table)) assertEquals("true", n.getOpened());
    }

    @Test
    public void tablesKeepTheTenNewestAndIncompleteMessagesAreIgnored() {
        // A message with only one language payload produces no notification and no row in either
        // table.
        push(payload("только ru", "product", "101"), null);
        push(null, payload("тільки ua", "product", "101"));
        assertEquals(0, shown().size());
        assertEquals(0, rows("notifications").size() + rows("notifications_ua").size());

        // After eleven pushes each table keeps ten rows with the oldest dropped: index 0 is n11,
        // index 9 is n2, and n1 is gone.
        for (int i = 1; i <= 11; i++) push("n" + i, "product", "101");
        List<String> ru = titles("notifications"), ua = titles("notifications_ua");
        assertEquals(10, ru.size());
        assertEquals("n11", ru.get(0));
        assertEquals("n2", ru.get(9));
        assertEquals(10, ua.size());
        assertEquals("n2 ua", ua.get(9));
    }

    @Test
    public void homeMenuBadgeOpensListNewestFirstWhoseTapOpensAndMarksRead() {
        push("Первое", "product", "101");
        push("Второе", "action", "1");
        MainActivity main = start(MainActivity.class, launch());
        FragmentOne home = fragment(main, FragmentOne.class);
        // The popup menu exists only after the fragment finishes setting up; the badge then shows
        // the unread count 2 once the menu is opened.
        waitFor(() -> home.popupView != null);
        home.getView().findViewById(R.id.menuToolbarMain).performClick();
        waitFor(() -> home.notificationStatus.getVisibility() == View.VISIBLE && home.notificationNum.getText().toString().equals("2"));
        home.popupView.findViewById(R.id.panel1).performClick();
        Intent open = nextStarted();
        assertEquals(NotificationsActivity.class.getName(), open.getComponent().getClassName());

        NotificationsActivity list = start(NotificationsActivity.class, open);
        assertEquals(List.of("Второе", "Первое"), listed(list));
        assertNotEquals(View.VISIBLE, list.emptyContent.getVisibility());
        // Row 1 is the older product push; tapping it opens product 101 and marks that row read in
        // both tables, while the newest row stays unread.
        SearchTest.row(list.findViewById(R.id.notificatoinsList), 1).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("numId"));
        assertEquals("true", rows("notifications").get(1).getOpened());
        assertEquals("true", rows("notifications_ua").get(1).getOpened());
        assertEquals("false", rows("notifications").get(0).getOpened());
    }

    @Test
    public void uaInterfaceShowsUaPayloadAndProfileMenuListsUaTable() {
        launch();
        // The language and sign-in preferences are committed before MainActivity starts, so it
        // starts with the UA interface and signed out.
        appSettings().edit().putBoolean("first_run_app", false).putString("language_state", "UA")
                .putString("authorization_state", "false").commit();
        MainActivity main = start(MainActivity.class, new Intent());
        push("Акция", "product", "101");
        assertEquals("Акция ua", shown().get(0).extras.getString(Notification.EXTRA_TITLE));

        // Profile menu position 0 opens the notifications list even when signed out, and the UA
        // interface lists the UA table.
        GridView menu = fragment(main, FragmentFive.class).getView().findViewById(R.id.gvMenuF);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent open = nextStarted();
        assertEquals(NotificationsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(List.of("Акция ua"), listed(start(NotificationsActivity.class, open)));
    }

    @Test
    public void clearingAfterDialogEmptiesBothTablesAndTheList() {
        NotificationsActivity none = start(NotificationsActivity.class, new Intent());
        // With no rows stored, the list shows its empty view.
        assertEquals(View.VISIBLE, none.emptyContent.getVisibility());

        push("Первое", "product", "101");
        push("Второе", "product", "202");
        NotificationsActivity list = start(NotificationsActivity.class, new Intent());
        // Deleting asks for confirmation first: Cancel keeps every row, and a second press shows
        // the same dialog again. OK then empties both tables and the list, and brings back the
        // empty view.
        list.findViewById(R.id.buttonDellNotifications).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.buttonCancelChange).performClick();
        assertEquals(2, rows("notifications").size());
        list.findViewById(R.id.buttonDellNotifications).performClick();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.buttonOkChange).performClick();
        assertEquals(0, rows("notifications").size() + rows("notifications_ua").size());
        assertEquals(View.VISIBLE, list.emptyContent.getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.notificatoinsList)).getAdapter().getItemCount());
    }
}
