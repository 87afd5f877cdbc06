/*
 * Hands the injection graph the SharedPreferences from DataModule.provideApiSharedPreferences. It
 * calls the module on every get, so any reuse of one instance depends on the module.
 */
package ua.mi.store.dagger;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * Written by hand in the shape Dagger 2.0.x generates for a @Provides method of DataModule.
 */
public final class DataModule_ProvideApiSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final DataModule module;

  public DataModule_ProvideApiSharedPreferencesFactory(DataModule module) {
    // Runs only when assertions are enabled; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    SharedPreferences provided = module.provideApiSharedPreferences();
    // A null from the module becomes an immediate NullPointerException here instead of reaching an
    // injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(DataModule module) {
    return new DataModule_ProvideApiSharedPreferencesFactory(module);
  }
}
