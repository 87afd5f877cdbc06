/*
 * Fills context and api_setting on ContentAdapterForProductsInOrder from their providers, after
 * running the supertype's injector.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForProductsInOrder_MembersInjector
    implements MembersInjector<ContentAdapterForProductsInOrder> {
  private final MembersInjector<RecyclerView.Adapter<ContentAdapterForProductsInOrder.SingleItemRowHolder>>
      supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> api_settingProvider;

  public ContentAdapterForProductsInOrder_MembersInjector(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForProductsInOrder.SingleItemRowHolder>>
          supertypeInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> api_settingProvider) {
    // These asserts act only when assertions are enabled; otherwise a null argument is stored and
    // fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(ContentAdapterForProductsInOrder instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before the fields are set, and each provider's get() is called
    // once per injection.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.api_setting = api_settingProvider.get();
  }

  public static MembersInjector<ContentAdapterForProductsInOrder> create(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForProductsInOrder.SingleItemRowHolder>>
          supertypeInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> api_settingProvider) {
    // Static factory with the same arguments and checks as the constructor.
    return new ContentAdapterForProductsInOrder_MembersInjector(
        supertypeInjector, contextProvider, api_settingProvider);
  }
}
