/*
 * Dagger members injector for MainActivity. It holds a supertype injector and providers for the
 * Context, the MyAppApi and the app_setting preferences. injectMembers rejects a null instance,
 * runs the supertype injector, then sets context, myAppApi and app_setting in that order, and the
 * static create builds the same injector from the four parts.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> app_settingProvider;

  public MainActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    // Like the checks below, this assert runs only when JVM assertions are enabled.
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
  public void injectMembers(MainActivity instance) {
    // Fails before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the three MainActivity fields.
    supertypeInjector.injectMembers(instance);
    // Each provider's get is called once per injection, in field order.
    instance.context = contextProvider.get();
    instance.myAppApi = myAppApiProvider.get();
    instance.app_setting = app_settingProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    return new MainActivity_MembersInjector(
        supertypeInjector, contextProvider, myAppApiProvider, app_settingProvider);
  }
}
