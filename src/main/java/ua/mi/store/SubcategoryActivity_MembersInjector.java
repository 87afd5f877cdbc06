/*
 * Injects a SubcategoryActivity. The AppCompatActivity injector runs first for inherited members,
 * then the activity's myAppApi and app_setting fields each receive one value from their providers.
 * The static create method and the constructor take the same three collaborators in the same order
 * and store them unchanged for every later injectMembers call.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubcategoryActivity_MembersInjector implements MembersInjector<SubcategoryActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> app_settingProvider;

  public SubcategoryActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
    assert app_settingProvider != null;
    this.app_settingProvider = app_settingProvider;
  }

  @Override
  public void injectMembers(SubcategoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled before the subclass fields, so superclass state already exists
    // by the time the subclass values are assigned.
    supertypeInjector.injectMembers(instance);
    instance.myAppApi = myAppApiProvider.get();
    instance.app_setting = app_settingProvider.get();
  }

  public static MembersInjector<SubcategoryActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    return new SubcategoryActivity_MembersInjector(
        supertypeInjector, myAppApiProvider, app_settingProvider);
  }
}
