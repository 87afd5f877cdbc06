/*
 * Injects a SplashScreenActivity by running the AppCompatActivity injector for inherited members,
 * then assigning one MyAppApi from its provider to the activity's myAppApi field.
 */
package ua.mi.store;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<MyAppApi> myAppApiProvider;

  public SplashScreenActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // A null target is rejected up front, so neither the supertype injector nor the field
    // assignment runs on it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call asks the provider again, so whether activities share one MyAppApi
    // depends on the provider's scope.
    instance.myAppApi = myAppApiProvider.get();
  }

  public static MembersInjector<SplashScreenActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider) {
    return new SplashScreenActivity_MembersInjector(supertypeInjector, myAppApiProvider);
  }
}
