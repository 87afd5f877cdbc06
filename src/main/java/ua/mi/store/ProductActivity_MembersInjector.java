/*
 * Fills the injectable fields of a ProductActivity from five providers. The
 * AppCompatActivity-level injector runs first, then myAppApi, context, app_setting and api_setting
 * are each set from a get() call on their provider. The static create method and the constructor
 * only store the providers, so nothing is resolved until injectMembers is called.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductActivity_MembersInjector implements MembersInjector<ProductActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> app_settingProvider;
  private final Provider<SharedPreferences> api_settingProvider;

  public ProductActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> app_settingProvider,
      Provider<SharedPreferences> api_settingProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and only fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert app_settingProvider != null;
    this.app_settingProvider = app_settingProvider;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(ProductActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.myAppApi = myAppApiProvider.get();
    instance.context = contextProvider.get();
    // app_setting and api_setting share the SharedPreferences type, so they are told apart only by
    // which constructor position each provider was passed in.
    instance.app_setting = app_settingProvider.get();
    instance.api_setting = api_settingProvider.get();
  }

  public static MembersInjector<ProductActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> app_settingProvider,
      Provider<SharedPreferences> api_settingProvider) {
    return new ProductActivity_MembersInjector(
        supertypeInjector,
        myAppApiProvider,
        contextProvider,
        app_settingProvider,
        api_settingProvider);
  }
}
