/*
 * Dagger members injector for the characteristic fragment. injectMembers rejects a null instance,
 * lets the Fragment supertype injector fill the inherited members, then sets the fragment's
 * context from the provider; create is a static factory for the constructor.
 */
package ua.mi.store;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductActivity$ProductCharacteristicFragment_MembersInjector implements MembersInjector<ProductActivity.ProductCharacteristicFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> contextProvider;

  /**
   * The asserts check the arguments only when Java assertions are enabled.
   */
  public ProductActivity$ProductCharacteristicFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<Context> contextProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(ProductActivity.ProductCharacteristicFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members go first, and the context provider is asked again on every call.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
  }

  public static MembersInjector<ProductActivity.ProductCharacteristicFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<Context> contextProvider) {  
      return new ProductActivity$ProductCharacteristicFragment_MembersInjector(supertypeInjector, contextProvider);
  }

}
