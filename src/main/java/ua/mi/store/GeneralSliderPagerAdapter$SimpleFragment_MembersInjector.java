/*
 * Sets SimpleFragment's api_setting preferences from a provider after running the injector for the
 * Fragment base type. The provider is asked again on each injectMembers call, and a null target
 * throws NullPointerException before anything is injected.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralSliderPagerAdapter$SimpleFragment_MembersInjector implements MembersInjector<GeneralSliderPagerAdapter.SimpleFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SharedPreferences> api_settingProvider;

  public GeneralSliderPagerAdapter$SimpleFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, 
      Provider<SharedPreferences> api_settingProvider) {
    // These asserts only run with Java assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(GeneralSliderPagerAdapter.SimpleFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.api_setting = api_settingProvider.get();
  }

  public static MembersInjector<GeneralSliderPagerAdapter.SimpleFragment> create(
      MembersInjector<Fragment> supertypeInjector, 
      Provider<SharedPreferences> api_settingProvider) {
    return new GeneralSliderPagerAdapter$SimpleFragment_MembersInjector(
        supertypeInjector, api_settingProvider);
  }
}
