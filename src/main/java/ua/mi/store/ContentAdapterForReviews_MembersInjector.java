/*
 * Dagger members injector that fills ContentAdapterForReviews' injected fields: it first runs the
 * supertype injector, then sets context, myAppApi and app_setting from their providers. The
 * constructor asserts that each argument is non-null, which is checked only when Java assertions
 * are enabled. The create method is a static factory over the constructor. injectMembers rejects a
 * null instance with a NullPointerException before touching any provider.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForReviews_MembersInjector implements MembersInjector<ContentAdapterForReviews> {
    private final MembersInjector<RecyclerView.Adapter<ContentAdapterForReviews.SingleItemRowHolder>> supertypeInjector;
    private final Provider<Context> contextProvider;
    private final Provider<MyAppApi> myAppApiProvider;
    private final Provider<SharedPreferences> app_settingProvider;

    public ContentAdapterForReviews_MembersInjector(MembersInjector<RecyclerView.Adapter<ContentAdapterForReviews.SingleItemRowHolder>> supertypeInjector, Provider<Context> contextProvider, Provider<MyAppApi> myAppApiProvider, Provider<SharedPreferences> app_settingProvider) {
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
    public void injectMembers(ContentAdapterForReviews instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype members are injected first, so this class's own fields are set after them.
        this.supertypeInjector.injectMembers(instance);
        // Each provider's get is called once per injection; whether the same object comes back
        // each time depends on the component's bindings.
        instance.context = contextProvider.get();
        instance.myAppApi = myAppApiProvider.get();
        instance.app_setting = app_settingProvider.get();
    }

    public static MembersInjector<ContentAdapterForReviews> create(MembersInjector<RecyclerView.Adapter<ContentAdapterForReviews.SingleItemRowHolder>> supertypeInjector, Provider<Context> contextProvider, Provider<MyAppApi> myAppApiProvider, Provider<SharedPreferences> app_settingProvider) {
        return new ContentAdapterForReviews_MembersInjector(supertypeInjector, contextProvider, myAppApiProvider, app_settingProvider);
    }
}
