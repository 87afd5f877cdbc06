/*
 * Fills the injected fields of a RegistrationInProfileActivity for Dagger. The constructor keeps
 * one provider per field, plus the injector for the AppCompatActivity supertype. injectMembers
 * first runs the supertype injector, then asks each provider for a value and assigns context,
 * myAppApi and app_setting in that order. create is a static factory that only calls the
 * constructor.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationInProfileActivity_MembersInjector implements MembersInjector<RegistrationInProfileActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;

  private final Provider<Context> contextProvider;

  private final Provider<MyAppApi> myAppApiProvider;

  private final Provider<SharedPreferences> app_settingProvider;

  public RegistrationInProfileActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    // These null checks run only when the JVM has assertions enabled. Without them, a null
    // provider is stored here and only throws later, when injectMembers calls get on it.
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
  public void injectMembers(RegistrationInProfileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields of the supertype are filled before this class's own three fields.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.myAppApi = myAppApiProvider.get();
    instance.app_setting = app_settingProvider.get();
  }

  public static MembersInjector<RegistrationInProfileActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    return new RegistrationInProfileActivity_MembersInjector(
        supertypeInjector, contextProvider, myAppApiProvider, app_settingProvider);
  }
}
