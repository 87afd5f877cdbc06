/*
 * Drives the account screens end to end in Robolectric against StoreServer: registration by phone,
 * mail, code and password, sign-in by mail or phone, password reset, the licence page, and the
 * shared input rules. The helpers set text the way a user would, so the screens' text watchers
 * run, and they tap only enabled views. After each tap or key they idle the main looper, so posted
 * work has run before the next check. Sign-in state is read from the authorization_state and
 * authorization_id settings. Most tests call signedOut first, so they start from what a first run
 * stores.
 */
package ua.mi.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StoreServer;
import ua.mi.store.other.CryptPassword;

/** Register, sign in, reset a forgotten password, the licence page; the phone, e-mail, password and signed-out rules. */
@Config(shadows = AccountTest.DeviceToast.class)
public class AccountTest extends StoreTestBase {

    /**
     * A text toast as a device builds it for this app (targetSdk 25): with its message view in a LinearLayout, to
     * which the app's screens add their icon. Robolectric's own text toasts have no view.
     */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        /**
         * Replaces the text overload. The toast is made by ShadowToast.makeText, so Robolectric
         * still records its text for getTextOfLatestToast, which toastIs reads. It is then given a
         * LinearLayout holding a TextView with the same text as its view.
         */
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout view = new LinearLayout(context);
            TextView message = new TextView(context);
            message.setText(text);
            view.addView(message);
            toast.setView(view);
            return toast;
        }

        /**
         * The resource overload resolves the string and delegates, so toasts made from R.string
         * ids get the same view.
         */
        @Implementation
        protected static Toast makeText(Context context, int resId, int duration) {
            return makeText(context, context.getResources().getText(resId), duration);
        }
    }

    @After
    public void stopCountdown() {
        // The countdown timer is static on RegistrationInProfileActivity, so it outlives each
        // activity. Cancelling it here keeps a countdown started in one test from ticking into the
        // next.
        RegistrationInProfileActivity.timer.cancel();
    }

    static String str(int id) { return RuntimeEnvironment.getApplication().getString(id); }

    /**
     * Buttons are read through this too, since a Button is a TextView; buttonResendCode's label
     * carries the countdown.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

    /**
     * setText fires the view's TextWatchers as typing would, which is how the screens enable or
     * disable their buttons in these tests.
     */
    static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    /** Taps a view the user can tap (an enabled one). */
    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the view's resource name when the view is disabled. performClick on a
        // disabled view would still run its listener, hiding a button the user could not press.
        assertTrue("enabled: " + a.getResources().getResourceEntryName(id), v.isEnabled());
        v.performClick();
        // Runs the work queued on the main looper, such as posted UI updates, so the caller sees
        // the result of the tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks only the latest toast's text against the resolved string.
     */
    static boolean toastIs(int id) { return str(id).equals(ShadowToast.getTextOfLatestToast()); }

    /** What MainActivity's first run stores. */
    static void signedOut() {
        // commit writes synchronously, so the activity built next reads these values. The id is
        // empty here, while leaving registration early stores "0".
        appSettings().edit().putString("authorization_state", "false").putString("authorization_id", "").commit();
    }

    /**
     * A missing key reads as the empty string, not null.
     */
    static String pref(String key) { return appSettings().getString(key, ""); }

    static void back(Activity a) {
        // Only the down event is sent; the idle then runs whatever the back handling posted, such
        // as the dialog that answerYes presses.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answerYes() {
        // Presses the positive button of the most recent AlertDialog, so it must follow the step
        // that opened that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Phone and e-mail page to the code page. */
    static void sendPhoneAndMail(RegistrationInProfileActivity a, String phone, String mail) {
        type(a, R.id.editEnterNumber, phone);
        type(a, R.id.editEmail, mail);
        click(a, R.id.buttonCreateAccount);
        // Returns only once checkNumber is visible, so the caller is on the code page.
        waitFor(() -> shown(a, R.id.checkNumber));
    }

    static void enterCode(RegistrationInProfileActivity a, String code) {
        type(a, R.id.editVarificationCode, code);
        // Does not wait; callers wait for the page or error panel that the code leads to.
        click(a, R.id.buttonCreateAccountNext);
    }

    static RegistrationInProfileActivity registration() {
        // setup runs create, start and resume, so the first page is shown and can be used.
        return Robolectric.buildActivity(RegistrationInProfileActivity.class).setup().get();
    }

    static EnterInProfileActivity signInScreen() {
        return Robolectric.buildActivity(EnterInProfileActivity.class).setup().get();
    }

    static void signInByPhone(EnterInProfileActivity a, String phone, String pass) {
        type(a, R.id.editNum, phone);
        type(a, R.id.editPassWithNum, pass);
        // The box is toggled only when unchecked, because performClick flips it. Clicking a
        // checked box would clear it and leave buttonEnter disabled, failing the check in click.
        if (!a.checkButtonWithNumber.isChecked()) a.checkButtonWithNumber.performClick();
        click(a, R.id.buttonEnter);
    }

    @Test
    public void registerWithPhoneMailCodeAndPasswordSignsTheNewUserIn() {
        // The 10-digit 0509998877 is shown as 380509998877 on the code page, and the server's user
        // and code are looked up in that form.
        signedOut();
        RegistrationInProfileActivity a = registration();
        sendPhoneAndMail(a, "0509998877", "new@example.com");
        assertEquals("380509998877", text(a, R.id.textVarificationCodeSendTo));
        // The resend button's label ends with the seconds left; "(59)" means the countdown has
        // started, and the button is disabled meanwhile.
        waitFor(() -> text(a, R.id.buttonResendCode).endsWith("(59)"));
        assertFalse(a.findViewById(R.id.buttonResendCode).isEnabled());

        enterCode(a, StoreServer.lastCode("380509998877"));
        waitFor(() -> shown(a, R.id.createPass));
        // After a correct code, the registration_token setting is filled before any password is
        // given.
        assertFalse(pref("registration_token").isEmpty());
        type(a, R.id.editName, "Nova");
        type(a, R.id.editPass, "qwerty12");
        type(a, R.id.editPass2, "qwerty12");
        click(a, R.id.buttonCreateAccountLast);
        waitFor(() -> shown(a, R.id.registrationComplete));

        assertEquals("Nova", text(a, R.id.textNameUser));
        StoreServer.User u = StoreServer.user("380509998877");
        assertEquals("new@example.com", u.mail);
        // The server holds the hash from CryptPassword.crypt, not the typed password.
        assertEquals(CryptPassword.crypt("qwerty12"), u.pass);
        // When signed in, authorization_state holds the session token itself rather than "true",
        // and the server maps that token to the new user's id.
        String token = pref("authorization_state");
        assertEquals(u.id, StoreServer.sessionUser(token));
        assertEquals(u.id, pref("authorization_id"));

        // Back on the completion page, then "leave": the new user stays signed in
        back(a);
        answerYes();
        assertTrue(a.isFinishing());
        assertEquals(token, pref("authorization_state"));
        assertEquals(u.id, pref("authorization_id"));
    }

    @Test
    public void registrationShowsTheCodesMessageForWrongCodeShortOrUnequalPasswordAndSendsNothing() {
        signedOut();
        RegistrationInProfileActivity a = registration();
        sendPhoneAndMail(a, "0509998877", "new@example.com");
        String code = StoreServer.lastCode("0509998877");
        // Picks a wrong code that cannot equal the real one: "000000", or "000001" when the real
        // code is "000000".
        enterCode(a, code.equals("000000") ? "000001" : "000000");
        waitFor(() -> shown(a, R.id.panelCodeError));
        assertEquals(str(R.string.wrong_registration_code), text(a, R.id.textCodeError));
        assertFalse(shown(a, R.id.createPass));

        enterCode(a, code);
        waitFor(() -> shown(a, R.id.createPass));
        type(a, R.id.editName, "Nova");
        // qwe12, at five characters, breaks the password rule, so the rule message is shown.
        type(a, R.id.editPass, "qwe12");
        type(a, R.id.editPass2, "qwe12");
        click(a, R.id.buttonCreateAccountLast);
        assertTrue(shown(a, R.id.panelPassError));
        assertEquals(str(R.string.wrong_pass_style), text(a, R.id.textPassError));

        type(a, R.id.editPass, "qwerty12");
        // A valid password with a different repeat shows only the repeat error.
        type(a, R.id.editPass2, "qwerty13");
        click(a, R.id.buttonCreateAccountLast);
        assertTrue(shown(a, R.id.panelPass2Error));
        // No dialog is showing, the user was never created and the state is still "false", so
        // neither failure created an account or signed anyone in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(StoreServer.user("380509998877"));
        assertEquals("false", pref("authorization_state"));
    }

    @Test
    public void resendCountdownGoesOnWhenTheUserComesBackToTheCodePage() {
        // The controller is kept so the test can drive the activity through stop and restart
        // itself.
        ActivityController<RegistrationInProfileActivity> c = Robolectric.buildActivity(RegistrationInProfileActivity.class).setup();
        RegistrationInProfileActivity a = c.get();
        sendPhoneAndMail(a, "0509998877", "new@example.com");
        waitFor(() -> text(a, R.id.buttonResendCode).endsWith("(59)"));
        c.pause().stop(); // the user leaves to read the SMS, then comes back
        c.restart().resume();
        // "(58)" after coming back means the countdown kept running across stop and restart,
        // instead of starting over at 59 or stopping.
        waitFor(() -> text(a, R.id.buttonResendCode).endsWith("(58)"));
    }

    @Test
    public void signInByMailOrPhoneStoresTokenAndIdAndClosesWrongPasswordShowsItsMessage() {
        signedOut();
        EnterInProfileActivity a = signInScreen();
        // Switches to the mail tab, which owns editLogin, editPassWithEmail and buttonEnter2.
        click(a, R.id.imageLoginEmail);
        type(a, R.id.editLogin, "test@example.com");
        type(a, R.id.editPassWithEmail, "test4321");
        // Ticks the licence box; without it buttonEnter2 stays disabled and click would fail.
        a.checkButtonWithEmail.performClick();
        click(a, R.id.buttonEnter2);
        // A wrong password for a known login gives the pass_wrong toast, the screen stays open and
        // the state stays "false".
        waitFor(() -> toastIs(R.string.pass_wrong));
        assertFalse(a.isFinishing());
        assertEquals("false", pref("authorization_state"));

        type(a, R.id.editPassWithEmail, "test1234");
        click(a, R.id.buttonEnter2);
        // With the right password the screen finishes, and both settings point at the test user's
        // session.
        waitFor(a::isFinishing);
        String id = StoreServer.user("test@example.com").id;
        assertEquals(id, pref("authorization_id"));
        assertEquals(id, StoreServer.sessionUser(pref("authorization_state")));

        // Signed out again, the phone tab signs in the 0501234567 user, whom the server keeps as
        // 380501234567.
        signedOut();
        EnterInProfileActivity b = signInScreen();
        signInByPhone(b, "0501234567", "demo1234");
        waitFor(b::isFinishing);
        assertEquals(StoreServer.user("380501234567").id, pref("authorization_id"));
    }

    @Test
    public void licenceLinksOpenThePrivacyPolicyPageBuiltFromTheStoredConfig() throws Exception {
        // launch runs first; the licence page's address is then checked against the server's base
        // URL.
        launch();
        signedOut();
        EnterInProfileActivity a = signInScreen();
        click(a, R.id.textLicenseWithNumber);
        // Each licence link, on both sign-in tabs and on registration, must start
        // LicenseAboutActivity.
        assertEquals(LicenseAboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a, R.id.imageLoginEmail);
        click(a, R.id.textLicenseWithEmail);
        Intent licence = nextStarted();
        assertEquals(LicenseAboutActivity.class.getName(), licence.getComponent().getClassName());
        // The registration licence is a ClickableSpan inside the text. A click on the TextView
        // itself does not reach the span, so its onClick is called directly.
        TextView span = registration().findViewById(R.id.textRegistratoinLicense);
        ((Spanned) span.getText()).getSpans(0, span.length(), ClickableSpan.class)[0].onClick(span);
        assertEquals(LicenseAboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The intent from the mail tab's link is used to open the page itself.
        LicenseAboutActivity l = start(LicenseAboutActivity.class, licence);
        String url = shadowOf((WebView) l.findViewById(R.id.licenseWebContent)).getLastLoadedUrl();
        // plain-http scripts are not run inside a secure page
        assertTrue(((WebView) l.findViewById(R.id.licenseWebContent)).getSettings().getMixedContentMode() != WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The page is the Russian privacy policy on the test server, with mobile=1.
        assertEquals(StoreServer.baseUrl() + "ru/privacy-policy?mobile=1", url);
        // The URL is also fetched directly, to check that it answers 200 and contains the Russian
        // policy title.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Политика конфиденциальности"));
        }
    }

    @Test
    public void resetForgottenPasswordWithTheLoggedCodeThenSignInWithTheNewOne() {
        signedOut();
        EnterInProfileActivity a = signInScreen();
        click(a, R.id.buttonResPassWithNumber);
        assertTrue(shown(a, R.id.generalFrameResetPass));
        // Typed without the country code; the code and the user are looked up under 380671112233.
        type(a, R.id.editForResetPass, "0671112233");
        click(a, R.id.buttonNextToReset);
        waitFor(() -> shown(a, R.id.secondRestorePage));
        type(a, R.id.editSetResetToken, StoreServer.lastCode("380671112233"));
        type(a, R.id.editChangePass, "fresh123");
        type(a, R.id.editChangePassRepeat, "fresh123");
        click(a, R.id.buttonChange);
        // A successful change returns to the login frame of the same screen, so the next sign-in
        // happens without reopening it.
        waitFor(() -> shown(a, R.id.generalFrameLogin));
        assertEquals(CryptPassword.crypt("fresh123"), StoreServer.user("380671112233").pass);

        signInByPhone(a, "0671112233", "fresh123");
        waitFor(a::isFinishing);
        assertEquals(StoreServer.user("380671112233").id, pref("authorization_id"));
    }

    @Test
    public void resetShowsUnknownLoginWrongCodeAndNetworkFailureAndClosesItsProgressDialog() {
        signedOut();
        EnterInProfileActivity a = signInScreen();
        click(a, R.id.buttonResPassWithEmail);
        type(a, R.id.editForResetPass, "nobody@example.com");
        click(a, R.id.buttonNextToReset);
        // An unknown login gives user_with_this_login_not_found, and the screen stays on the first
        // reset page.
        waitFor(() -> toastIs(R.string.user_with_this_login_not_found));
        assertFalse(shown(a, R.id.secondRestorePage));

        type(a, R.id.editForResetPass, "test@example.com");
        click(a, R.id.buttonNextToReset);
        waitFor(() -> shown(a, R.id.secondRestorePage));
        String code = StoreServer.lastCode("test@example.com");
        // A code that differs from the server's gives wrong_reset_code, and the progress dialog is
        // closed again.
        type(a, R.id.editSetResetToken, code.equals("000000") ? "000001" : "000000");
        type(a, R.id.editChangePass, "fresh123");
        type(a, R.id.editChangePassRepeat, "fresh123");
        click(a, R.id.buttonChange);
        waitFor(() -> toastIs(R.string.wrong_reset_code));
        assertFalse(a.changePassDialog.isShowing());

        // With the server stopped the change request fails, which must show the generic error
        // toast and still close changePassDialog.
        StoreServer.stop();
        try {
            type(a, R.id.editSetResetToken, code);
            click(a, R.id.buttonChange);
            waitFor(() -> toastIs(R.string.error));
            assertFalse(a.changePassDialog.isShowing());
        } finally {
            // Restarted on port 8080 in finally, so the following tests have a server even when an
            // assertion here fails.
            StoreServer.start(8080);
        }
    }

    @Test
    public void registrationNeedsTenCharacterPhoneAndWellFormedMailTypedInEitherOrder() {
        RegistrationInProfileActivity a = registration();
        View create = a.findViewById(R.id.buttonCreateAccount);
        // The mail is typed first, then the phone, then the mail is changed, so the button is
        // rechecked from either field.
        type(a, R.id.editEmail, "new@example.com");
        // Nine characters keep the button disabled; the tenth enables it.
        type(a, R.id.editEnterNumber, "050999887");
        assertFalse(create.isEnabled());
        type(a, R.id.editEnterNumber, "0509998877");
        assertTrue(create.isEnabled());
        // Refused mails: no dot in the domain, a one-letter last part, no @, and a space.
        for (String bad : new String[]{"new@example", "new@example.c", "newexample.com", "new @example.com"}) {
            type(a, R.id.editEmail, bad);
            assertFalse(bad, create.isEnabled());
        }
        // Accepted mails: dots on both sides of @ with three domain parts, and a + in the local
        // part.
        for (String good : new String[]{"first.last@mail.com.ua", "user+tag@mail.com"}) {
            type(a, R.id.editEmail, good);
            assertTrue(good, create.isEnabled());
        }
    }

    @Test
    public void signInNeedsTheLicenceBoxTenCharacterPhoneAndPasswordAndTellsUnknownLogin() {
        signedOut();
        EnterInProfileActivity a = signInScreen();
        View byPhone = a.findViewById(R.id.buttonEnter);
        type(a, R.id.editNum, "050123456");
        type(a, R.id.editPassWithNum, "demo1234");
        // The box is ticked here, so the disabled button is due to the nine-character phone.
        a.checkButtonWithNumber.performClick();
        assertFalse(byPhone.isEnabled());
        type(a, R.id.editNum, "0501234567");
        assertTrue(byPhone.isEnabled());
        // Unticking the box disables the button again, although phone and password are valid.
        a.checkButtonWithNumber.performClick();
        assertFalse(byPhone.isEnabled());

        click(a, R.id.imageLoginEmail);
        View byMail = a.findViewById(R.id.buttonEnter2);
        type(a, R.id.editLogin, "nobody@example.com");
        a.checkButtonWithEmail.performClick();
        // With a login and the box ticked but no password, the mail button stays disabled.
        assertFalse(byMail.isEnabled());
        type(a, R.id.editPassWithEmail, "demo1234");
        click(a, R.id.buttonEnter2);
        // A login the server does not know gives login_wrong, which differs from the pass_wrong
        // shown for a wrong password.
        waitFor(() -> toastIs(R.string.login_wrong));
        assertFalse(a.isFinishing());
    }

    /** Each screen that takes a new password: an allowed one gets as far as the repeat check, a refused one shows the rule. */
    @Test
    public void passwordRuleIsTheSameOnRegistrationResetAndChange() throws Exception {
        // Refused: seven characters, letters only, digits only, seventeen characters, a leading
        // underscore, and a "!". Allowed: eight characters with letters and digits in either
        // order, Cyrillic letters, and sixteen characters. Together they fit a rule of 8 to 16
        // letters and digits with at least one of each.
        String[] refused = {"abc1234", "abcdefgh", "12345678", "abcd12345678efgh1", "_abcd1234", "abcd1234!"};
        String[] allowed = {"abcd1234", "1234abcd", "пароль12", "a1b2c3d4e5f6g7h8"};

        // Each of the three screens is first brought to its password step: registration past the
        // code, the reset screen on its second page with the code typed, and profile settings with
        // the old password typed.
        RegistrationInProfileActivity r = registration();
        sendPhoneAndMail(r, "0509998877", "new@example.com");
        enterCode(r, StoreServer.lastCode("0509998877"));
        waitFor(() -> shown(r, R.id.createPass));
        type(r, R.id.editName, "Nova");

        // Signed out here so that the sign-in screen opens instead of finishing at once.
        signedOut();
        EnterInProfileActivity e = signInScreen();
        click(e, R.id.buttonResPassWithNumber);
        type(e, R.id.editForResetPass, "0671112233");
        click(e, R.id.buttonNextToReset);
        waitFor(() -> shown(e, R.id.secondRestorePage));
        type(e, R.id.editSetResetToken, StoreServer.lastCode("0671112233"));

        // The profile screen is opened after signIn for the 380501234567 user, whose old password
        // is typed below.
        signIn("380501234567", "demo1234");
        Intent main = new Intent().putExtra("layout", "main");
        ProfileSettingActivity p = Robolectric.buildActivity(ProfileSettingActivity.class, main).setup().get();
        click(p, R.id.passProfilePanel);
        type(p, R.id.editOldPass, "demo1234");

        for (String pass : refused) {
            type(r, R.id.editPass, pass);
            type(r, R.id.editPass2, pass);
            click(r, R.id.buttonCreateAccountLast);
            // When the error panel is hidden the actual value becomes "", so a failure names the
            // password and shows the missing message.
            assertEquals(pass, str(R.string.wrong_pass_style), shown(r, R.id.panelPassError) ? text(r, R.id.textPassError) : "");
            type(e, R.id.editChangePass, pass);
            type(e, R.id.editChangePassRepeat, pass);
            click(e, R.id.buttonChange);
            assertEquals(pass, str(R.string.wrong_style_new_pass), shown(e, R.id.panelChangePassError) ? text(e, R.id.textChangePassError) : "");
            type(p, R.id.editNewPass, pass);
            type(p, R.id.editNewPass2, pass);
            click(p, R.id.buttonChangePass);
            assertEquals(pass, str(R.string.wrong_style_new_pass), shown(p, R.id.panelNewPassError) ? text(p, R.id.textNewPassError) : "");
        }
        for (String pass : allowed) {
            type(r, R.id.editPass, pass);
            // The repeat differs by an extra x, so an allowed password passes the rule and stops
            // at the repeat check without saving anything.
            type(r, R.id.editPass2, pass + "x");
            click(r, R.id.buttonCreateAccountLast);
            assertTrue(pass, shown(r, R.id.panelPass2Error) && !shown(r, R.id.panelPassError));
            type(e, R.id.editChangePass, pass);
            type(e, R.id.editChangePassRepeat, pass + "x");
            click(e, R.id.buttonChange);
            assertTrue(pass, shown(e, R.id.panelChangePassRepeatError) && !shown(e, R.id.panelChangePassError));
            type(p, R.id.editNewPass, pass);
            type(p, R.id.editNewPass2, pass + "x");
            click(p, R.id.buttonChangePass);
            assertTrue(pass, shown(p, R.id.panelNewPassError2) && !shown(p, R.id.panelNewPassError));
        }
        // Nothing was saved: no new user exists, and the reset and profile users keep their
        // original passwords.
        assertNull(StoreServer.user("380509998877"));
        assertEquals(CryptPassword.crypt("test1234"), StoreServer.user("380671112233").pass);
        assertEquals(CryptPassword.crypt("demo1234"), StoreServer.user("380501234567").pass);
    }

    @Test
    public void signedOutIsStateFalseWithIdEmptyOrZeroAndLeavingRegistrationEarlyWritesIt() {
        signedOut();
        assertFalse(signInScreen().isFinishing());
        // An id of "0" with state "false" still counts as signed out, so the sign-in screen stays
        // open.
        appSettings().edit().putString("authorization_id", "0").commit();
        assertFalse(signInScreen().isFinishing());
        // A token in the state together with an id makes the sign-in screen finish at once.
        appSettings().edit().putString("authorization_state", "sometoken").putString("authorization_id", "1").commit();
        assertTrue(signInScreen().isFinishing());

        RegistrationInProfileActivity a = registration();
        sendPhoneAndMail(a, "0509998877", "new@example.com");
        back(a);
        answerYes();
        assertTrue(a.isFinishing());
        // Backing out of registration after the code was sent, and confirming, stores "false" and
        // "0".
        assertEquals("false", pref("authorization_state"));
        assertEquals("0", pref("authorization_id"));
    }
}
