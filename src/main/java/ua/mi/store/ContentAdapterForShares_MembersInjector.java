/*
 * Dagger members injector for ContentAdapterForShares: it runs the supertype injector first, then
 * sets context and api_setting from their providers. The constructor asserts that every argument
 * is non-null, which is checked only when assertions are enabled, and create is a static factory
 * over that constructor. A null instance is rejected with a NullPointerException.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForShares_MembersInjector implements MembersInjector<ContentAdapterForShares> {
    private final MembersInjector<RecyclerView.Adapter<ContentAdapterForShares.ViewHolder>> supertypeInjector;
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> api_settingProvider;

    public ContentAdapterForShares_MembersInjector(MembersInjector<RecyclerView.Adapter<ContentAdapterForShares.ViewHolder>> supertypeInjector, Provider<Context> contextProvider, Provider<SharedPreferences> api_settingProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert api_settingProvider != null;
        this.api_settingProvider = api_settingProvider;
    }

    @Override
    public void injectMembers(ContentAdapterForShares instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype members come first; each provider's get is then called once for this instance.
        this.supertypeInjector.injectMembers(instance);
        instance.context = contextProvider.get();
        instance.api_setting = api_settingProvider.get();
    }

    public static MembersInjector<ContentAdapterForShares> create(MembersInjector<RecyclerView.Adapter<ContentAdapterForShares.ViewHolder>> supertypeInjector, Provider<Context> contextProvider, Provider<SharedPreferences> api_settingProvider) {
        return new ContentAdapterForShares_MembersInjector(supertypeInjector, contextProvider, api_settingProvider);
    }
}
