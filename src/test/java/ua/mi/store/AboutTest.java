/*
 * Checks the about screen against the version the test server reports, with the installed app at
 * 1.0. A newer server version shows the update panel, and the OK button in that panel's dialog
 * opens the app's store page; an equal or older version leaves the panel gone.
 */
package ua.mi.store;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.StoreServer;

/** The about page and its update offer. */
public class AboutTest extends StoreTestBase {

    /**
     * Waits until the screen shows the server's version, so the panel's visibility is read only
     * after the reply has arrived.
     */
    static AboutAppActivity about(String reported) {
        AboutAppActivity a = start(AboutAppActivity.class, new Intent());
        waitFor(() -> a.textNumNewVersion.getText().toString().equals(reported));
        return a;
    }

    @Test
    public void newerVersionShowsUpdatePanelWhoseDialogOpensStorePage() {
        StoreServer.setAppVersion("1.1");
        AboutAppActivity a = about("1.1");
        assertEquals("1.0", a.textNumVersion.getText().toString());
        assertEquals(View.VISIBLE, a.panelUpdateVersion.getVisibility());
        a.panelUpdateVersion.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.buttonOkChange).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ua.mi.store", store.getDataString());
    }

    @Test
    public void sameOrOlderVersionKeepsPanelHidden() {
        // Before setAppVersion here, the server reports 1.0, the same as the installed version.
        // 0.9.9 is older because its first part, 0, is below 1.
        assertEquals(View.GONE, about("1.0").panelUpdateVersion.getVisibility());
        StoreServer.setAppVersion("0.9.9");
        assertEquals(View.GONE, about("0.9.9").panelUpdateVersion.getVisibility());
    }
}
