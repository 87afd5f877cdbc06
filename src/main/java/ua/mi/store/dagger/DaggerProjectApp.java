package ua.mi.store.dagger;

import android.app.Application;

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
    }

    public static DataComponent dataComponent() {
        return dataComponent;
    }
}
