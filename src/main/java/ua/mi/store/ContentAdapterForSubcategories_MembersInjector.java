/*
 * Fills the injected fields of ContentAdapterForSubcategories. injectMembers rejects null, runs
 * the supertype injector, then sets context and api_setting from their providers. create is a
 * static factory that wraps the constructor. A provider's get() is called on every injection, so
 * whether instances are shared depends on the provider.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForSubcategories_MembersInjector implements MembersInjector<ContentAdapterForSubcategories> {
    private final MembersInjector<RecyclerView.Adapter<ContentAdapterForSubcategories.SingleItemRowHolder>> supertypeInjector;
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> api_settingProvider;

    public ContentAdapterForSubcategories_MembersInjector(MembersInjector<RecyclerView.Adapter<ContentAdapterForSubcategories.SingleItemRowHolder>> supertypeInjector, Provider<Context> contextProvider, Provider<SharedPreferences> api_settingProvider) {
        // Asserts are checked only when assertions are enabled; otherwise a null provider goes
        // unnoticed until injectMembers calls get().
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert api_settingProvider != null;
        this.api_settingProvider = api_settingProvider;
    }

    @Override
    public void injectMembers(ContentAdapterForSubcategories instance) {
        // Fails fast with a clear message instead of a bare NullPointerException inside the
        // supertype injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Assigns the package-private fields directly, so they must stay non-private and in this
        // package.
        instance.context = contextProvider.get();
        instance.api_setting = api_settingProvider.get();
    }

    public static MembersInjector<ContentAdapterForSubcategories> create(MembersInjector<RecyclerView.Adapter<ContentAdapterForSubcategories.SingleItemRowHolder>> supertypeInjector, Provider<Context> contextProvider, Provider<SharedPreferences> api_settingProvider) {
        return new ContentAdapterForSubcategories_MembersInjector(supertypeInjector, contextProvider, api_settingProvider);
    }
}
