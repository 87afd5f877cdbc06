/*
 * Fills the single injected field of a SearchActivity for Dagger. injectMembers runs the
 * AppCompatActivity supertype injector first, then assigns myAppApi from its provider. create is a
 * static factory over the constructor.
 */
package ua.mi.store;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;

  private final Provider<MyAppApi> myAppApiProvider;

  public SearchActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<MyAppApi> myAppApiProvider) {
    // This null check runs only with JVM assertions enabled; otherwise a null provider fails
    // later, at get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.myAppApi = myAppApiProvider.get();
  }

  public static MembersInjector<SearchActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider) {
    return new SearchActivity_MembersInjector(supertypeInjector, myAppApiProvider);
  }
}
