/*
 * Dagger members injector for ConfigApiManipulator. injectMembers assigns context and api_setting
 * from their providers. Unlike the AboutAppActivity injector, it has no supertype injector,
 * because the class extends no other type.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigApiManipulator_MembersInjector
    implements MembersInjector<ConfigApiManipulator> {
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> api_settingProvider;

  public ConfigApiManipulator_MembersInjector(
      Provider<Context> contextProvider, Provider<SharedPreferences> api_settingProvider) {
    // Checked only when JVM assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(ConfigApiManipulator instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls the providers again, so the values come from whatever the component
    // binds at that moment.
    instance.context = contextProvider.get();
    instance.api_setting = api_settingProvider.get();
  }

  public static MembersInjector<ConfigApiManipulator> create(
      Provider<Context> contextProvider, Provider<SharedPreferences> api_settingProvider) {
    return new ConfigApiManipulator_MembersInjector(contextProvider, api_settingProvider);
  }
}
