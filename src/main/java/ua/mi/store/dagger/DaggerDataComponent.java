/*
 * Implements DataComponent by connecting the objects a DataModule supplies to the app's
 * activities, fragments, adapters and helpers that ask for them. A Builder collects the
 * DataModule, and build() creates the component. The constructor then runs initialize() once,
 * which wraps four module factories (context, API, and two SharedPreferences sources) in caching
 * providers and builds one members injector per target type from those shared providers. After
 * that, each inject overload hands its argument to the matching injector. Every injector built
 * from the same component reads the same cached providers, so every target injected through it
 * sees the same instances.
 */
package ua.mi.store.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ua.mi.store.AboutAppActivity;
import ua.mi.store.AboutAppActivity_MembersInjector;
import ua.mi.store.ConfigApiManipulator;
import ua.mi.store.ConfigApiManipulator_MembersInjector;
import ua.mi.store.ContentAdapterForBasketProducts;
import ua.mi.store.ContentAdapterForBasketProductsOrderList;
import ua.mi.store.ContentAdapterForBasketProductsOrderList_MembersInjector;
import ua.mi.store.ContentAdapterForBasketProducts_MembersInjector;
import ua.mi.store.ContentAdapterForLikedProducts;
import ua.mi.store.ContentAdapterForLikedProducts_MembersInjector;
import ua.mi.store.ContentAdapterForPopularCategories;
import ua.mi.store.ContentAdapterForPopularCategories_MembersInjector;
import ua.mi.store.ContentAdapterForProducts;
import ua.mi.store.ContentAdapterForProductsInGeneralMenu;
import ua.mi.store.ContentAdapterForProductsInGeneralMenu_MembersInjector;
import ua.mi.store.ContentAdapterForProductsInOrder;
import ua.mi.store.ContentAdapterForProductsInOrder_MembersInjector;
import ua.mi.store.ContentAdapterForProductsInShare;
import ua.mi.store.ContentAdapterForProductsInShare_MembersInjector;
import ua.mi.store.ContentAdapterForProducts_MembersInjector;
import ua.mi.store.ContentAdapterForReviewAnsvers;
import ua.mi.store.ContentAdapterForReviewAnsvers_MembersInjector;
import ua.mi.store.ContentAdapterForReviews;
import ua.mi.store.ContentAdapterForReviews_MembersInjector;
import ua.mi.store.ContentAdapterForShares;
import ua.mi.store.ContentAdapterForShares_MembersInjector;
import ua.mi.store.ContentAdapterForSubcategories;
import ua.mi.store.ContentAdapterForSubcategories_MembersInjector;
import ua.mi.store.DBHelper;
import ua.mi.store.DBHelper_MembersInjector;
import ua.mi.store.EnterInProfileActivity;
import ua.mi.store.EnterInProfileActivity_MembersInjector;
import ua.mi.store.FragmentFive;
import ua.mi.store.FragmentFive_MembersInjector;
import ua.mi.store.FragmentFourth;
import ua.mi.store.FragmentFourth_MembersInjector;
import ua.mi.store.FragmentOne;
import ua.mi.store.FragmentOne_MembersInjector;
import ua.mi.store.FragmentSubcategoryTab;
import ua.mi.store.FragmentSubcategoryTab_MembersInjector;
import ua.mi.store.FragmentThree;
import ua.mi.store.FragmentThree_MembersInjector;
import ua.mi.store.FragmentTwo;
import ua.mi.store.FragmentTwo_MembersInjector;
import ua.mi.store.GeneralSliderPagerAdapter;
import ua.mi.store.GeneralSliderPagerAdapter$SimpleFragment_MembersInjector;
import ua.mi.store.LicenseAboutActivity;
import ua.mi.store.LicenseAboutActivity_MembersInjector;
import ua.mi.store.MainActivity;
import ua.mi.store.MainActivity_MembersInjector;
import ua.mi.store.MyAppApi;
import ua.mi.store.OrdersActivity;
import ua.mi.store.OrdersActivity$OrdersFragment_MembersInjector;
import ua.mi.store.ProductActivity;
import ua.mi.store.ProductActivity$ProductCharacteristicFragment_MembersInjector;
import ua.mi.store.ProductActivity$ProductReviewsFragment_MembersInjector;
import ua.mi.store.ProductActivity_MembersInjector;
import ua.mi.store.ProductDescriptionFragment;
import ua.mi.store.ProductDescriptionFragment_MembersInjector;
import ua.mi.store.ProductLikedActivity;
import ua.mi.store.ProductLikedActivity_MembersInjector;
import ua.mi.store.ProductPicturePagerAdapter;
import ua.mi.store.ProductPicturePagerAdapter$SimpleFragment_MembersInjector;
import ua.mi.store.ProfileSettingActivity;
import ua.mi.store.ProfileSettingActivity_MembersInjector;
import ua.mi.store.RegistrationInProfileActivity;
import ua.mi.store.RegistrationInProfileActivity_MembersInjector;
import ua.mi.store.SearchActivity;
import ua.mi.store.SearchActivity_MembersInjector;
import ua.mi.store.ShareActivity;
import ua.mi.store.ShareActivity_MembersInjector;
import ua.mi.store.SplashScreenActivity;
import ua.mi.store.SplashScreenActivity_MembersInjector;
import ua.mi.store.SubcategoryActivity;
import ua.mi.store.SubcategoryActivity_MembersInjector;
import ua.mi.store.TabsPagerAdapter;
import ua.mi.store.TabsPagerAdapter_MembersInjector;
import ua.mi.store.other.CreateReviewOrAnswer;
import ua.mi.store.other.CreateReviewOrAnswer_MembersInjector;

/**
 * Immutable after construction: every field is written once in initialize() and only read by the
 * inject overloads. Two components built separately hold separate caches, so their objects are not
 * shared.
 */
public final class DaggerDataComponent implements DataComponent {
  /**
   * Caching provider for the module's Context. ScopedProvider calls the module factory on the
   * first get() and returns that same object on later calls for this component.
   */
  private Provider<Context> provideApplicationContextProvider;
  /**
   * Caching provider for the MyAppApi instance. Injectors that take it share one instance per
   * component.
   */
  private Provider<MyAppApi> provideApiProvider;
  /**
   * This field and the next have the same type, Provider<SharedPreferences>, but are built from
   * different module factories. A create call that swaps them still compiles, yet it hands the
   * target the other preferences source, so match each argument to the target's create parameters
   * by hand.
   */
  private Provider<SharedPreferences> provideAppSharedPreferencesProvider;
  private Provider<SharedPreferences> provideApiSharedPreferencesProvider;
  /**
   * One injector per injectable type. Each is built once in initialize() and reused on every
   * inject call for that type.
   */
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<ProductActivity> productActivityMembersInjector;
  private MembersInjector<FragmentOne> fragmentOneMembersInjector;
  private MembersInjector<FragmentTwo> fragmentTwoMembersInjector;
  private MembersInjector<FragmentThree> fragmentThreeMembersInjector;
  private MembersInjector<ContentAdapterForPopularCategories>
      contentAdapterForPopularCategoriesMembersInjector;
  private MembersInjector<ContentAdapterForProducts> contentAdapterForProductsMembersInjector;
  private MembersInjector<CreateReviewOrAnswer> createReviewOrAnswerMembersInjector;
  private MembersInjector<AboutAppActivity> aboutAppActivityMembersInjector;
  private MembersInjector<ConfigApiManipulator> configApiManipulatorMembersInjector;
  private MembersInjector<ContentAdapterForBasketProducts>
      contentAdapterForBasketProductsMembersInjector;
  private MembersInjector<ContentAdapterForBasketProductsOrderList>
      contentAdapterForBasketProductsOrderListMembersInjector;
  private MembersInjector<ContentAdapterForLikedProducts>
      contentAdapterForLikedProductsMembersInjector;
  private MembersInjector<ContentAdapterForProductsInGeneralMenu>
      contentAdapterForProductsInGeneralMenuMembersInjector;
  private MembersInjector<ContentAdapterForProductsInOrder>
      contentAdapterForProductsInOrderMembersInjector;
  private MembersInjector<ContentAdapterForProductsInShare>
      contentAdapterForProductsInShareMembersInjector;
  private MembersInjector<ContentAdapterForReviewAnsvers>
      contentAdapterForReviewAnsversMembersInjector;
  private MembersInjector<ContentAdapterForReviews> contentAdapterForReviewsMembersInjector;
  private MembersInjector<ContentAdapterForShares> contentAdapterForSharesMembersInjector;
  private MembersInjector<ContentAdapterForSubcategories>
      contentAdapterForSubcategoriesMembersInjector;
  private MembersInjector<DBHelper> dBHelperMembersInjector;
  private MembersInjector<EnterInProfileActivity> enterInProfileActivityMembersInjector;
  private MembersInjector<FragmentFive> fragmentFiveMembersInjector;
  private MembersInjector<FragmentFourth> fragmentFourthMembersInjector;
  private MembersInjector<FragmentSubcategoryTab> fragmentSubcategoryTabMembersInjector;
  private MembersInjector<GeneralSliderPagerAdapter.SimpleFragment>
      generalSliderSimpleFragmentMembersInjector;
  private MembersInjector<LicenseAboutActivity> licenseAboutActivityMembersInjector;
  private MembersInjector<OrdersActivity.OrdersFragment> ordersFragmentMembersInjector;
  private MembersInjector<ProductActivity.ProductReviewsFragment>
      productReviewsFragmentMembersInjector;
  private MembersInjector<ProductActivity.ProductCharacteristicFragment>
      productCharacteristicFragmentMembersInjector;
  private MembersInjector<ProductDescriptionFragment> productDescriptionFragmentMembersInjector;
  private MembersInjector<ProductLikedActivity> productLikedActivityMembersInjector;
  private MembersInjector<ProductPicturePagerAdapter.SimpleFragment>
      productPictureSimpleFragmentMembersInjector;
  private MembersInjector<ProfileSettingActivity> profileSettingActivityMembersInjector;
  private MembersInjector<RegistrationInProfileActivity> registrationInProfileActivityMembersInjector;
  private MembersInjector<SearchActivity> searchActivityMembersInjector;
  private MembersInjector<ShareActivity> shareActivityMembersInjector;
  private MembersInjector<SubcategoryActivity> subcategoryActivityMembersInjector;
  private MembersInjector<TabsPagerAdapter> tabsPagerAdapterMembersInjector;
  private MembersInjector<SplashScreenActivity> splashScreenActivityMembersInjector;

  /**
   * Private, so the only way to get a component is Builder.build(), which has already checked that
   * the module is set.
   */
  private DaggerDataComponent(Builder builder) {
    // Checked only when the JVM runs with assertions on. A non-null builder is already guaranteed
    // because build() passes itself.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a new, empty Builder. Nothing is shared between builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once, from the constructor. The order of steps matters: every create call captures the
   * current value of the provider fields it receives, so a provider field must be assigned before
   * any injector that takes it. An injector built while the field is still null would keep that
   * null.
   */
  private void initialize(final Builder builder) {

    // Wrapping in ScopedProvider turns the module's factory into a per-component single instance.
    // Without it, each get() would call the module method again and could return a different
    // object each time.
    this.provideApplicationContextProvider =
        ScopedProvider.create(DataModule_ProvideApplicationContextFactory.create(builder.dataModule));

    this.provideApiProvider = ScopedProvider.create(DataModule_ProvideApiFactory.create(builder.dataModule));

    this.provideAppSharedPreferencesProvider =
        ScopedProvider.create(DataModule_ProvideAppSharedPreferencesFactory.create(builder.dataModule));

    // The first argument is the injector for the superclass. MembersInjectors.noOp() leaves
    // AppCompatActivity's members alone, so only fields declared in MainActivity's own hierarchy
    // below that point are filled. The remaining providers are positional and must follow
    // MainActivity_MembersInjector.create's parameter order.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    this.provideApiSharedPreferencesProvider =
        ScopedProvider.create(DataModule_ProvideApiSharedPreferencesFactory.create(builder.dataModule));

    // Takes all four shared providers, in an order that differs from MainActivity's: API first,
    // then context. Only the create signature decides which argument lands where.
    this.productActivityMembersInjector =
        ProductActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApiProvider,
            provideApplicationContextProvider,
            provideAppSharedPreferencesProvider,
            provideApiSharedPreferencesProvider);

    // FragmentOne and FragmentTwo take the same four providers in the same order, and each uses a
    // no-op injector for the support Fragment base class.
    this.fragmentOneMembersInjector =
        FragmentOne_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider,
            provideApiSharedPreferencesProvider);

    this.fragmentTwoMembersInjector =
        FragmentTwo_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider,
            provideApiSharedPreferencesProvider);

    // Unlike FragmentOne and FragmentTwo, this injector takes no API-preferences provider, only
    // context, API and app preferences.
    this.fragmentThreeMembersInjector =
        FragmentThree_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    // The no-op superclass injector is typed to the exact RecyclerView.Adapter parameterization
    // the adapter extends, here with its ItemRowHolder. The adapter injectors in this method all
    // follow that pattern with their own holder type.
    this.contentAdapterForPopularCategoriesMembersInjector =
        ContentAdapterForPopularCategories_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForPopularCategories.ItemRowHolder>>noOp(),
            provideApiSharedPreferencesProvider,
            provideApplicationContextProvider);

    this.contentAdapterForProductsMembersInjector =
        ContentAdapterForProducts_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForProducts.SingleItemRowHolder>>noOp(),
            provideApiSharedPreferencesProvider,
            provideApplicationContextProvider);

    // No superclass injector is passed here, unlike most targets. This create takes only the API
    // and app-preferences providers.
    this.createReviewOrAnswerMembersInjector =
        CreateReviewOrAnswer_MembersInjector.create(provideApiProvider, provideAppSharedPreferencesProvider);

    this.aboutAppActivityMembersInjector =
        AboutAppActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApiProvider,
            provideApplicationContextProvider);

    // ConfigApiManipulator's injector also takes no superclass injector. It receives the context
    // and the API-preferences provider.
    this.configApiManipulatorMembersInjector =
        ConfigApiManipulator_MembersInjector.create(
            provideApplicationContextProvider, provideApiSharedPreferencesProvider);

    // Argument order here is context, API preferences, API. The order-list adapter just below
    // takes context, API, API preferences, so copying one block to write the other would mismatch
    // the last two arguments.
    this.contentAdapterForBasketProductsMembersInjector =
        ContentAdapterForBasketProducts_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForBasketProducts.ViewHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiSharedPreferencesProvider,
            provideApiProvider);

    this.contentAdapterForBasketProductsOrderListMembersInjector =
        ContentAdapterForBasketProductsOrderList_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForBasketProductsOrderList.ViewHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideApiSharedPreferencesProvider);

    // The only adapter injector that receives all four shared providers.
    this.contentAdapterForLikedProductsMembersInjector =
        ContentAdapterForLikedProducts_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForLikedProducts.ViewHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider,
            provideApiSharedPreferencesProvider);

    this.contentAdapterForProductsInGeneralMenuMembersInjector =
        ContentAdapterForProductsInGeneralMenu_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForProductsInGeneralMenu.SingleItemRowHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiSharedPreferencesProvider);

    this.contentAdapterForProductsInOrderMembersInjector =
        ContentAdapterForProductsInOrder_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForProductsInOrder.SingleItemRowHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiSharedPreferencesProvider);

    this.contentAdapterForProductsInShareMembersInjector =
        ContentAdapterForProductsInShare_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForProductsInShare.SingleItemRowHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiSharedPreferencesProvider);

    // The review and answer adapters each take context, API and app preferences. Neither gets the
    // API-preferences provider.
    this.contentAdapterForReviewAnsversMembersInjector =
        ContentAdapterForReviewAnsvers_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForReviewAnsvers.SingleItemRowHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    this.contentAdapterForReviewsMembersInjector =
        ContentAdapterForReviews_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForReviews.SingleItemRowHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    this.contentAdapterForSharesMembersInjector =
        ContentAdapterForShares_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForShares.ViewHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiSharedPreferencesProvider);

    this.contentAdapterForSubcategoriesMembersInjector =
        ContentAdapterForSubcategories_MembersInjector.create(
            MembersInjectors.<RecyclerView.Adapter<ContentAdapterForSubcategories.SingleItemRowHolder>>noOp(),
            provideApplicationContextProvider,
            provideApiSharedPreferencesProvider);

    // The superclass no-op is typed to SQLiteOpenHelper, the base class DBHelper extends. Only the
    // app-preferences provider is supplied.
    this.dBHelperMembersInjector =
        DBHelper_MembersInjector.create(
            MembersInjectors.<SQLiteOpenHelper>noOp(), provideAppSharedPreferencesProvider);

    this.enterInProfileActivityMembersInjector =
        EnterInProfileActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    this.fragmentFiveMembersInjector =
        FragmentFive_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    // Fragment number four takes only the API and app-preferences providers and no context.
    this.fragmentFourthMembersInjector =
        FragmentFourth_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    // The smallest fragment injector: API provider only.
    this.fragmentSubcategoryTabMembersInjector =
        FragmentSubcategoryTab_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(), provideApiProvider);

    // Targets the nested SimpleFragment of GeneralSliderPagerAdapter. ProductPicturePagerAdapter
    // has its own nested SimpleFragment with a separate injector and inject overload, so the two
    // types are kept apart even though they share a simple name.
    this.generalSliderSimpleFragmentMembersInjector =
        GeneralSliderPagerAdapter$SimpleFragment_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideApiSharedPreferencesProvider);

    this.licenseAboutActivityMembersInjector =
        LicenseAboutActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApiSharedPreferencesProvider);

    // This fragment's create takes app preferences before API, the reverse of most other targets.
    this.ordersFragmentMembersInjector =
        OrdersActivity$OrdersFragment_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideAppSharedPreferencesProvider,
            provideApiProvider);

    this.productReviewsFragmentMembersInjector =
        ProductActivity$ProductReviewsFragment_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideAppSharedPreferencesProvider,
            provideApplicationContextProvider);

    // The characteristic and description fragments need only the context provider.
    this.productCharacteristicFragmentMembersInjector =
        ProductActivity$ProductCharacteristicFragment_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideApplicationContextProvider);

    this.productDescriptionFragmentMembersInjector =
        ProductDescriptionFragment_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideApplicationContextProvider);

    this.productLikedActivityMembersInjector =
        ProductLikedActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    this.productPictureSimpleFragmentMembersInjector =
        ProductPicturePagerAdapter$SimpleFragment_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(),
            provideApiSharedPreferencesProvider);

    this.profileSettingActivityMembersInjector =
        ProfileSettingActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    this.registrationInProfileActivityMembersInjector =
        RegistrationInProfileActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApplicationContextProvider,
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    // Search receives only the API provider beyond the no-op base injector.
    this.searchActivityMembersInjector =
        SearchActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(), provideApiProvider);

    this.shareActivityMembersInjector =
        ShareActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApiProvider,
            provideApiSharedPreferencesProvider);

    this.subcategoryActivityMembersInjector =
        SubcategoryActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApiProvider,
            provideAppSharedPreferencesProvider);

    // Superclass no-op is typed to FragmentPagerAdapter, the base TabsPagerAdapter extends.
    this.tabsPagerAdapterMembersInjector =
        TabsPagerAdapter_MembersInjector.create(
            MembersInjectors.<FragmentPagerAdapter>noOp(),
            provideApplicationContextProvider,
            provideAppSharedPreferencesProvider);

    this.splashScreenActivityMembersInjector =
        SplashScreenActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideApiProvider);
  }

  /**
   * Every inject overload works the same way: it hands the instance to the injector built for its
   * static type. Overload resolution picks the method by the declared type of the argument, so a
   * subclass instance passed through a supertype variable reaches the supertype's injector.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    // The injector reads the shared cached providers, so a second MainActivity injected through
    // this component gets the same context, API and preferences objects as the first.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(ProductActivity productActivity) {
    productActivityMembersInjector.injectMembers(productActivity);
  }

  @Override
  public void inject(FragmentOne fragmentOne) {
    fragmentOneMembersInjector.injectMembers(fragmentOne);
  }

  @Override
  public void inject(FragmentTwo fragmentTwo) {
    fragmentTwoMembersInjector.injectMembers(fragmentTwo);
  }

  @Override
  public void inject(FragmentThree fragmentThree) {
    fragmentThreeMembersInjector.injectMembers(fragmentThree);
  }

  /**
   * The parameter is split across lines only for length. Behaviour matches every other overload.
   */
  @Override
  public void inject(
      ContentAdapterForPopularCategories contentAdapterForPopularCategories) {
    contentAdapterForPopularCategoriesMembersInjector.injectMembers(contentAdapterForPopularCategories);
  }

  @Override
  public void inject(ContentAdapterForProducts contentAdapterForProducts) {
    contentAdapterForProductsMembersInjector.injectMembers(contentAdapterForProducts);
  }

  @Override
  public void inject(CreateReviewOrAnswer createReviewOrAnswer) {
    // CreateReviewOrAnswer receives only the API and app-preferences objects. There is no
    // base-class step for it.
    createReviewOrAnswerMembersInjector.injectMembers(createReviewOrAnswer);
  }

  @Override
  public void inject(AboutAppActivity aboutAppActivity) {
    aboutAppActivityMembersInjector.injectMembers(aboutAppActivity);
  }

  @Override
  public void inject(ConfigApiManipulator configApiManipulator) {
    configApiManipulatorMembersInjector.injectMembers(configApiManipulator);
  }

  @Override
  public void inject(ContentAdapterForBasketProducts contentAdapterForBasketProducts) {
    contentAdapterForBasketProductsMembersInjector.injectMembers(contentAdapterForBasketProducts);
  }

  @Override
  public void inject(
      ContentAdapterForBasketProductsOrderList contentAdapterForBasketProductsOrderList) {
    contentAdapterForBasketProductsOrderListMembersInjector.injectMembers(contentAdapterForBasketProductsOrderList);
  }

  @Override
  public void inject(ContentAdapterForLikedProducts contentAdapterForLikedProducts) {
    contentAdapterForLikedProductsMembersInjector.injectMembers(contentAdapterForLikedProducts);
  }

  @Override
  public void inject(
      ContentAdapterForProductsInGeneralMenu contentAdapterForProductsInGeneralMenu) {
    contentAdapterForProductsInGeneralMenuMembersInjector.injectMembers(contentAdapterForProductsInGeneralMenu);
  }

  @Override
  public void inject(ContentAdapterForProductsInOrder contentAdapterForProductsInOrder) {
    contentAdapterForProductsInOrderMembersInjector.injectMembers(contentAdapterForProductsInOrder);
  }

  @Override
  public void inject(ContentAdapterForProductsInShare contentAdapterForProductsInShare) {
    contentAdapterForProductsInShareMembersInjector.injectMembers(contentAdapterForProductsInShare);
  }

  @Override
  public void inject(ContentAdapterForReviewAnsvers contentAdapterForReviewAnsvers) {
    contentAdapterForReviewAnsversMembersInjector.injectMembers(contentAdapterForReviewAnsvers);
  }

  @Override
  public void inject(ContentAdapterForReviews contentAdapterForReviews) {
    contentAdapterForReviewsMembersInjector.injectMembers(contentAdapterForReviews);
  }

  @Override
  public void inject(ContentAdapterForShares contentAdapterForShares) {
    contentAdapterForSharesMembersInjector.injectMembers(contentAdapterForShares);
  }

  @Override
  public void inject(ContentAdapterForSubcategories contentAdapterForSubcategories) {
    contentAdapterForSubcategoriesMembersInjector.injectMembers(contentAdapterForSubcategories);
  }

  /**
   * DBHelper is injected like the UI classes, from the same cached app-preferences provider that
   * activities and adapters receive.
   */
  @Override
  public void inject(DBHelper dbHelper) {
    dBHelperMembersInjector.injectMembers(dbHelper);
  }

  @Override
  public void inject(EnterInProfileActivity enterInProfileActivity) {
    enterInProfileActivityMembersInjector.injectMembers(enterInProfileActivity);
  }

  @Override
  public void inject(FragmentFive fragmentFive) {
    fragmentFiveMembersInjector.injectMembers(fragmentFive);
  }

  @Override
  public void inject(FragmentFourth fragmentFourth) {
    fragmentFourthMembersInjector.injectMembers(fragmentFourth);
  }

  @Override
  public void inject(FragmentSubcategoryTab fragmentSubcategoryTab) {
    fragmentSubcategoryTabMembersInjector.injectMembers(fragmentSubcategoryTab);
  }

  @Override
  public void inject(GeneralSliderPagerAdapter.SimpleFragment simpleFragment) {
    generalSliderSimpleFragmentMembersInjector.injectMembers(simpleFragment);
  }

  @Override
  public void inject(LicenseAboutActivity licenseAboutActivity) {
    licenseAboutActivityMembersInjector.injectMembers(licenseAboutActivity);
  }

  /**
   * OrdersFragment is nested in OrdersActivity. Only the fragment has an overload here, not the
   * activity itself.
   */
  @Override
  public void inject(OrdersActivity.OrdersFragment ordersFragment) {
    ordersFragmentMembersInjector.injectMembers(ordersFragment);
  }

  /**
   * The two nested ProductActivity fragments each have their own overload and injector, separate
   * from ProductActivity's own injector.
   */
  @Override
  public void inject(ProductActivity.ProductReviewsFragment productReviewsFragment) {
    productReviewsFragmentMembersInjector.injectMembers(productReviewsFragment);
  }

  @Override
  public void inject(
      ProductActivity.ProductCharacteristicFragment productCharacteristicFragment) {
    productCharacteristicFragmentMembersInjector.injectMembers(productCharacteristicFragment);
  }

  @Override
  public void inject(ProductDescriptionFragment productDescriptionFragment) {
    productDescriptionFragmentMembersInjector.injectMembers(productDescriptionFragment);
  }

  @Override
  public void inject(ProductLikedActivity productLikedActivity) {
    productLikedActivityMembersInjector.injectMembers(productLikedActivity);
  }

  @Override
  public void inject(ProductPicturePagerAdapter.SimpleFragment simpleFragment) {
    productPictureSimpleFragmentMembersInjector.injectMembers(simpleFragment);
  }

  @Override
  public void inject(ProfileSettingActivity profileSettingActivity) {
    profileSettingActivityMembersInjector.injectMembers(profileSettingActivity);
  }

  @Override
  public void inject(RegistrationInProfileActivity registrationInProfileActivity) {
    registrationInProfileActivityMembersInjector.injectMembers(registrationInProfileActivity);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    searchActivityMembersInjector.injectMembers(searchActivity);
  }

  @Override
  public void inject(ShareActivity shareActivity) {
    shareActivityMembersInjector.injectMembers(shareActivity);
  }

  @Override
  public void inject(SubcategoryActivity subcategoryActivity) {
    subcategoryActivityMembersInjector.injectMembers(subcategoryActivity);
  }

  @Override
  public void inject(TabsPagerAdapter tabsPagerAdapter) {
    tabsPagerAdapterMembersInjector.injectMembers(tabsPagerAdapter);
  }

  @Override
  public void inject(SplashScreenActivity splashScreenActivity) {
    // The last overload. SplashScreenActivity receives the API object from the same cache every
    // other API-consuming target shares.
    splashScreenActivityMembersInjector.injectMembers(splashScreenActivity);
  }

  /**
   * Collects the one required module before a component can exist. It is not thread-safe and is
   * meant to be filled and built from a single thread.
   */
  public static final class Builder {
    /**
     * Stays null until dataModule(...) is called. build() refuses to proceed while it is null.
     */
    private DataModule dataModule;

    /**
     * Private so that callers go through DaggerDataComponent.builder().
     */
    private Builder() {}

    /**
     * Each call creates a new component with fresh caches. Calling build() twice on one Builder
     * gives two components that share the module object but keep separate cached instances.
     */
    public DataComponent build() {
      // Fails fast with IllegalStateException when the module was never set, before initialize()
      // would pass a null module to the factories.
      if (dataModule == null) {
        throw new IllegalStateException("dataModule must be set");
      }
      // The return type is the DataComponent interface, so callers see only the inject overloads
      // and not this class.
      return new DaggerDataComponent(this);
    }

    /**
     * Setting the module again replaces the earlier one. Only the last value given before build()
     * is used.
     */
    public Builder dataModule(DataModule dataModule) {
      // A null module is rejected immediately with NullPointerException, so the null check in
      // build() only fires when this setter was never called.
      if (dataModule == null) {
        throw new NullPointerException("dataModule");
      }
      this.dataModule = dataModule;
      // Returns the same Builder so calls can be chained, for example
      // builder().dataModule(m).build().
      return this;
    }
  }
}
