/*
 * Fills the injected fields of OrdersActivity.OrdersFragment for Dagger. The injector first
 * injects Fragment's members, then sets the preferences and the API client from their providers,
 * calling get() on each provider at every injection.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrdersActivity$OrdersFragment_MembersInjector
    implements MembersInjector<OrdersActivity.OrdersFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SharedPreferences> app_settingProvider;
  private final Provider<MyAppApi> myAppApiProvider;

  public OrdersActivity$OrdersFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SharedPreferences> app_settingProvider,
      Provider<MyAppApi> myAppApiProvider) {
    // These assert checks run only when the runtime enables assertions. Without them, a null
    // argument is simply stored.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert app_settingProvider != null;
    this.app_settingProvider = app_settingProvider;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
  }

  @Override
  public void injectMembers(OrdersActivity.OrdersFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, and only then the fragment's own fields.
    supertypeInjector.injectMembers(instance);
    instance.app_setting = app_settingProvider.get();
    instance.myAppApi = myAppApiProvider.get();
  }

  public static MembersInjector<OrdersActivity.OrdersFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SharedPreferences> app_settingProvider,
      Provider<MyAppApi> myAppApiProvider) {
      return new OrdersActivity$OrdersFragment_MembersInjector(
      supertypeInjector, app_settingProvider, myAppApiProvider);
  }
}
