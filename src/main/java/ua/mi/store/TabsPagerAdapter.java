/*
 * Backs a tabbed pager with two parallel lists, one of fragments and one of titles, which
 * addFragment appends to together so that index i in both describes the same page. The constructor
 * injects the Context and app_setting preferences through the shared data component, and only then
 * builds a DBHelper from that Context. getTabView inflates a custom tab whose icon depends on its
 * position, and for the fourth tab it shows a basket count badge read from the database.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.dagger.DaggerProjectApp;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept in step with mFragmentTitleList, because getItem and getPageTitle index both lists by
     * the same position; an out-of-range position throws IndexOutOfBoundsException from ArrayList.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    @Inject @Named("app_setting")
    SharedPreferences app_setting;

    @Inject
    Context context;

    DBHelper dbHelper;

    public TabsPagerAdapter(FragmentManager manager) {
        super(manager);
        // Injection must come before the DBHelper line, because context stays null until the
        // component fills it.
        DaggerProjectApp.dataComponent().inject(this);

        dbHelper = new DBHelper(context);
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

    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tab);

        tv.setText(mFragmentTitleList.get(position));
        tv.setTextColor(ContextCompat.getColorStateList(context, R.color.tab_selector));
        ImageView img = (ImageView) v.findViewById(R.id.imageView3);

        LinearLayout basketNum = ((LinearLayout) v.findViewById(R.id.layoutBasketNum));
        TextView basketNumText = (TextView) v.findViewById(R.id.basketState);

        // Positions outside 0 to 4 keep the inflated layout's default icon.
        switch (position) {
            case 0:
                img.setImageResource(R.drawable.tab1_image_selector);
                break;
            case 1:
                img.setImageResource(R.drawable.tab2_image_selector);
                break;
            case 2:
                img.setImageResource(R.drawable.tab3_image_selector);
                break;
            case 3:
                img.setImageResource(R.drawable.tab4_image_selector);
                    // Badge rule: with 12 products the text is "9+", with 4 it is "4", and with 0
                    // the badge is hidden. When authorization_state is stored as "false" and the
                    // count is positive, visibility is left untouched; a missing key reads as "",
                    // so the badge shows.
                    if (dbHelper.checkingCountProduct() > 0) {
                        if (!app_setting.getString("authorization_state", "").equals("false")) {
                            basketNum.setVisibility(View.VISIBLE);
                            if (dbHelper.checkingCountProduct() > 9) {
                                basketNumText.setText("9+");
                            } else {
                                basketNumText.setText(String.valueOf(dbHelper.checkingCountProduct()));
                            }
                        }
                    } else
                        basketNum.setVisibility(View.INVISIBLE);
                break;
            case 4:
                img.setImageResource(R.drawable.tab5_image_selector);
                break;
        }

        return v;
    }

    /**
     * Lets callers tell the pager that the fragment list has changed.
     */
    public void refreshEvents() {
        this.notifyDataSetChanged();
    }
}
