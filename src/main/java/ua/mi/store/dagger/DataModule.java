/*
 * Supplies the component's shared objects: the Context given at construction, two
 * SharedPreferences files told apart by @Named qualifiers, and the MyAppApi client.
 */
package ua.mi.store.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import ua.mi.store.ClientApi;
import ua.mi.store.MyAppApi;

@Module
public class DataModule {
    protected final Context context;
    /**
     * Static, so each new DataModule overwrites the single client that provideApi returns for all
     * modules.
     */
    private static MyAppApi myAppApi;

    public DataModule(Context context) {
        this.context = context;
        myAppApi = ClientApi.getApi();
    }

    protected SharedPreferences getAppSharedPreferences() {
        // The same file name always maps to the same preferences.
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    protected SharedPreferences getApiSharedPreferences() {
        return context.getSharedPreferences("api_settings", Context.MODE_PRIVATE);
    }
    @Singleton
    @Provides
    public Context provideApplicationContext() {
        return context;
    }

    @Named("app_setting")
    @Singleton
    @Provides
    public SharedPreferences provideAppSharedPreferences() {
        return getAppSharedPreferences();
    }

    @Named("api_setting")
    @Singleton
    @Provides
    public SharedPreferences provideApiSharedPreferences() {
        return getApiSharedPreferences();
    }

    @Singleton
    @Provides
    public MyAppApi provideApi() {
        return myAppApi;
    }
}
