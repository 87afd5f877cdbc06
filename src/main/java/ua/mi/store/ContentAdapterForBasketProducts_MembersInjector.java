/*
 * Fills the context, settings and API fields of ContentAdapterForBasketProducts from three
 * providers, after running the supertype's injector. A new value is taken from each provider on
 * every injectMembers call. The parameter order here (context, settings, API) is not the same as
 * the order used by the order-list injector.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForBasketProducts_MembersInjector implements MembersInjector<ContentAdapterForBasketProducts> {
  private final MembersInjector<RecyclerView.Adapter<ContentAdapterForBasketProducts.ViewHolder>>
      supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> api_settingProvider;
  private final Provider<MyAppApi> myAppApiProvider;

  public ContentAdapterForBasketProducts_MembersInjector(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForBasketProducts.ViewHolder>>
          supertypeInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> api_settingProvider,
      Provider<MyAppApi> myAppApiProvider) {
    // Null checks that hold only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
  }

  @Override
  public void injectMembers(ContentAdapterForBasketProducts instance) {
    // An explicit null check, so a null target fails at once with a clear message rather than
    // partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.api_setting = api_settingProvider.get();
    instance.myAppApi = myAppApiProvider.get();
  }

  /**
   * Arguments must come in the order context, settings, API; swapping the two same-typed slots by
   * hand would compile only where the generic types still match.
   */
  public static MembersInjector<ContentAdapterForBasketProducts> create(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForBasketProducts.ViewHolder>>
          supertypeInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> api_settingProvider,
      Provider<MyAppApi> myAppApiProvider) {
    return new ContentAdapterForBasketProducts_MembersInjector(
        supertypeInjector, contextProvider, api_settingProvider, myAppApiProvider);
  }
}
