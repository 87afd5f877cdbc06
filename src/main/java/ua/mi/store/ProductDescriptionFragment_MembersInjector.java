/*
 * Sets the one injectable field of a ProductDescriptionFragment: after the Fragment-level injector
 * runs, context is assigned from its provider's get().
 */
package ua.mi.store;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductDescriptionFragment_MembersInjector implements MembersInjector<ProductDescriptionFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> contextProvider;

  public ProductDescriptionFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<Context> contextProvider) {
    // These asserts check for null only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(ProductDescriptionFragment instance) {
    // A null instance fails fast with a NullPointerException before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
  }

  public static MembersInjector<ProductDescriptionFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<Context> contextProvider) {
    return new ProductDescriptionFragment_MembersInjector(supertypeInjector, contextProvider);
  }
}
