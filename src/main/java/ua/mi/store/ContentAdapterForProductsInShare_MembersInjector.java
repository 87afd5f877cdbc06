/*
 * Dagger members injector that assigns context and api_setting on a
 * ContentAdapterForProductsInShare after running the injector for its RecyclerView.Adapter
 * supertype. Each provider is asked again on every injectMembers call, so whether instances are
 * shared depends on how those providers are scoped.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForProductsInShare_MembersInjector
        implements MembersInjector<ContentAdapterForProductsInShare> {
    private final MembersInjector<
            RecyclerView.Adapter<ContentAdapterForProductsInShare.SingleItemRowHolder>>
            supertypeInjector;
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> api_settingProvider;

    public ContentAdapterForProductsInShare_MembersInjector(
            MembersInjector<
                            RecyclerView.Adapter<ContentAdapterForProductsInShare.SingleItemRowHolder>>
                    supertypeInjector,
            Provider<Context> contextProvider,
            Provider<SharedPreferences> api_settingProvider) {
        // Assertions run only when enabled; otherwise a null provider is stored here and fails
        // later inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert api_settingProvider != null;
        this.api_settingProvider = api_settingProvider;
    }

    @Override
    public void injectMembers(ContentAdapterForProductsInShare instance) {
        // Rejects a null adapter before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members come first, then this class's two fields.
        supertypeInjector.injectMembers(instance);
        instance.context = contextProvider.get();
        instance.api_setting = api_settingProvider.get();
    }

    /**
     * Static factory taking the same three dependencies in the constructor's order.
     */
    public static MembersInjector<ContentAdapterForProductsInShare> create(
            MembersInjector<
                            RecyclerView.Adapter<ContentAdapterForProductsInShare.SingleItemRowHolder>>
                    supertypeInjector,
            Provider<Context> contextProvider,
            Provider<SharedPreferences> api_settingProvider) {
        return new ContentAdapterForProductsInShare_MembersInjector(
                supertypeInjector, contextProvider, api_settingProvider);
    }
}
