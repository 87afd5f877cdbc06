/*
 * Declares the single Dagger component, built from DataModule, that the app's activities,
 * fragments, adapters, DBHelper and helper classes call to have their fields injected. Each inject
 * overload fills the @Inject fields of exactly its parameter type. Dagger picks the injector by
 * the declared type, so a subclass passed to a superclass overload gets only the superclass's
 * fields. Because the component is @Singleton, the module's @Singleton providers hand out one
 * shared Context, MyAppApi and pair of SharedPreferences per component instance.
 */
package ua.mi.store.dagger;

import dagger.Component;

import javax.inject.Singleton;

import ua.mi.store.AboutAppActivity;
import ua.mi.store.ConfigApiManipulator;
import ua.mi.store.ContentAdapterForBasketProducts;
import ua.mi.store.ContentAdapterForBasketProductsOrderList;
import ua.mi.store.ContentAdapterForLikedProducts;
import ua.mi.store.ContentAdapterForPopularCategories;
import ua.mi.store.ContentAdapterForProducts;
import ua.mi.store.ContentAdapterForProductsInGeneralMenu;
import ua.mi.store.ContentAdapterForProductsInOrder;
import ua.mi.store.ContentAdapterForProductsInShare;
import ua.mi.store.ContentAdapterForReviewAnsvers;
import ua.mi.store.ContentAdapterForReviews;
import ua.mi.store.ContentAdapterForShares;
import ua.mi.store.ContentAdapterForSubcategories;
import ua.mi.store.DBHelper;
import ua.mi.store.EnterInProfileActivity;
import ua.mi.store.FragmentFive;
import ua.mi.store.FragmentFourth;
import ua.mi.store.FragmentOne;
import ua.mi.store.FragmentSubcategoryTab;
import ua.mi.store.FragmentThree;
import ua.mi.store.FragmentTwo;
import ua.mi.store.GeneralSliderPagerAdapter;
import ua.mi.store.LicenseAboutActivity;
import ua.mi.store.MainActivity;
import ua.mi.store.OrdersActivity;
import ua.mi.store.ProductActivity;
import ua.mi.store.ProductDescriptionFragment;
import ua.mi.store.ProductLikedActivity;
import ua.mi.store.ProductPicturePagerAdapter;
import ua.mi.store.ProfileSettingActivity;
import ua.mi.store.RegistrationInProfileActivity;
import ua.mi.store.SearchActivity;
import ua.mi.store.ShareActivity;
import ua.mi.store.SplashScreenActivity;
import ua.mi.store.SubcategoryActivity;
import ua.mi.store.TabsPagerAdapter;
import ua.mi.store.other.CreateReviewOrAnswer;

@Singleton
@Component(modules = DataModule.class)
public interface DataComponent {
    void inject(ConfigApiManipulator object);

    void inject(ContentAdapterForReviewAnsvers object);

    void inject(ContentAdapterForLikedProducts object);

    void inject(ContentAdapterForShares object);

    void inject(ContentAdapterForPopularCategories object);

    void inject(ContentAdapterForSubcategories object);

    void inject(ContentAdapterForProducts object);

    /**
     * Nested fragment classes need their own overloads, named through their outer class, because
     * injecting the outer adapter does not reach them.
     */
    void inject(ProductPicturePagerAdapter.SimpleFragment object);

    void inject(GeneralSliderPagerAdapter.SimpleFragment object);

    void inject(ContentAdapterForProductsInGeneralMenu object);

    void inject(ContentAdapterForReviews object);

    void inject(ContentAdapterForProductsInShare object);

    void inject(ContentAdapterForBasketProductsOrderList object);

    void inject(ContentAdapterForProductsInOrder object);

    void inject(ContentAdapterForBasketProducts object);

    void inject(ProfileSettingActivity object);

    void inject(EnterInProfileActivity object);

    void inject(MainActivity object);

    void inject(OrdersActivity.OrdersFragment object);

    void inject(SubcategoryActivity object);

    void inject(LicenseAboutActivity object);

    void inject(RegistrationInProfileActivity object);

    void inject(AboutAppActivity object);

    void inject(DBHelper object);

    void inject(ProductLikedActivity object);

    void inject(SearchActivity object);

    void inject(SplashScreenActivity object);

    void inject(ShareActivity object);

    void inject(ProductActivity object);

    void inject(ProductActivity.ProductCharacteristicFragment object);

    void inject(ProductDescriptionFragment object);

    void inject(ProductActivity.ProductReviewsFragment object);

    void inject(FragmentFourth object);

    void inject(CreateReviewOrAnswer object);

    /**
     * TabsPagerAdapter calls this overload from its own constructor through
     * DaggerProjectApp.dataComponent(), so its context and app_setting fields are set before the
     * constructor continues.
     */
    void inject(TabsPagerAdapter object);

    void inject(FragmentSubcategoryTab object);

    void inject(FragmentOne object);

    void inject(FragmentTwo object);

    void inject(FragmentThree object);

    void inject(FragmentFive object);
}
