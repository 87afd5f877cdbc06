/*
 * Dagger members injector for ContentAdapterForReviewAnsvers that runs the supertype injector and
 * then assigns context, myAppApi and app_setting from their providers. Each injectMembers call
 * asks each provider once. The constructor and create take the dependencies in the same order as
 * the fields are assigned.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForReviewAnsvers_MembersInjector
        implements MembersInjector<ContentAdapterForReviewAnsvers> {
    private final MembersInjector<
            RecyclerView.Adapter<ContentAdapterForReviewAnsvers.SingleItemRowHolder>>
            supertypeInjector;
    private final Provider<Context> contextProvider;
    private final Provider<MyAppApi> myAppApiProvider;
    private final Provider<SharedPreferences> app_settingProvider;

    public ContentAdapterForReviewAnsvers_MembersInjector(
            MembersInjector<
                            RecyclerView.Adapter<ContentAdapterForReviewAnsvers.SingleItemRowHolder>>
                    supertypeInjector,
            Provider<Context> contextProvider,
            Provider<MyAppApi> myAppApiProvider,
            Provider<SharedPreferences> app_settingProvider) {
        // These null checks run only when assertions are enabled.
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
    public void injectMembers(ContentAdapterForReviewAnsvers instance) {
        // A null adapter is rejected before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype members first, then the three fields in declaration order.
        supertypeInjector.injectMembers(instance);
        instance.context = contextProvider.get();
        instance.myAppApi = myAppApiProvider.get();
        instance.app_setting = app_settingProvider.get();
    }

    /**
     * Static factory passing its four arguments straight to the constructor in the same order.
     */
    public static MembersInjector<ContentAdapterForReviewAnsvers> create(
            MembersInjector<
                            RecyclerView.Adapter<ContentAdapterForReviewAnsvers.SingleItemRowHolder>>
                    supertypeInjector,
            Provider<Context> contextProvider,
            Provider<MyAppApi> myAppApiProvider,
            Provider<SharedPreferences> app_settingProvider) {
        return new ContentAdapterForReviewAnsvers_MembersInjector(
                supertypeInjector, contextProvider, myAppApiProvider, app_settingProvider);
    }
}
