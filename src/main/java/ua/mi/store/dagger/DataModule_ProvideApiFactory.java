package ua.mi.store.dagger;

import dagger.internal.Factory;

import ua.mi.store.MyAppApi;

/**
 * Written by hand in the shape Dagger 2.0.x generates for a @Provides method of DataModule.
 */
public final class DataModule_ProvideApiFactory implements Factory<MyAppApi> {
  private final DataModule module;

  public DataModule_ProvideApiFactory(DataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MyAppApi get() {
    MyAppApi provided = module.provideApi();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MyAppApi> create(DataModule module) {
    return new DataModule_ProvideApiFactory(module);
  }
}
