/*
 * Injects a TabsPagerAdapter. After the FragmentPagerAdapter injector runs, it assigns the
 * adapter's context and app_setting fields from two providers. TabsPagerAdapter's constructor
 * needs this to finish before it builds its DBHelper, which is created from the injected context.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentPagerAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabsPagerAdapter_MembersInjector implements MembersInjector<TabsPagerAdapter> {
  private final MembersInjector<FragmentPagerAdapter> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> app_settingProvider;

  public TabsPagerAdapter_MembersInjector(
      MembersInjector<FragmentPagerAdapter> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> app_settingProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert app_settingProvider != null;
    this.app_settingProvider = app_settingProvider;
  }

  @Override
  public void injectMembers(TabsPagerAdapter instance) {
    // Throwing on null keeps the supertype injector and both field writes from running against a
    // missing adapter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.app_setting = app_settingProvider.get();
  }

  /**
   * Static factory with the same argument order as the constructor, so callers need not name the
   * concrete class.
   */
  public static MembersInjector<TabsPagerAdapter> create(
      MembersInjector<FragmentPagerAdapter> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> app_settingProvider) {
    return new TabsPagerAdapter_MembersInjector(
        supertypeInjector, contextProvider, app_settingProvider);
  }
}
