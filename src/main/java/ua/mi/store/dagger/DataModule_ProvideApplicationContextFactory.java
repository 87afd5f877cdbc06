/*
 * Hands the injection graph the Context from DataModule.provideApplicationContext. It calls the
 * module on every get.
 */
package ua.mi.store.dagger;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Written by hand in the shape Dagger 2.0.x generates for a @Provides method of DataModule.
 */
public final class DataModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final DataModule module;

  public DataModule_ProvideApplicationContextFactory(DataModule module) {
    // Runs only when assertions are enabled; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    // A null from the module becomes an immediate NullPointerException here instead of reaching an
    // injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(DataModule module) {
    return new DataModule_ProvideApplicationContextFactory(module);
  }
}
