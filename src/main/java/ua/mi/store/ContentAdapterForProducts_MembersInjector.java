/*
 * Dagger members injector for ContentAdapterForProducts. It runs the supertype injector and then
 * assigns api_setting and context, with one get call per provider on every injection. The
 * constructor and create take the settings provider before the context provider, the reverse of
 * the share adapter's injector, so callers must pass arguments in this order.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForProducts_MembersInjector implements MembersInjector<ContentAdapterForProducts> {
    private final MembersInjector<RecyclerView.Adapter<ContentAdapterForProducts.SingleItemRowHolder>> supertypeInjector;
    private final Provider<SharedPreferences> api_settingProvider;
    private final Provider<Context> contextProvider;

    public ContentAdapterForProducts_MembersInjector(
            MembersInjector<RecyclerView.Adapter<ContentAdapterForProducts.SingleItemRowHolder>> supertypeInjector,
            Provider<SharedPreferences> api_settingProvider,
            Provider<Context> contextProvider) {
        // These non-null checks hold only when assertions are enabled.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert api_settingProvider != null;
        this.api_settingProvider = api_settingProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(ContentAdapterForProducts instance) {
        // A null target fails fast with a NullPointerException before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype injection comes before the two field assignments.
        supertypeInjector.injectMembers(instance);
        instance.api_setting = api_settingProvider.get();
        instance.context = contextProvider.get();
    }

    /**
     * Factory that wraps the constructor with the same argument order.
     */
    public static MembersInjector<ContentAdapterForProducts> create(
            MembersInjector<RecyclerView.Adapter<ContentAdapterForProducts.SingleItemRowHolder>> supertypeInjector,
            Provider<SharedPreferences> api_settingProvider,
            Provider<Context> contextProvider) {
        return new ContentAdapterForProducts_MembersInjector(supertypeInjector, api_settingProvider, contextProvider);
    }
}
