/*
 * Shows the products of one category as swipeable tabs, one per subcategory, with a sort popup, a
 * filters popup and a grid/list switch that act on the selected tab. onCreate reads the category
 * and start tab from the intent and asks the API for the subcategory list, and setupViewPager then
 * builds the tabs. Each tab selection resets the shared FiltersObject and requestFilters fills it
 * from the API. The popups read and change that object, and their choices reach the tab through
 * its update method. The "subcategory_run_state" preference is set true on create and false on
 * destroy, except when refreshContent restarts the screen.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.Category;
import ua.mi.store.models.Filter;
import ua.mi.store.models.FiltersGroup;
import ua.mi.store.models.FiltersObject;
import ua.mi.store.models.FiltersSomeSubcategory;
import ua.mi.store.models.SubcategoryInCategory;
import ua.mi.store.other.CheckNetworkState;

public class SubcategoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Injected preferences that hold the "subcategory_run_state" flag. They are also handed to the
     * network check helper in onCreate and onResume.
     */
    @Inject @Named("app_setting")
    SharedPreferences app_setting;

    TextView namePage, textSort, textFilters;
    EditText editFilterName, tvMin, tvMax;
    CrystalRangeSeekbar rangeSeekbar;
    RecyclerView filtersList;
    LayoutInflater mInflater;
    ContentAdapterForCategoryFiltersGroup itemListDataAdapter;
    RelativeLayout containerPopupFilters,
            filtersLayout, networkSt, errorContentLayout;
    LinearLayout mainLayout;
    ViewPager pagerSubcategory;
    TabLayout tabSubcategory;
    private Toolbar mToolbar;
    /**
     * Stays null until the subcategories response builds the tabs, so the sort, filter and
     * grid/list handlers check it before touching a tab.
     */
    ContentAdapterForSubcategoryTab adapter;
    @Inject
    MyAppApi myAppApi;
    Category allSubcategories;
    /**
     * categoryId comes from the "numId" extra and is sent with every API call here. subcategoryId
     * stays null unless a "subId" extra was given.
     */
    String categoryId, subcategoryId = null;
    Fragment selectedFragment;
    /**
     * Index of the tab to open. It starts from the "position" extra and is replaced by the index
     * of the subcategory whose id equals subcategoryId once the list arrives.
     */
    int position;
    /**
     * Index of the tab whose first selection should load filters, or -1 once that has happened.
     * After that, every tab selection loads filters.
     */
    int currentPosition;
    ImageView structListBut;


    ConnectivityManager cm;

    /**
     * Filter state of the selected tab: name text, price bounds, chosen prices and filter groups.
     * It is null until a tab is first selected, and it is replaced by a fresh object on each
     * selection.
     */
    FiltersObject filtersSomeFragment = null;
    private PopupWindow mDropdownSort = null;
    private PopupWindow mDropdownFilters = null;
    /**
     * Either "grid" or "list". It mirrors the selected tab's layout and decides which way
     * changeViewStruct switches.
     */
    String stateOrientation = "grid";
    /**
     * Ids of the filters applied last. The filters popup's dismiss listener uses them to restore
     * the check marks.
     */
    List<String> idFilters;
    /**
     * The same applied ids joined by commas, for example "4,9", as passed to the tab's update. It
     * is "" when none are chosen.
     */
    String idsFiltres = "";
    /** Set by refreshContent, whose new instance has already set subcategory_run_state. */
    boolean restarting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcategory_activity);

        // Must run before the next lines, which write through the injected preferences.
        DaggerProjectApp.dataComponent().inject(this);


        idFilters = new ArrayList<>();

        // This flag stays true while the screen exists and is set back to false in onDestroy
        // (not when refreshContent restarts the screen).
        app_setting.edit().putBoolean("subcategory_run_state", true).commit();
        categoryId = getIntent().getStringExtra("numId");
        // The "position" extra must be an integer string. A missing or non-numeric extra makes
        // parseInt throw a NumberFormatException here.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        currentPosition = position;
        // With no "subId" the screen opens on the tab given by "position". With one, that tab is
        // looked up by id once the list arrives.
        if (getIntent().getStringExtra("subId") != null) {
            subcategoryId = getIntent().getStringExtra("subId");
        }

        networkSt = (RelativeLayout) this.findViewById(R.id.networkStateLayout);
        mainLayout = (LinearLayout) this.findViewById(R.id.subcategoryMainLayout);
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checked again in onResume so that the network state layout follows connectivity changes
        // while the screen is away.
        new CheckNetworkState().checkNetworkWithLinearLayout(app_setting, getApplicationContext(), cm, networkSt, mainLayout);

        errorContentLayout = (RelativeLayout) this.findViewById(R.id.errorContentLayout);
        pagerSubcategory = (ViewPager) findViewById(R.id.pagerSubcategory);
        tabSubcategory = (TabLayout) findViewById(R.id.tabSubcategory);
        // Binds the tabs to the pager, so tabs appear once setupViewPager gives the pager its
        // adapter.
        tabSubcategory.setupWithViewPager(pagerSubcategory);

        tabSubcategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab brings its own layout mode, sort key and applied filter ids back
                // to the shared controls. Only the price and name state is rebuilt from defaults.
                selectedFragment = adapter.getFragment(tab.getPosition());
                if (selectedFragment != null) {
                    stateOrientation = ((FragmentSubcategoryTab) selectedFragment).getViewStruct();
                    if (stateOrientation.equals("grid")) {
                        structListBut.setBackgroundResource(R.drawable.category_style_grid);
                    } else structListBut.setBackgroundResource(R.drawable.category_style_list);
                    changeSortOnPanel(((FragmentSubcategoryTab)selectedFragment).getSortData());
                    idsFiltres = ((FragmentSubcategoryTab)selectedFragment).getFiltersData();
                    idFilters.clear();
                    // Defaults used until the filters response arrives: empty name, prices 0 to
                    // 50000. The filter groups stay null until then.
                    filtersSomeFragment = new FiltersObject();
                    filtersSomeFragment.setNameLike("");
                    filtersSomeFragment.setPriceFromMin("0");
                    filtersSomeFragment.setPriceFrom("0");
                    filtersSomeFragment.setPriceToMax("50000");
                    filtersSomeFragment.setPriceTo("50000");
                    // Skips loading filters for tabs selected on the way to the start tab.
                    // Example: with currentPosition 2, a selection of tab 0 only resets the
                    // object. Selecting tab 2 requests filters and sets -1, after which each later
                    // selection requests them.
                    if (currentPosition >= 0) {
                        if (currentPosition == tabSubcategory.getSelectedTabPosition()) {
                            requestFilters();
                            currentPosition = -1;
                        }
                    } else requestFilters();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mToolbar = (Toolbar) findViewById(R.id.toolbar_category);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        namePage = (TextView) findViewById(R.id.namePage);

        // Loads the category with its subcategory list in the app's request language. The tabs are
        // built only when the body is non-null, and a null body or a failed call shows the error
        // layout instead.
        myAppApi.getSubcateories(categoryId, getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                if (response.body() != null) {
                    allSubcategories = response.body();
                    // Finds the tab index of the requested subcategory. If no id matches, the
                    // index from the "position" extra is kept.
                    for (int i = 0; i < allSubcategories.getSubcategories().size(); i++) {
                        if (subcategoryId != null && subcategoryId.equals(allSubcategories.getSubcategories().get(i).getSubcategoryId())) {
                            position = i;
                            currentPosition = position;
                        }
                    }
                    namePage.setText(allSubcategories.getNameCategory());
                    // Runs after position is resolved, because setupViewPager opens the pager at
                    // that index.
                    SubcategoryActivity.this.setupViewPager(pagerSubcategory, allSubcategories);
                } else {
                    // A response without a body is treated like a failed call.
                    errorContentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                errorContentLayout.setVisibility(View.VISIBLE);
            }
        });

        filtersLayout = (RelativeLayout) this.findViewById(R.id.filtersLayout);

        textSort = (TextView) this.findViewById(R.id.textSort);
        textSort.setOnClickListener(this);
        textFilters = (TextView) this.findViewById(R.id.textFilters);
        textFilters.setOnClickListener(this);

        structListBut = (ImageView) this.findViewById(R.id.structListBut);
    }

    /**
     * Needs selectedFragment and filtersSomeFragment set, which the tab selection listener does
     * just before calling it. The result lands in the captured object asynchronously, so a popup
     * opened earlier shows the defaults.
     */
    public void requestFilters() {
        // The answer goes to the filter object of the tab it was asked for, not to that of a tab
        // selected since.
        final FiltersObject filtersRequested = filtersSomeFragment;
        myAppApi.getSubcategoryFilters(categoryId, ((FragmentSubcategoryTab) selectedFragment).getSubcategoryId(), getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<FiltersSomeSubcategory>() {
            @Override
            public void onResponse(Call<FiltersSomeSubcategory> call, Response<FiltersSomeSubcategory> response) {
                if (response.body() != null) {
                    // Only the upper bound comes from the response: priceTo and priceToMax both
                    // become the maximum price. The lower bound and priceFromMin stay "0".
                    filtersRequested.setPriceTo(response.body().getPriceMax());
                    filtersRequested.setPriceToMax(response.body().getPriceMax());
                    filtersRequested.setFilters(response.body().getFiltersGroups());
                }

                else {
                    // An empty list instead of null lets the filters popup build its list adapter
                    // even when no groups came back.
                    filtersRequested.setFilters(new ArrayList<FiltersGroup>());
                }
            }

            @Override
            public void onFailure(Call<FiltersSomeSubcategory> call, Throwable t) {
                filtersRequested.setFilters(new ArrayList<FiltersGroup>());
            }
        });

    }

    //Заполнение вкладок
    private void setupViewPager(ViewPager viewPager, Category subcategories) {
        // Tab order follows the response list, so the index found for subId in onCreate is also
        // the tab index.
        adapter = new ContentAdapterForSubcategoryTab(getSupportFragmentManager(), SubcategoryActivity.this.getApplicationContext());
        for (int i = 0; i < subcategories.getSubcategories().size(); ++i) {
            // Each fragment gets the category id and its subcategory id, and the subcategory name
            // becomes the tab title.
            adapter.addFragment(new FragmentSubcategoryTab(categoryId, subcategories.getSubcategories().get(i).getSubcategoryId()), subcategories.getSubcategories().get(i).getSubcategoryName());
        }

        viewPager.setAdapter(adapter);

        // Runs after setAdapter, because the TabLayout only has one tab per page once the pager
        // has its adapter.
        for (int i = 0; i < tabSubcategory.getTabCount(); i++) {
            TabLayout.Tab tab = tabSubcategory.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }

        // Keeps two pages on each side of the current one alive, so their fragments and state
        // survive swiping.
        viewPager.setOffscreenPageLimit(2);
        // Selecting the start page fires the tab selection listener, which then loads that tab's
        // filters.
        viewPager.setCurrentItem(position);
    }

    //нажатие на кнопку
    @Override
    public void onClick(View view) {
        // Handles clicks for the whole screen, including the options of the sort popup, which
        // register this activity as their listener.
        switch (view.getId()) {
            case R.id.buttonInEmptyContent:
                finish();
                break;

            case R.id.noNetworkContainer:
                refreshContent();
                break;
            case R.id.textRefreshInternet:
                refreshContent();
                break;
            // Each sort option applies its key to the selected tab, closes the sort popup and
            // shows the matching label on the panel.
            case R.id.textSortAll:
                changeSort("all");
                mDropdownSort.dismiss();
                textSort.setText(getResources().getString(R.string.sort_all));
                break;
            case R.id.textSortPriceToTop:
                changeSort("price_to_top");
                mDropdownSort.dismiss();
                textSort.setText(getResources().getString(R.string.sort_price_to));
                break;
            case R.id.textSortPriceToLow:
                changeSort("price_to_low");
                mDropdownSort.dismiss();
                textSort.setText(getResources().getString(R.string.sort_price_of));
                break;
            case R.id.textSortNew:
                changeSort("new");
                mDropdownSort.dismiss();
                textSort.setText(getResources().getString(R.string.sort_new));
                break;
            case R.id.textSortAction:
                changeSort("action");
                mDropdownSort.dismiss();
                textSort.setText(getResources().getString(R.string.sort_action));
                break;
            case R.id.textSort:
                // Same guard as for the filters: a sort choice updates the selected tab.
                if (adapter != null && tabSubcategory.getTabCount() != 0) {
                    initiatePopupSort();
                }
                break;
            case R.id.textFilters:
                if (adapter != null && tabSubcategory.getTabCount() != 0) {
                    initiatePopupFilters();
                }
                break;
            case R.id.structListBut:
                changeViewStruct();
                break;
            case R.id.layoutImageBack:
                finish();
        }

    }

    //Применение сортировки к текущей вкладке
    public void changeSort(String filterSort) {
        // Applies the sort together with the current name, price range and filter ids, so changing
        // the sort keeps the filters. This needs the filter object of a selected tab to exist.
        Fragment fragm = adapter.getFragment(tabSubcategory.getSelectedTabPosition());
        ((FragmentSubcategoryTab) fragm).update(((FragmentSubcategoryTab) fragm).getSubcategoryId(),
                filterSort, filtersSomeFragment.getNameLike(),
                filtersSomeFragment.getPriceFrom(), filtersSomeFragment.getPriceTo(), idsFiltres);
    }

    public void changeSortOnPanel(String filterSort) {
        // Maps a tab's stored sort key to its label. Any other key, such as "", leaves the label
        // unchanged.
        switch (filterSort) {
            case "all":
                textSort.setText(getResources().getString(R.string.sort_all));
                break;
            case "price_to_top":
                textSort.setText(getResources().getString(R.string.sort_price_to));
                break;
            case "price_to_low":
                textSort.setText(getResources().getString(R.string.sort_price_of));
                break;
            case "new":
                textSort.setText(getResources().getString(R.string.sort_new));
                break;
            case "action":
                textSort.setText(getResources().getString(R.string.sort_action));
                break;
        }
    }


    //Перезапуск экрана при появлении соединения
    public void refreshContent() {
        // Does nothing while offline. Otherwise the screen is reopened with the same category, the
        // resolved tab index and the subcategory id.
        if (new CheckNetworkState().isOnline(cm)) {
            Intent intent = new Intent(getApplicationContext(), SubcategoryActivity.class);
            intent.putExtra("numId", categoryId);
            // Sends the index resolved from subId, so the new screen opens on the same tab even if
            // it has no subId.
            intent.putExtra("position", String.valueOf(position));
            intent.putExtra("subId", subcategoryId);
            // The new screen is created before this one is destroyed; onDestroy then keeps its flag.
            restarting = true;
            // restarting is set before finish, so that this instance's onDestroy leaves the run
            // flag to the new screen.
            finish();
            startActivity(intent);
        }
    }

    public void changeViewStruct() {
        // Toggles between grid and list for the selected tab only. The button image and
        // stateOrientation change only if a fragment exists at the selected position.
        if (stateOrientation.equals("grid")) {
            Fragment fragment = null;
            if (this.adapter != null && tabSubcategory.getTabCount() != 0) {
                fragment = this.adapter.getFragment(tabSubcategory.getSelectedTabPosition());
            }
            if (fragment != null) {
                structListBut.setBackgroundResource(R.drawable.category_style_list);
                stateOrientation = "list";
                ((FragmentSubcategoryTab) fragment).changeViewStruct(R.layout.item_product_list, "list");
            }
        } else {
            Fragment fragment = null;
            if (this.adapter != null && tabSubcategory.getTabCount() != 0) {
                fragment = this.adapter.getFragment(tabSubcategory.getSelectedTabPosition());
            }
            if (fragment != null) {
                structListBut.setBackgroundResource(R.drawable.category_style_grid);
                stateOrientation = "grid";
                ((FragmentSubcategoryTab) fragment).changeViewStruct(R.layout.item_product, "grid");
            }

        }
    }

    @Override
    public void onResume() {
        // Updates the network state view each time the screen returns to the foreground.
        new CheckNetworkState().checkNetworkWithLinearLayout(app_setting, getApplicationContext(), cm, networkSt, mainLayout);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped for a restart, since the new screen has already set the flag true.
        if (!restarting) app_setting.edit().putBoolean("subcategory_run_state", false).commit();
    }

    private PopupWindow initiatePopupSort() {
        try {
            // Builds a new full-screen focusable sort popup on every open. The previous popup
            // object is replaced, and each option dismisses it through onClick.
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.popup_subcategory_sort,
                    null);

            mDropdownSort = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, true);

            mDropdownSort.setOutsideTouchable(true);
            // The popup needs a background drawable set, so that touches outside it close it.
            mDropdownSort.setBackgroundDrawable(new ColorDrawable());

            // Opens the popup just below the filters panel, using the version-dependent placement
            // in showDropdownWindow.
            showDropdownWindow(getApplicationContext(), mDropdownSort, filtersLayout, 0, 0);

            mDropdownSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

            // Every option routes to this activity's onClick, which calls changeSort, closes the
            // popup and sets the label.
            TextView textSortAll = (TextView) layout.findViewById(R.id.textSortAll);
            textSortAll.setOnClickListener(this);

            TextView textSortPriceToTop = (TextView) layout.findViewById(R.id.textSortPriceToTop);
            textSortPriceToTop.setOnClickListener(this);

            TextView textSortPriceToLow = (TextView) layout.findViewById(R.id.textSortPriceToLow);
            textSortPriceToLow.setOnClickListener(this);

            TextView textSortNew = (TextView) layout.findViewById(R.id.textSortNew);
            textSortNew.setOnClickListener(this);

            TextView textSortAction = (TextView) layout.findViewById(R.id.textSortAction);
            textSortAction.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions from building the popup are only printed. The returned window may then be the
        // one from an earlier open, or null.
        return mDropdownSort;
    }

    //Конфигурация окна фильтров
    private PopupWindow initiatePopupFilters() {
        try {
            mInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(R.layout.popup_subcategory_filters,
                    null);

            // Built anew on each open from the current filtersSomeFragment, so it shows the state
            // last applied for the selected tab.
            mDropdownFilters = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, true);

            mDropdownFilters.setOutsideTouchable(true);
            mDropdownFilters.setBackgroundDrawable(new ColorDrawable());

            showDropdownWindow(getApplicationContext(), mDropdownFilters, filtersLayout, 0, 0);

            mDropdownFilters.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On any close, resets every check mark to match idFilters, so choices made
                    // without Apply are dropped. Example: with "7" applied, the user ticks "9" and
                    // taps outside, and after closing only "7" stays checked.
                    if (filtersSomeFragment.getFilters() != null) {
                        for (int i = 0; i < filtersSomeFragment.getFilters().size(); ++i) {
                            for (int j = 0; j < filtersSomeFragment.getFilters().get(i).getFilters().size(); ++j) {
                                if (filtersSomeFragment.getFilters().get(i).getFilters().get(j) != null) {
                                    filtersSomeFragment.getFilters().get(i).getFilters().get(j).setChoise(false);
                                    for (int z = 0; z < idFilters.size(); ++z) {
                                        if (idFilters.get(z) != null &&
                                                filtersSomeFragment.getFilters().get(i).getFilters().get(j).getFilterId().equals(idFilters.get(z)))
                                            filtersSomeFragment.getFilters().get(i).getFilters().get(j).setChoise(true);
                                    }
                                }

                            }
                        }
                    }

                }
            });

            editFilterName = (EditText) layout.findViewById(R.id.editFilterName);

            // Prefills the name filter that was last applied.
            editFilterName.setText(filtersSomeFragment.getNameLike());

            rangeSeekbar = (CrystalRangeSeekbar) layout.findViewById(R.id.rangeSeekbar);

            // Both bounds must be integer strings. Before the filters response arrives they are
            // the defaults 0 and 50000. A price applied empty starts the seekbar at that bound.
            final int min = Integer.parseInt(filtersSomeFragment.getPriceFromMin());
            final int max = Integer.parseInt(filtersSomeFragment.getPriceToMax());


            // The seekbar range runs from priceFromMin to priceToMax, i.e. from 0 to the
            // response's max price, or to 50000 before the response.
            rangeSeekbar.setMinValue(min);
            rangeSeekbar.setMaxValue(max);

            // Thumbs start at the applied prices. An empty priceFrom or priceTo, as left by Clear,
            // starts that thumb at the range bound.
            rangeSeekbar.setMinStartValue(filtersSomeFragment.getPriceFrom().length() > 0 ? Integer.parseInt(filtersSomeFragment.getPriceFrom()) : min).
                    setMaxStartValue(filtersSomeFragment.getPriceTo().length() > 0 ? Integer.parseInt(filtersSomeFragment.getPriceTo()) : max).apply();

            containerPopupFilters = (RelativeLayout) layout.findViewById(R.id.container);
            // Moves focus off the price fields when the seekbar is touched. Returning false lets
            // the seekbar still handle the drag.
            rangeSeekbar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    containerPopupFilters.requestFocus();
                    return false;
                }
            });

            tvMin = (EditText) layout.findViewById(R.id.textMin1);
            tvMax = (EditText) layout.findViewById(R.id.textMax1);


            rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    // Writes a thumb value to a field only when the text differs. Setting equal
                    // text again would fire the watchers below, which re-apply the seekbar.
                    if (!String.valueOf(minValue).equals(tvMin.getText().toString()))
                        tvMin.setText(String.valueOf(minValue));
                    if (!String.valueOf(maxValue).equals(tvMax.getText().toString()))
                        tvMax.setText(String.valueOf(maxValue));

                }
            });

            tvMin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String filtered_str = s.toString();
                    // Moves the thumbs only for a typed min that is non-empty, below 10 digits so
                    // parseInt cannot overflow, at least the range min and strictly below the max
                    // field. Example: with min 0 and max field "50000", "1200" moves the left
                    // thumb, and "60000" is ignored. The watcher runs on each keystroke.
                    if (filtered_str != null &&
                            filtered_str.length() > 0 && tvMax.getText().toString().length() > 0 && filtered_str.length() < 10 &&
                            Integer.parseInt(filtered_str) >= min && Integer.parseInt(filtered_str) < Integer.parseInt(tvMax.getText().toString())) {
                        rangeSeekbar.setMinStartValue(Integer.parseInt(filtered_str)).
                                setMaxStartValue(Integer.parseInt(tvMax.getText().toString())).apply();
                    }

                }
            });

            tvMax.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String filtered_str = s.toString();
                    // Moves the thumbs only for a typed max that is non-empty, below 10 digits, at
                    // most the range max and not below the min field. Unlike the min side, a value
                    // equal to the other field is accepted.
                    if (filtered_str != null &&
                            filtered_str.length() > 0 && tvMin.getText().toString().length() > 0 && filtered_str.length() < 10 &&
                            Integer.parseInt(filtered_str) <= max &&
                            Integer.parseInt(filtered_str) >= Integer.parseInt(tvMin.getText().toString())) {
                        rangeSeekbar.setMinStartValue(Integer.parseInt(tvMin.getText().toString())).
                                setMaxStartValue(Integer.parseInt(filtered_str)).apply();
                    }

                }
            });


            TextView buttonEnterFilters = (TextView) layout.findViewById(R.id.buttonEnterFilters);
            buttonEnterFilters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Name and min price are stored exactly as typed, and an empty min means no
                    // lower bound.
                    filtersSomeFragment.setNameLike(editFilterName.getText().toString());
                    filtersSomeFragment.setPriceFrom(tvMin.getText().toString());
                    // The typed max is checked: below the typed min (with that min within range) it
                    // becomes priceToMax, above priceToMax it is clamped to it, otherwise it is
                    // taken as typed. An empty field is sent as typed, i.e. no bound on that side.
                    String typedTo = tvMax.getText().toString();
                    // Example with priceToMax "50000": a min of "3000" and a typed max of "2000"
                    // gives "50000", a typed "70000" gives "50000", and a typed "20000" stays
                    // "20000".
                    if (typedTo.length() > 0 && filtersSomeFragment.getPriceFrom().length() > 0 && Integer.parseInt(typedTo) < Integer.parseInt(filtersSomeFragment.getPriceFrom()) &&
                            Integer.parseInt(filtersSomeFragment.getPriceFrom()) <= Integer.parseInt(filtersSomeFragment.getPriceToMax())) {
                        filtersSomeFragment.setPriceTo(filtersSomeFragment.getPriceToMax());
                    } else if (typedTo.length() > 0 && Integer.parseInt(typedTo) > Integer.parseInt(filtersSomeFragment.getPriceToMax())) {
                        filtersSomeFragment.setPriceTo(filtersSomeFragment.getPriceToMax());
                    } else {
                        filtersSomeFragment.setPriceTo(tvMax.getText().toString());
                    }

                    // Rebuilds the applied ids from the check marks in group order. For example,
                    // checked ids "4" and "9" give idFilters [4, 9] and idsFiltres "4,9".
                    idsFiltres = "";
                    idFilters.clear();
                    if (filtersSomeFragment.getFilters() != null) {
                        for (int i = 0; i < filtersSomeFragment.getFilters().size(); ++i) {
                            for (int k = 0; k < filtersSomeFragment.getFilters().get(i).getFilters().size(); ++k) {
                                if (filtersSomeFragment.getFilters().get(i).getFilters().get(k).getChoise()) {
                                    idFilters.add(filtersSomeFragment.getFilters().get(i).getFilters().get(k).getFilterId());
                                    if (idsFiltres.length() == 0) idsFiltres += filtersSomeFragment.getFilters().get(i).getFilters().get(k).getFilterId();
                                    else idsFiltres += "," + filtersSomeFragment.getFilters().get(i).getFilters().get(k).getFilterId();
                                }
                            }
                        }
                    }

                    // Runs after idFilters is rebuilt, so the dismiss listener keeps the new
                    // choices instead of restoring the old ones.
                    mDropdownFilters.dismiss();

                    // Reloads the selected tab with the new name, prices and ids. The sort
                    // argument is passed as "".
                    Fragment fragm = adapter.getFragment(tabSubcategory.getSelectedTabPosition());
                    ((FragmentSubcategoryTab) fragm).update(((FragmentSubcategoryTab) fragm).getSubcategoryId(),
                            "", filtersSomeFragment.getNameLike(),
                            filtersSomeFragment.getPriceFrom(), filtersSomeFragment.getPriceTo(), idsFiltres);

                }
            });
            TextView buttonClearFilters = (TextView) layout.findViewById(R.id.buttonClearFilters);
            buttonClearFilters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The object is reset to the full price range, so the next popup opens with
                    // both thumbs at the bounds.
                    filtersSomeFragment.setNameLike("");

                    filtersSomeFragment.setPriceFrom(filtersSomeFragment.getPriceFromMin());
                    filtersSomeFragment.setPriceTo(filtersSomeFragment.getPriceToMax());
                    if (filtersSomeFragment.getFilters() != null) {
                        for (int i = 0; i < filtersSomeFragment.getFilters().size(); ++i) {
                            for (int j = 0; j < filtersSomeFragment.getFilters().get(i).getFilters().size(); ++j) {
                                filtersSomeFragment.getFilters().get(i).getFilters().get(j).setChoise(false);
                            }
                        }
                    }
                    idFilters.clear();
                    mDropdownFilters.dismiss();
                    // The tab is reloaded with empty name, prices and ids, i.e. without price
                    // bounds, even though the object holds the range bounds.
                    idsFiltres = "";
                    ((FragmentSubcategoryTab) adapter.getFragment(tabSubcategory.getSelectedTabPosition())).update(((FragmentSubcategoryTab) adapter.getFragment(tabSubcategory.getSelectedTabPosition())).getSubcategoryId(),
                            "", "", "", "", idsFiltres);

                }
            });
            filtersList = (RecyclerView) layout.findViewById(R.id.filtersList);

            // The list adapter is built only once the filter groups are set, by the API response
            // or as an empty list.
            if (filtersSomeFragment.getFilters() != null) {
                itemListDataAdapter = new ContentAdapterForCategoryFiltersGroup(getApplicationContext(), filtersSomeFragment.getFilters());
            }

            filtersList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            // Passes each fling to the nested scrolling parent. Returning false lets the list
            // still perform its own fling.
            filtersList.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    filtersList.dispatchNestedFling(velocityX, velocityY, false);
                    return false;
                }
            });

            filtersList.setAdapter(itemListDataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return mDropdownFilters;
    }

    //Метод позиционирования окна в зависимости от версии API
    public void showDropdownWindow(Context context, PopupWindow window, View target,
                                   int xPos, int yPos) {
        // Below API 24 the popup is anchored under the target. From 24 on it is placed at an
        // absolute y under the target, and xPos is not used on that path.
        if (Build.VERSION.SDK_INT < 24) {
            window.showAsDropDown(target, xPos, yPos);
        } else {
            int[] location = new int[2];
            target.getLocationOnScreen(location);

            // Example: a target with its top at 300 on screen, height 120 and yPos 0 gives y =
            // 420.
            int y = location[1] + target.getHeight() + yPos;

            if (Build.VERSION.SDK_INT >= 25) {
                // From API 25 the full-height popup is shortened to end at the screen bottom. With
                // a screen height of 1920 and y 420, it becomes 1500 tall.
                int screenHeight = getHeight(this);
                window.setHeight(screenHeight - y);
            }

            window.showAtLocation(target, Gravity.NO_GRAVITY, 0, y);
        }
    }

    /**
     * Returns the height in pixels of the default display, as reported by Display.getSize.
     */
    public static int getHeight(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }


}
