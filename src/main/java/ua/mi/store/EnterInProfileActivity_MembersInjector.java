/*
 * Fills the two injected fields of EnterInProfileActivity. injectMembers rejects a null instance,
 * runs the supertype injector for AppCompatActivity, then sets myAppApi and app_setting from their
 * providers in that order. create is a static factory that wraps the constructor. The asserts on
 * the constructor arguments are checked only when assertions are enabled.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterInProfileActivity_MembersInjector implements MembersInjector<EnterInProfileActivity> {
    private final MembersInjector<AppCompatActivity> supertypeInjector;
    private final Provider<MyAppApi> myAppApiProvider;
    private final Provider<SharedPreferences> app_settingProvider;

    public EnterInProfileActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<MyAppApi> myAppApiProvider, Provider<SharedPreferences> app_settingProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert myAppApiProvider != null;
        this.myAppApiProvider = myAppApiProvider;
        assert app_settingProvider != null;
        this.app_settingProvider = app_settingProvider;
    }

    @Override
    public void injectMembers(EnterInProfileActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype runs first so that any fields of the parent class are set before this
        // class's own fields.
        supertypeInjector.injectMembers(instance);
        instance.myAppApi = myAppApiProvider.get();
        instance.app_setting = app_settingProvider.get();
    }

    public static MembersInjector<EnterInProfileActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<MyAppApi> myAppApiProvider, Provider<SharedPreferences> app_settingProvider) {
        return new EnterInProfileActivity_MembersInjector(supertypeInjector, myAppApiProvider, app_settingProvider);
    }
}
