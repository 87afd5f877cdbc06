/*
 * Fills the two injected fields of ContentAdapterForProductsInGeneralMenu from their providers,
 * after the supertype's injector has run.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForProductsInGeneralMenu_MembersInjector
    implements MembersInjector<ContentAdapterForProductsInGeneralMenu> {
  private final MembersInjector<RecyclerView.Adapter<ContentAdapterForProductsInGeneralMenu.SingleItemRowHolder>>
      supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> api_settingProvider;

  public ContentAdapterForProductsInGeneralMenu_MembersInjector(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForProductsInGeneralMenu.SingleItemRowHolder>>
          supertypeInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> api_settingProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails only when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(ContentAdapterForProductsInGeneralMenu instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first; then each provider's get() is called once per injection,
    // so the adapter receives whatever instance the provider returns at that moment.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.api_setting = api_settingProvider.get();
  }

  public static MembersInjector<ContentAdapterForProductsInGeneralMenu> create(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForProductsInGeneralMenu.SingleItemRowHolder>>
          supertypeInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> api_settingProvider) {
    // Static factory taking the same arguments and doing the same checks as the constructor.
    return new ContentAdapterForProductsInGeneralMenu_MembersInjector(
        supertypeInjector, contextProvider, api_settingProvider);
  }
}
