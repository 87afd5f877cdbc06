/*
 * Fills the injectable fields of a ShareActivity. injectMembers first lets the AppCompatActivity
 * injector handle inherited members, then takes one value each from the MyAppApi and
 * SharedPreferences providers and writes them into the activity's fields. The constructor and the
 * create factory only capture the three collaborators, which stay fixed for the injector's life.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareActivity_MembersInjector implements MembersInjector<ShareActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> api_settingProvider;

  public ShareActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> api_settingProvider) {
    // These assert checks run only when Java assertions are enabled; otherwise a null provider
    // shows up later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(ShareActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.myAppApi = myAppApiProvider.get();
    instance.api_setting = api_settingProvider.get();
  }

  public static MembersInjector<ShareActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> api_settingProvider) {
    return new ShareActivity_MembersInjector(
        supertypeInjector, myAppApiProvider, api_settingProvider);
  }
}
