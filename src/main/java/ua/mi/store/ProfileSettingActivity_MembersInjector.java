/*
 * Sets the three injectable fields of a ProfileSettingActivity, context, myAppApi and app_setting,
 * after the AppCompatActivity-level injector has handled inherited members. The constructor and
 * create only keep the providers. Each injectMembers call asks every provider again, so whether
 * instances are shared depends on the providers passed in.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileSettingActivity_MembersInjector implements MembersInjector<ProfileSettingActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> app_settingProvider;

  public ProfileSettingActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    // Null providers are rejected here only when Java assertions are enabled; otherwise they
    // surface as a NullPointerException inside injectMembers.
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
  public void injectMembers(ProfileSettingActivity instance) {
    // A null instance throws before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.myAppApi = myAppApiProvider.get();
    instance.app_setting = app_settingProvider.get();
  }

  public static MembersInjector<ProfileSettingActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    return new ProfileSettingActivity_MembersInjector(
        supertypeInjector, contextProvider, myAppApiProvider, app_settingProvider);
  }
}
