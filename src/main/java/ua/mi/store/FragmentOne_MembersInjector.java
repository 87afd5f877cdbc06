/*
 * Fills the dependency fields of a FragmentOne instance. The constructor or the static create
 * method stores one injector for the Fragment supertype and one Provider for each field.
 * injectMembers then runs the supertype injector first and afterwards copies a value from each
 * provider into context, myAppApi, app_setting and api_setting.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentOne_MembersInjector implements MembersInjector<FragmentOne> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<Context> contextProvider;
    private final Provider<MyAppApi> myAppApiProvider;
    /**
     * app_setting and api_setting have the same type, SharedPreferences, so each one needs its own
     * provider to tell them apart.
     */
    private final Provider<SharedPreferences> app_settingProvider;
    private final Provider<SharedPreferences> api_settingProvider;

    public FragmentOne_MembersInjector(
            MembersInjector<Fragment> supertypeInjector,
            Provider<Context> contextProvider,
            Provider<MyAppApi> myAppApiProvider,
            Provider<SharedPreferences> app_settingProvider,
            Provider<SharedPreferences> api_settingProvider) {
        // An assert runs only when assertions are enabled. When they are not, a null provider is
        // stored here and fails with a NullPointerException at its first get() call.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert myAppApiProvider != null;
        this.myAppApiProvider = myAppApiProvider;
        assert app_settingProvider != null;
        this.app_settingProvider = app_settingProvider;
        assert api_settingProvider != null;
        this.api_settingProvider = api_settingProvider;
    }

    @Override
    public void injectMembers(FragmentOne instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members are injected before any field of FragmentOne.
        supertypeInjector.injectMembers(instance);
        // get() is called again on each injection. Whether it returns a new object depends on the
        // provider, which is not decided here.
        instance.context = contextProvider.get();
        instance.myAppApi = myAppApiProvider.get();
        instance.app_setting = app_settingProvider.get();
        instance.api_setting = api_settingProvider.get();
    }

    /**
     * Builds an injector the same way the public constructor does, taking the same five arguments.
     */
    public static MembersInjector<FragmentOne> create(
            MembersInjector<Fragment> supertypeInjector,
            Provider<Context> contextProvider,
            Provider<MyAppApi> myAppApiProvider,
            Provider<SharedPreferences> app_settingProvider,
            Provider<SharedPreferences> api_settingProvider) {
        return new FragmentOne_MembersInjector(
                supertypeInjector, contextProvider, myAppApiProvider, app_settingProvider, api_settingProvider);
    }
}
