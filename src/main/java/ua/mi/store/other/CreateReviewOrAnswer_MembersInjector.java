/*
 * Dagger injector for CreateReviewOrAnswer, which copies one MyAppApi and one SharedPreferences
 * from its providers into the object's fields. These are the fields create() reads. A null
 * instance is rejected with NullPointerException. The asserts on the providers run only when
 * assertions are enabled.
 */
package ua.mi.store.other;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import ua.mi.store.MyAppApi;

public final class CreateReviewOrAnswer_MembersInjector implements MembersInjector<CreateReviewOrAnswer> {
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> app_settingProvider;

  public CreateReviewOrAnswer_MembersInjector(
      Provider<MyAppApi> myAppApiProvider, Provider<SharedPreferences> app_settingProvider) {
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
    assert app_settingProvider != null;
    this.app_settingProvider = app_settingProvider;
  }

  @Override
  public void injectMembers(CreateReviewOrAnswer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so the provider's own scoping decides whether instances
    // are shared.
    instance.myAppApi = myAppApiProvider.get();
    instance.app_setting = app_settingProvider.get();
  }

  public static MembersInjector<CreateReviewOrAnswer> create(
      Provider<MyAppApi> myAppApiProvider, Provider<SharedPreferences> app_settingProvider) {
    return new CreateReviewOrAnswer_MembersInjector(myAppApiProvider, app_settingProvider);
  }
}
