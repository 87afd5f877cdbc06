/*
 * Dagger members injector for the popular-categories adapter. It holds one provider each for the
 * settings preferences and the Context, plus an injector for the adapter's supertype.
 * injectMembers first runs the supertype injection, then assigns api_setting and mContext from
 * their providers, and create is a static factory over the constructor.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentAdapterForPopularCategories_MembersInjector implements MembersInjector<ContentAdapterForPopularCategories> {
  /**
   * Injects the fields of the base adapter type, which run before this class's own fields.
   */
  private final MembersInjector<RecyclerView.Adapter<ContentAdapterForPopularCategories.ItemRowHolder>>
      supertypeInjector;
  private final Provider<SharedPreferences> api_settingProvider;
  private final Provider<Context> mContextProvider;

  public ContentAdapterForPopularCategories_MembersInjector(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForPopularCategories.ItemRowHolder>> supertypeInjector,
      Provider<SharedPreferences> api_settingProvider,
      Provider<Context> mContextProvider) {
    // These asserts only check for null when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert api_settingProvider != null;
    this.api_settingProvider = api_settingProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(ContentAdapterForPopularCategories instance) {
    // A null target fails fast with a NullPointerException instead of failing part way through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Takes a value from each provider on every call; whether it is the same object each time
    // depends on the provider.
    instance.api_setting = api_settingProvider.get();
    instance.mContext = mContextProvider.get();
  }

  /**
   * Static factory with the same arguments and effect as the constructor.
   */
  public static MembersInjector<ContentAdapterForPopularCategories> create(
      MembersInjector<RecyclerView.Adapter<ContentAdapterForPopularCategories.ItemRowHolder>> supertypeInjector,
      Provider<SharedPreferences> api_settingProvider,
      Provider<Context> mContextProvider) {
    return new ContentAdapterForPopularCategories_MembersInjector(supertypeInjector, api_settingProvider, mContextProvider);
  }
}
