/*
 * Dagger members injector for the reviews fragment. injectMembers rejects a null instance, runs
 * the Fragment supertype injector, then sets the fragment's app_setting preferences and context
 * from their providers; create is a static factory that calls the constructor.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductActivity$ProductReviewsFragment_MembersInjector implements MembersInjector<ProductActivity.ProductReviewsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SharedPreferences> app_settingProvider;
  private final Provider<Context> contextProvider;

  /**
   * The arguments are checked by assert, which runs only when Java assertions are enabled.
   */
  public ProductActivity$ProductReviewsFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<SharedPreferences> app_settingProvider, Provider<Context> contextProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert app_settingProvider != null;
    this.app_settingProvider = app_settingProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(ProductActivity.ProductReviewsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before the fragment's own fields, and each provider is asked
    // again on every call.
    supertypeInjector.injectMembers(instance);
    instance.app_setting = app_settingProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<ProductActivity.ProductReviewsFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<SharedPreferences> app_settingProvider, Provider<Context> contextProvider) {  
      return new ProductActivity$ProductReviewsFragment_MembersInjector(supertypeInjector, app_settingProvider, contextProvider);
  }

}
