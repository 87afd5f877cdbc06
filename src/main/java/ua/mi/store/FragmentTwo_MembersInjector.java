/*
 * Fills FragmentTwo's four injected fields (context, myAppApi and the two preference sets) from
 * providers, after first running the injector for the Fragment base type. Each injectMembers call
 * asks every provider again, so whether instances are shared depends on how the providers are
 * bound. The constructor and the static create factory take the same five arguments, in the same
 * order.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentTwo_MembersInjector implements MembersInjector<FragmentTwo> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> app_settingProvider;
  private final Provider<SharedPreferences> api_settingProvider;

  public FragmentTwo_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, 
      Provider<Context> contextProvider, 
      Provider<MyAppApi> myAppApiProvider, 
      Provider<SharedPreferences> app_settingProvider, 
      Provider<SharedPreferences> api_settingProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
    assert app_settingProvider != null;
    this.app_settingProvider = app_settingProvider;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(FragmentTwo instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-type members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.myAppApi = myAppApiProvider.get();
    instance.app_setting = app_settingProvider.get();
    instance.api_setting = api_settingProvider.get();
  }

  public static MembersInjector<FragmentTwo> create(
      MembersInjector<Fragment> supertypeInjector, 
      Provider<Context> contextProvider, 
      Provider<MyAppApi> myAppApiProvider, 
      Provider<SharedPreferences> app_settingProvider, 
      Provider<SharedPreferences> api_settingProvider) {
    return new FragmentTwo_MembersInjector(
        supertypeInjector, contextProvider, myAppApiProvider, app_settingProvider, api_settingProvider);
  }
}
