package ua.mi.store;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pager of one category's subcategories. Keeps two parallel lists, fragments and titles;
 * addFragment is the only writer, so index i in one always matches index i in the other.
 */
public class ContentAdapterForSubcategoryTab extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    // The fragment instance the pager actually shows at each position. After a restore it is the
    // one the FragmentManager kept, not the entry of mFragmentList.
    private final SparseArray<Fragment> shownFragments = new SparseArray<>();

    private Context context;

    public ContentAdapterForSubcategoryTab(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        shownFragments.put(position, fragment);
        return fragment;
    }

    /**
     * Returns the live fragment of tab position, or null for a position outside the tabs (e.g. -1
     * when no tab is selected).
     */
    public Fragment getFragment(int position) {
        if (position < 0 || position >= mFragmentList.size()) {
            return null;
        }
        Fragment shown = shownFragments.get(position);
        return shown != null ? shown : mFragmentList.get(position);
    }

    public View getTabView(int position) {
        // Inflated with a null parent; the caller attaches the view as a tab.
        View v = LayoutInflater.from(context).inflate(R.layout.item_subcategory_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.subcategoryTabTitle);
        tv.setText(mFragmentTitleList.get(position));
        return v;
    }
}
