/*
 * Fills DBHelper's single injected field. injectMembers rejects a null instance, runs the
 * supertype injector, then sets app_setting from its provider. create is a static factory that
 * wraps the constructor.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DBHelper_MembersInjector implements MembersInjector<DBHelper> {
    private final MembersInjector<SQLiteOpenHelper> supertypeInjector;
    private final Provider<SharedPreferences> app_settingProvider;

    public DBHelper_MembersInjector(MembersInjector<SQLiteOpenHelper> supertypeInjector, Provider<SharedPreferences> app_settingProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert app_settingProvider != null;
        this.app_settingProvider = app_settingProvider;
    }

    @Override
    public void injectMembers(DBHelper instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // app_setting is package-private, so this same-package class can assign it directly.
        instance.app_setting = app_settingProvider.get();
    }

    public static MembersInjector<DBHelper> create(MembersInjector<SQLiteOpenHelper> supertypeInjector, Provider<SharedPreferences> app_settingProvider) {
        return new DBHelper_MembersInjector(supertypeInjector, app_settingProvider);
    }
}
