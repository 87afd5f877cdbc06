/*
 * Exercises the app's Russian/Ukrainian switch under Robolectric. switchLanguage drives the
 * toolbar menu and confirmation dialog, then builds the MainActivity the app starts next. tab0 and
 * productText read back the localized home tab label and a product description fetched from
 * StoreServer. The first test flips to UA and back, checking the saved language_state preference,
 * the language_for_api_request resource and the warehouse link. The other tests check
 * LanguageContextWrapper directly and that the choice still holds after the application's onCreate
 * runs again.
 */
package ua.mi.store;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ua.mi.store.other.LanguageContextWrapper;

/** The RU/UA switch and the context the wrapper yields. */
public class LanguageTest extends StoreTestBase {

    /** Toolbar menu, language item, OK in the dialog; returns the MainActivity the app restarts. */
    static MainActivity switchLanguage(MainActivity main, String question) {
        // The menu is reached through the home fragment, and panel2 is the id of the language item
        // in it.
        FragmentOne one = HomeTest.home(main);
        HomeTest.tapMenu(one, R.id.panel2);
        // The question is read from the latest dialog Robolectric recorded, so no other dialog may
        // open between the tap and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, ((TextView) dialog.findViewById(R.id.progressText)).getText().toString());
        dialog.findViewById(R.id.buttonOkChange).performClick();
        // Confirming finishes the current activity; the test then builds its successor from the
        // next started intent, which must ask for item "0".
        assertTrue(main.isFinishing());
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("0", restart.getStringExtra("item"));
        return start(MainActivity.class, restart);
    }

    static String tab0(MainActivity main) {
        // The first tab's label is a localized string, so it shows which language the activity's
        // resources were inflated with.
        return ((TextView) main.<TabLayout>findViewById(R.id.sliding_tabs).getTabAt(0).getCustomView().findViewById(R.id.tab)).getText().toString();
    }

    /** Opens product 105 and returns its short description, which the backend sends in the request's language. */
    static String productText(String codeLabel) {
        ProductActivity p = start(ProductActivity.class, new Intent(HomeTest.app(), ProductActivity.class).putExtra("numId", "105"));
        TextView code = p.findViewById(R.id.productCode), text = p.findViewById(R.id.prodDiscr);
        // The description arrives asynchronously, so the test waits for any text; the code label
        // is then checked to prove the page used the expected locale's strings.
        waitFor(() -> text.getText().length() > 0);
        assertEquals(codeLabel + " MI-1005", code.getText().toString());
        return text.getText().toString();
    }

    @Test
    public void languageItemSwitchesEveryScreenAndRequestToUkrainianAndBack() {
        MainActivity main = start(MainActivity.class, launch());
        assertEquals("Главная", tab0(main));

        MainActivity ua = switchLanguage(main, "Перейти на украинский язык?");
        assertEquals("UA", appSettings().getString("language_state", ""));
        assertEquals("Головна", tab0(ua));
        // The application's own resources switch too, not just the restarted activity's, so
        // requests built from the application context carry "ua".
        assertEquals("ua", HomeTest.app().getString(R.string.language_for_api_request));
        assertTrue(productText("Код товару:").contains("заряджання"));
        HomeTest.tapMenu(HomeTest.home(ua), R.id.panel8); // the warehouse page has its own Ukrainian path
        assertEquals(backend.StoreServer.baseUrl() + "ua//nashi-proekti/pridbati-zi-skladu?mobile=1", nextStarted().getStringExtra("numId"));

        MainActivity ru = switchLanguage(ua, "Перейти на російську мову?");
        assertEquals("RU", appSettings().getString("language_state", ""));
        assertEquals("Главная", tab0(ru));
        assertEquals("ru", HomeTest.app().getString(R.string.language_for_api_request));
        assertTrue(productText("Код товара:").contains("зарядка"));
    }

    @Test
    public void wrappedContextYieldsChosenLanguageForItselfAndTheApplication() {
        Context app = HomeTest.app();
        // Each wrap also changes the application's resources, "ua" to Ukrainian and an empty
        // string back to Russian, so each of these asserts reads the state the wrap just before it
        // left.
        assertEquals("ua", LanguageContextWrapper.wrap(app, "ua").getString(R.string.language_for_api_request));
        assertEquals("ua", app.getString(R.string.language_for_api_request));
        assertEquals("ru", LanguageContextWrapper.wrap(app, "").getString(R.string.language_for_api_request));
        assertEquals("ru", app.getString(R.string.language_for_api_request));
    }

    @Test
    public void chosenLanguageHoldsFromProcessStartForScreenOpenedWithoutMain() {
        appSettings().edit().putString("language_state", "UA").commit();
        // With UA stored beforehand, running onCreate again must restore Ukrainian even for a
        // ProductActivity started without MainActivity.
        HomeTest.app().onCreate(); // the process starts again, say for a tapped notification
        assertTrue(productText("Код товару:").contains("заряджання"));
    }
}
