/*
 * Fills the injected fields of a FragmentFive. injectMembers runs the Fragment-level injector
 * first, then assigns context, myAppApi and app_setting, calling get() on each provider for every
 * injection. create and the constructor take the same four arguments, and the constructor's
 * asserts reject null ones only when assertions are enabled.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentFive_MembersInjector
    implements MembersInjector<FragmentFive> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> app_settingProvider;

  public FragmentFive_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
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
  public void injectMembers(FragmentFive instance) {
    // A null instance fails at once with a descriptive message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.myAppApi = myAppApiProvider.get();
    instance.app_setting = app_settingProvider.get();
  }

  public static MembersInjector<FragmentFive> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    return new FragmentFive_MembersInjector(
        supertypeInjector, contextProvider, myAppApiProvider, app_settingProvider);
  }
}
