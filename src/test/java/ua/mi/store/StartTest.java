/*
 * Checks that the splash screen stores the backend's ru base URL in api_settings and starts
 * MainActivity, and that its five tabs show the general_tab_menu titles in order.
 */
package ua.mi.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends StoreTestBase {
    @Test
    public void splashStoresConfigAndOpensMainWithFiveTitledTabs() {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        assertEquals(backend.StoreServer.baseUrl() + "ru/",
                main.getSharedPreferences("api_settings", Context.MODE_PRIVATE).getString("base_url_ru", ""));
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        String[] titles = main.getResources().getStringArray(R.array.general_tab_menu);
        assertEquals(5, tabs.getTabCount());
        // Each title is read from the TextView in the tab's custom view, not from the tab's own
        // text.
        for (int i = 0; i < 5; i++)
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab)).getText().toString());
    }
}
