/*
 * Drives the profile tab of MainActivity and ProfileSettingActivity under Robolectric against the
 * test backend, then checks both what the screen shows and what the server stored for the user.
 * The helpers build the settings screen for a chosen layout, tap a view and report which activity
 * it started, and sign in through the API to read only the status code. Every test signs in first,
 * so later steps rely on the session token and id that sign-in keeps in preferences. Server
 * replies arrive asynchronously, so waitFor polls until the screen changes before anything is
 * asserted, and toasts are read through the AccountTest shadow.
 */
package ua.mi.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.mi.store.AccountTest.click;
import static ua.mi.store.AccountTest.pref;
import static ua.mi.store.AccountTest.shown;
import static ua.mi.store.AccountTest.str;
import static ua.mi.store.AccountTest.text;
import static ua.mi.store.AccountTest.toastIs;
import static ua.mi.store.AccountTest.type;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.StoreServer;
import ua.mi.store.other.CryptPassword;

/** The profile tab, profile settings, changing phone, e-mail and password, signing out. */
@Config(shadows = AccountTest.DeviceToast.class)
public class ProfileTest extends StoreTestBase {

    /**
     * setup() runs the activity through create, start and resume; the "layout" extra picks which
     * section it opens, and every test here passes "main".
     */
    static ProfileSettingActivity settings(String layout) {
        return Robolectric.buildActivity(ProfileSettingActivity.class, new Intent().putExtra("layout", layout)).setup().get();
    }

    /**
     * Clicks, drains the main looper so posted work runs, then pops the next started intent and
     * formats it as short class name, a colon and the extras, e.g.
     * ".ProfileSettingActivity:Bundle[{layout=main}]". It returns null when nothing started.
     * Popping consumes the intent, so each call sees only starts made since the previous one.
     */
    static String started(View tapped) {
        tapped.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + ":" + next.getExtras();
    }

    /**
     * Hashes the password with CryptPassword, as the stored user record is compared against that
     * hash, and returns only the HTTP code: the tests expect 200 when a login is accepted and 402
     * when it is refused.
     */
    static int signInCode(String login, String pass) throws Exception {
        return ClientApi.getApi().signInUser(login, CryptPassword.crypt(pass)).execute().code();
    }

    @Test
    public void profileTabOpensSignInWhenSignedOutAndNameMenuAndOrdersWhenSignedIn() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch().putExtra("item", "4")).setup();
        FragmentFive five = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (f instanceof FragmentFive) five = (FragmentFive) f;
        View tab = five.getView();
        TextView title = tab.findViewById(R.id.textPri);
        GridView menu = tab.findViewById(R.id.gvMenuF);
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.profile_menu);

        // Signed-out state: the title invites the user to sign in, and the main panel opens the
        // sign-in screen.
        assertEquals(str(R.string.enter_or_registration_title), title.getText().toString());
        assertTrue(started(tab.findViewById(R.id.mainPanel)).startsWith(".EnterInProfileActivity"));
        assertEquals(names.length, menu.getAdapter().getCount());
        assertEquals(names[1], ((TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.menuFiveTitle)).getText().toString());
        // Menu positions 1 to 3 need an account: each tap starts nothing and shows the
        // authorization-needed toast instead.
        for (int item = 1; item <= 3; item++) {
            menu.performItemClick(null, item, item);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(toastIs(R.string.authorization_need));
        }
        assertNull(started(tab.findViewById(R.id.panelAllZ)));

        // The returned id is kept for signing out through the API later; pause and resume make the
        // tab reload and show the signed-in user's name.
        String id = signIn("380501234567", "demo1234");
        c.pause().resume();
        waitFor(() -> title.getText().toString().equals(StoreServer.user("380501234567").name));
        assertEquals(".ProfileSettingActivity:Bundle[{layout=main}]", started(tab.findViewById(R.id.mainPanel)));
        // Expected target for each menu position from 0 to 4. Positions 2 and 3 open the same
        // settings screen and differ only in the layout extra.
        String[] opens = {".NotificationsActivity:null", ".ProductLikedActivity:null", ".ProfileSettingActivity:Bundle[{layout=delivery}]",
                ".ProfileSettingActivity:Bundle[{layout=main}]", ".AboutAppActivity:null"};
        for (int item = 0; item < 5; item++) {
            menu.performItemClick(null, item, item);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(opens[item], next.getComponent().getShortClassName() + ":" + next.getExtras());
        }
        // Parallel arrays: the panel at index i must open OrdersActivity with the status at index
        // i as order_status_type, e.g. notPaidOrders gives notPaid.
        int[] panels = {R.id.panelAllZ, R.id.notPaidOrders, R.id.deliverOrders, R.id.inProcessingOrders, R.id.returnOrders};
        String[] statuses = {"all", "notPaid", "deliver", "inProcessing", "return"};
        for (int i = 0; i < panels.length; i++)
            assertEquals(".OrdersActivity:Bundle[{order_status_type=" + statuses[i] + "}]", started(tab.findViewById(panels[i])));

        // the server no longer takes the token (signed out elsewhere): the tab signs the user out
        ClientApi.getApi().signOutUser(pref("authorization_state"), id).execute();
        // On resume the tab asks the server for user data; with the token refused it resets the
        // preferences to state "false" and id "0" and shows the sign-in title again.
        c.pause().resume();
        waitFor(() -> pref("authorization_state").equals("false"));
        assertEquals("0", pref("authorization_id"));
        assertEquals(str(R.string.enter_or_registration_title), title.getText().toString());
    }

    @Test
    public void profileSettingsShowUserDataAndSaveNameTownAndDeliveryAddress() throws Exception {
        signIn("380501234567", "demo1234");
        ProfileSettingActivity a = settings("main");
        StoreServer.User u = StoreServer.user("380501234567");
        // User data loads asynchronously, so the test waits for the name before comparing the
        // other fields.
        waitFor(() -> text(a, R.id.nameProfile).equals(u.name));
        assertEquals(u.mail, text(a, R.id.emailProfile));
        assertEquals(u.phone, text(a, R.id.phoneProfile));
        assertEquals(u.town, text(a, R.id.cityProfile));
        assertEquals(u.delivery, text(a, R.id.deliveryProfileAll));

        // The name is edited in a dialog; saving updates the label only after the server answers,
        // and the server record as well.
        click(a, R.id.nameProfilePanel);
        assertTrue(a.changeDialog.isShowing());
        a.editChangeData.setText("Олена Нова");
        a.enterButton.performClick();
        waitFor(() -> text(a, R.id.nameProfile).equals("Олена Нова"));
        assertTrue(toastIs(R.string.change_profile_data_ok));
        assertEquals("Олена Нова", StoreServer.user("380501234567").name);

        click(a, R.id.cityProfilePanel);
        assertTrue(a.changeTownDialog.isShowing());
        // A partial town name makes the screen fill the autocomplete adapter from the server; the
        // confirm button stays disabled while the text is only typed, not picked.
        a.editChangeCityData.setText("Хар");
        waitFor(() -> a.editChangeCityData.getAdapter().getCount() > 0);
        assertFalse(a.enterButtonTown.isEnabled());
        // A device shows the suggestions by itself; Robolectric gives the dialog window no focus, so they are opened here.
        a.editChangeCityData.showDropDown();
        // idleFor lets the popup's posted work run before a row is selected and then completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        a.editChangeCityData.setListSelection(0); // the user taps the first suggestion
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // performCompletion writes the selected suggestion into the field, which is what enables
        // the confirm button.
        a.editChangeCityData.performCompletion();
        assertEquals("Харьков", a.editChangeCityData.getText().toString());
        assertTrue(a.enterButtonTown.isEnabled());
        a.enterButtonTown.performClick();
        waitFor(() -> text(a, R.id.cityProfile).equals("Харьков"));
        // The town shows in two labels, and saving updates both.
        assertEquals("Харьков", text(a, R.id.cityProfile2));
        assertEquals("Харьков", StoreServer.user("380501234567").town);

        click(a, R.id.deliveryProfilePanel);
        // The delivery panel switches to its own layout; the second panel opens the shared edit
        // dialog prefilled with the current address.
        assertTrue(shown(a, R.id.deliverySettingLayout));
        click(a, R.id.deliveryProfilePanel2);
        assertEquals(u.delivery, a.editChangeData.getText().toString());
        a.editChangeData.setText("вул. Сумська, 10");
        a.enterButton.performClick();
        waitFor(() -> text(a, R.id.deliveryProfileAll).equals("вул. Сумська, 10"));
        assertEquals("вул. Сумська, 10", StoreServer.user("380501234567").delivery);
    }

    @Test
    public void changePhoneAndMailWithTheLoggedCodesThenTheNewLoginsWork() throws Exception {
        signIn("380501234567", "demo1234");
        ProfileSettingActivity a = settings("main");
        // A phone change takes two steps: the new number gets a code, then the code is entered.
        // lastCode reads the code the server logged for that number.
        click(a, R.id.phoneProfilePanel);
        assertTrue(shown(a, R.id.phoneSettingLayout));
        type(a, R.id.editNewPhone, "0931234567");
        click(a, R.id.buttonChangePhone);
        waitFor(() -> shown(a, R.id.phoneSettingLayout2));
        String code = StoreServer.lastCode("380931234567");
        // Types a code that surely differs from the logged one: "000001" if the real code is
        // "000000", otherwise "000000".
        type(a, R.id.editPhoneResetCode, code.equals("000000") ? "000001" : "000000");
        click(a, R.id.buttonChangePhone2);
        waitFor(() -> toastIs(R.string.wrong_reset_code));
        // The user is looked up by e-mail, since the phone is what is changing; after a wrong code
        // it is still the old number.
        assertEquals("380501234567", StoreServer.user("demo@example.com").phone);
        type(a, R.id.editPhoneResetCode, code);
        click(a, R.id.buttonChangePhone2);
        waitFor(() -> shown(a, R.id.mainSettingLayout));
        assertEquals("380931234567", text(a, R.id.phoneProfile));
        assertEquals("380931234567", StoreServer.user("demo@example.com").phone);

        // The e-mail change follows the same two steps, this time entering the logged code
        // directly.
        click(a, R.id.emailProfilePanel);
        type(a, R.id.editNewMail, "olena@example.com");
        click(a, R.id.buttonChangeMail);
        waitFor(() -> shown(a, R.id.mailSettingLayout2));
        type(a, R.id.editMailResetCode, StoreServer.lastCode("olena@example.com"));
        click(a, R.id.buttonChangeMail2);
        waitFor(() -> shown(a, R.id.mainSettingLayout));
        assertEquals("olena@example.com", text(a, R.id.emailProfile));

        // With the password unchanged, the old phone and e-mail are refused with 402, while the
        // new ones sign in.
        assertEquals(402, signInCode("380501234567", "demo1234"));
        assertEquals(402, signInCode("demo@example.com", "demo1234"));
        assertEquals(200, signInCode("380931234567", "demo1234"));
        assertEquals(200, signInCode("olena@example.com", "demo1234"));
    }

    @Test
    public void changePasswordRefusesEmptyOrWrongOldOneThenSignInTakesTheNewOne() throws Exception {
        signIn("380501234567", "demo1234");
        ProfileSettingActivity a = settings("main");
        click(a, R.id.passProfilePanel);
        assertTrue(shown(a, R.id.passSettingLayout));
        type(a, R.id.editNewPass, "fresh123");
        type(a, R.id.editNewPass2, "fresh123");
        // Pressing save with the old password empty shows the error panel at once, with no wait
        // for the server.
        click(a, R.id.buttonChangePass);
        assertTrue(shown(a, R.id.panelOldPassError));

        // A wrong old password is refused: the screen stays on the password layout and the stored
        // hash is unchanged.
        type(a, R.id.editOldPass, "demo4321");
        click(a, R.id.buttonChangePass);
        waitFor(() -> toastIs(R.string.old_pass_wrong));
        assertTrue(shown(a, R.id.passSettingLayout));
        assertEquals(CryptPassword.crypt("demo1234"), StoreServer.user("380501234567").pass);

        // With the right old password the screen returns to its main layout and closes the dialog;
        // after that only the new password signs in.
        type(a, R.id.editOldPass, "demo1234");
        click(a, R.id.buttonChangePass);
        waitFor(() -> shown(a, R.id.mainSettingLayout));
        assertTrue(toastIs(R.string.change_profile_data_ok));
        assertFalse(a.changePassDialog.isShowing());
        assertEquals(402, signInCode("380501234567", "demo1234"));
        assertEquals(200, signInCode("380501234567", "fresh123"));
    }

    @Test
    public void signOutMarksTheUserSignedOutAndTheServerRefusesTheOldToken() throws Exception {
        String id = signIn("380501234567", "demo1234");
        // The token is read before signing out, because signing out resets this preference to
        // "false".
        String token = pref("authorization_state");
        ProfileSettingActivity a = settings("main");
        click(a, R.id.buttonExitProfile);
        waitFor(a::isFinishing);
        assertEquals("false", pref("authorization_state"));
        assertEquals("0", pref("authorization_id"));
        // The server drops the session: sessionUser finds no user for the old token, and requests
        // that use it get 402.
        assertNull(StoreServer.sessionUser(token));
        assertEquals(402, ClientApi.getApi().getUserData(id, token).execute().code());
    }
}
