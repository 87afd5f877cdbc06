/*
 * Dagger members injector for LicenseAboutActivity. It keeps an injector for the AppCompatActivity
 * supertype and a provider of SharedPreferences. injectMembers runs the supertype injector first
 * and then sets api_setting from the provider, and create is a static factory that builds the same
 * object.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LicenseAboutActivity_MembersInjector
    implements MembersInjector<LicenseAboutActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<SharedPreferences> api_settingProvider;

  public LicenseAboutActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SharedPreferences> api_settingProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
  }

  @Override
  public void injectMembers(LicenseAboutActivity instance) {
    // A null instance fails here, before either injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls get on each injection; whether the same preferences object comes back depends on the
    // provider's scope.
    instance.api_setting = api_settingProvider.get();
  }

  public static MembersInjector<LicenseAboutActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SharedPreferences> api_settingProvider) {
    return new LicenseAboutActivity_MembersInjector(supertypeInjector, api_settingProvider);
  }
}
