/*
 * Injects three dependencies into a FragmentThree: a Context, the MyAppApi client and
 * SharedPreferences named "app_setting". The fragment asks for this from onAttach through the data
 * component. The supertype injector runs first, and then each provider supplies one value for its
 * field. The static create method and the public constructor build the same injector from the same
 * four arguments.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentThree_MembersInjector implements MembersInjector<FragmentThree> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<Context> contextProvider;
    private final Provider<MyAppApi> myAppApiProvider;
    /**
     * The only SharedPreferences provider here. FragmentThree has no api_setting field to fill.
     */
    private final Provider<SharedPreferences> app_settingProvider;

    public FragmentThree_MembersInjector(
            MembersInjector<Fragment> supertypeInjector,
            Provider<Context> contextProvider,
            Provider<MyAppApi> myAppApiProvider,
            Provider<SharedPreferences> app_settingProvider) {
        // These asserts check for null only when assertions are enabled. Otherwise a null provider
        // is kept and fails at its first get().
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert myAppApiProvider != null;
        this.myAppApiProvider = myAppApiProvider;
        assert app_settingProvider != null;
        this.app_settingProvider = app_settingProvider;
    }

    @Override
    public void injectMembers(FragmentThree instance) {
        // A null instance is rejected before the supertype injector or any provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The Fragment supertype is injected first. The three fields of FragmentThree are then set
        // in this order: context, myAppApi, app_setting.
        supertypeInjector.injectMembers(instance);
        instance.context = contextProvider.get();
        instance.myAppApi = myAppApiProvider.get();
        instance.app_setting = app_settingProvider.get();
    }

    public static MembersInjector<FragmentThree> create(
            MembersInjector<Fragment> supertypeInjector,
            Provider<Context> contextProvider,
            Provider<MyAppApi> myAppApiProvider,
            Provider<SharedPreferences> app_settingProvider) {
        return new FragmentThree_MembersInjector(
                supertypeInjector, contextProvider, myAppApiProvider, app_settingProvider);
    }
}
