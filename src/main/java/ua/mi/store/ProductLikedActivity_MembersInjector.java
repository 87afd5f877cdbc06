/*
 * Sets the two injectable fields of a ProductLikedActivity, myAppApi and app_setting, each from a
 * get() on its provider, after the AppCompatActivity-level injector has run. create and the
 * constructor only store the providers, so nothing is resolved until injectMembers.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductLikedActivity_MembersInjector implements MembersInjector<ProductLikedActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> app_settingProvider;

  public ProductLikedActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    // These null checks are only evaluated when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
    assert app_settingProvider != null;
    this.app_settingProvider = app_settingProvider;
  }

  @Override
  public void injectMembers(ProductLikedActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.myAppApi = myAppApiProvider.get();
    // app_setting receives whatever SharedPreferences the third constructor argument provides; the
    // type alone does not tell it apart from other preference files.
    instance.app_setting = app_settingProvider.get();
  }

  public static MembersInjector<ProductLikedActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    return new ProductLikedActivity_MembersInjector(
        supertypeInjector, myAppApiProvider, app_settingProvider);
  }
}
