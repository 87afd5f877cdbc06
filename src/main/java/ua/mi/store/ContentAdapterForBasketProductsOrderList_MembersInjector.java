/*
 * Fills the three injected fields of the basket order list adapter. Each field comes from its own
 * provider, fetched fresh on every injectMembers call. The supertype's injector runs before any of
 * them.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForBasketProductsOrderList_MembersInjector implements MembersInjector<ContentAdapterForBasketProductsOrderList> {
  private final MembersInjector<RecyclerView.Adapter<ContentAdapterForBasketProductsOrderList.ViewHolder>>
      supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> api_settingProvider;

  public ContentAdapterForBasketProductsOrderList_MembersInjector(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForBasketProductsOrderList.ViewHolder>>
          supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> api_settingProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails later, at
    // get() inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(ContentAdapterForBasketProductsOrderList instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first so its members are set before this class's fields. The order of the
    // three assignments below only fixes the order in which the providers are asked.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.myAppApi = myAppApiProvider.get();
    instance.api_setting = api_settingProvider.get();
  }

  /**
   * A static factory with the same parameter order as the constructor: supertype injector,
   * context, API client, settings.
   */
  public static MembersInjector<ContentAdapterForBasketProductsOrderList> create(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForBasketProductsOrderList.ViewHolder>>
          supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> api_settingProvider) {
    return new ContentAdapterForBasketProductsOrderList_MembersInjector(
        supertypeInjector, contextProvider, myAppApiProvider, api_settingProvider);
  }
}
