package ua.mi.store.dagger;

import android.app.Application;

import ua.mi.store.other.LanguageContextWrapper;

/**
 * The application class. Builds the one DataComponent in onCreate, before any activity,
 * fragment or adapter asks for it through dataComponent().
 */
public class DaggerProjectApp extends Application {

    private static DataComponent dataComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        dataComponent = DaggerDataComponent.builder()
                .dataModule(new DataModule(getApplicationContext()))
                .build();
        // The language chosen in the app holds from the process start, also for a screen opened
        // without MainActivity (a tapped notification, a task restored after the process died).
        if ("UA".equals(getSharedPreferences("app_settings", MODE_PRIVATE).getString("language_state", ""))) {
            LanguageContextWrapper.wrap(this, "ua");
        }
    }

    public static DataComponent dataComponent() {
        return dataComponent;
    }
}
