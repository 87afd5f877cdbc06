/*
 * Fills the two injected fields of a FragmentFourth. The constructor stores the Fragment supertype
 * injector and one provider per field; injectMembers runs the supertype injector first, then calls
 * get on each provider and writes the results into myAppApi and app_setting. create only wraps the
 * constructor.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentFourth_MembersInjector
    implements MembersInjector<FragmentFourth> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<SharedPreferences> app_settingProvider;

  public FragmentFourth_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    // These checks are Java asserts, so they run only when assertions are enabled; otherwise a
    // null argument is stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
    assert app_settingProvider != null;
    this.app_settingProvider = app_settingProvider;
  }

  @Override
  public void injectMembers(FragmentFourth instance) {
    // A null target fails at once, before the supertype injector or any field write runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.myAppApi = myAppApiProvider.get();
    instance.app_setting = app_settingProvider.get();
  }

  public static MembersInjector<FragmentFourth> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<SharedPreferences> app_settingProvider) {
    return new FragmentFourth_MembersInjector(
        supertypeInjector, myAppApiProvider, app_settingProvider);
  }
}
