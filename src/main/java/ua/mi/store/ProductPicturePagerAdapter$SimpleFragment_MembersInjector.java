/*
 * Sets api_setting on a ProductPicturePagerAdapter.SimpleFragment from its provider after the
 * Fragment-level injector has run; create only wraps the two arguments in a new instance.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductPicturePagerAdapter$SimpleFragment_MembersInjector implements MembersInjector<ProductPicturePagerAdapter.SimpleFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SharedPreferences> api_settingProvider;

  public ProductPicturePagerAdapter$SimpleFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SharedPreferences> api_settingProvider) {
    // Null arguments are caught here only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(ProductPicturePagerAdapter.SimpleFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked for a value on each injection, so each fragment gets whatever get()
    // returns at that moment.
    instance.api_setting = api_settingProvider.get();
  }

  public static MembersInjector<ProductPicturePagerAdapter.SimpleFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SharedPreferences> api_settingProvider) {
    return new ProductPicturePagerAdapter$SimpleFragment_MembersInjector(
        supertypeInjector, api_settingProvider);
  }
}
