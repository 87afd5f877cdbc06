/*
 * Dagger-style member injector for the liked-products adapter. injectMembers first runs the
 * supertype injector and then sets the adapter's context, API client and two SharedPreferences
 * fields, one call to each provider's get() per injection. create is a static factory that passes
 * its arguments straight to the constructor.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForLikedProducts_MembersInjector
        implements MembersInjector<ContentAdapterForLikedProducts> {
    private final MembersInjector<
            RecyclerView.Adapter<ContentAdapterForLikedProducts.ViewHolder>>
            supertypeInjector;
    private final Provider<Context> contextProvider;
    private final Provider<MyAppApi> myAppApiProvider;
    private final Provider<SharedPreferences> app_settingProvider;
    private final Provider<SharedPreferences> api_settingProvider;

    public ContentAdapterForLikedProducts_MembersInjector(
            MembersInjector<RecyclerView.Adapter<ContentAdapterForLikedProducts.ViewHolder>>
                    supertypeInjector,
            Provider<Context> contextProvider,
            Provider<MyAppApi> myAppApiProvider,
            Provider<SharedPreferences> app_settingProvider,
            Provider<SharedPreferences> api_settingProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later at injection time.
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
    public void injectMembers(ContentAdapterForLikedProducts instance) {
        // A null target is rejected with an explicit message before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass injector runs first, so inherited members are set before this class's own
        // fields.
        supertypeInjector.injectMembers(instance);
        // The fields are assigned directly, so they must stay visible to this package.
        instance.context = contextProvider.get();
        instance.myAppApi = myAppApiProvider.get();
        instance.app_setting = app_settingProvider.get();
        instance.api_setting = api_settingProvider.get();
    }

    public static MembersInjector<ContentAdapterForLikedProducts> create(
            MembersInjector<RecyclerView.Adapter<ContentAdapterForLikedProducts.ViewHolder>>
                    supertypeInjector,
            Provider<Context> contextProvider,
            Provider<MyAppApi> myAppApiProvider,
            Provider<SharedPreferences> app_settingProvider,
            Provider<SharedPreferences> api_settingProvider) {
        return new ContentAdapterForLikedProducts_MembersInjector(
                supertypeInjector,
                contextProvider,
                myAppApiProvider,
                app_settingProvider,
                api_settingProvider);
    }
}
