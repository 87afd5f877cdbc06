/*
 * Injects myAppApi into a FragmentSubcategoryTab. The supertype injector runs first, then one
 * value is taken from the provider and stored in the field. The fragment calls this through the
 * data component in its onCreate.
 */
package ua.mi.store;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentSubcategoryTab_MembersInjector implements MembersInjector<FragmentSubcategoryTab> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<MyAppApi> myAppApiProvider;

    public FragmentSubcategoryTab_MembersInjector(
            MembersInjector<Fragment> supertypeInjector,
            Provider<MyAppApi> myAppApiProvider) {
        // These asserts check for null only when assertions are enabled. Otherwise a null provider
        // fails later, at get().
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert myAppApiProvider != null;
        this.myAppApiProvider = myAppApiProvider;
    }

    @Override
    public void injectMembers(FragmentSubcategoryTab instance) {
        // Injection into null fails at once with a message, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.myAppApi = myAppApiProvider.get();
    }

    /**
     * Builds an injector the same way the public constructor does, taking the same two arguments.
     */
    public static MembersInjector<FragmentSubcategoryTab> create(
            MembersInjector<Fragment> supertypeInjector,
            Provider<MyAppApi> myAppApiProvider) {
        return new FragmentSubcategoryTab_MembersInjector(
                supertypeInjector, myAppApiProvider);
    }
}
