/*
 * Dagger members injector for AboutAppActivity. It holds one provider per injected field.
 * injectMembers first runs the supertype injector, then sets myAppApi and context from fresh calls
 * to their providers.
 */
package ua.mi.store;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutAppActivity_MembersInjector implements MembersInjector<AboutAppActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<MyAppApi> myAppApiProvider;
  private final Provider<Context> contextProvider;

  public AboutAppActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<Context> contextProvider) {
    // These asserts fire only when JVM assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert myAppApiProvider != null;
    this.myAppApiProvider = myAppApiProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(AboutAppActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before the activity's own fields are set.
    supertypeInjector.injectMembers(instance);
    // The fields are package-private, which lets this injector in the same package assign them
    // directly.
    instance.myAppApi = myAppApiProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Static factory that Dagger's component calls instead of the constructor; it takes the same
   * three providers.
   */
  public static MembersInjector<AboutAppActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<MyAppApi> myAppApiProvider,
      Provider<Context> contextProvider) {
    return new AboutAppActivity_MembersInjector(supertypeInjector, myAppApiProvider, contextProvider);
  }
}
