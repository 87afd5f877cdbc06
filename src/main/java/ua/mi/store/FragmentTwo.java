/*
 * Shows a catalog screen: a vertical tab column of categories next to a panel with the selected
 * category's name, banner and subcategory list. onCreateView wires the views and registers one
 * tab-selection listener, then calls loadCategories. When an answer has a non-null body,
 * loadCategories refills the shared titles list, rebuilds the tabs and selects tab 0, and that
 * selection triggers loadDataToTab for the category. Retry taps and pull-to-refresh (GetDataTask)
 * call loadCategories again. onCreateView, onResume and a successful retry each pass the
 * network-state and main layouts to CheckNetworkState. The injected fields are needed from
 * onCreateView on, which is why injection runs in onAttach.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.custom_widgets.DynamicImageView;
import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.Category;
import ua.mi.store.models.SubcategoryInCategory;
import ua.mi.store.other.CheckNetworkState;
import ua.mi.store.other.TransformImagePicasso;

public class FragmentTwo extends Fragment implements View.OnClickListener{

    private Toolbar mToolbar;
    RelativeLayout tablayoutVertContainer;
    public TextView textTab;
    ScrollView scroll;
    public DynamicImageView imageTab;
    public RecyclerView recyclerViewTab;
    /**
     * Category list behind the tabs. loadCategories refills it in place, MyTabAdapter holds this
     * same list, and the selection listener indexes it by tab position, so tab position N always
     * maps to titles.get(N).
     */
    ArrayList<Category> titles;
    public VerticalTabLayout tablayout;
    public RelativeLayout panelNameTab;
    public RelativeLayout panelMore;

    /**
     * Used for the online checks in onClick and for every CheckNetworkState call.
     */
    ConnectivityManager cm;
    RelativeLayout networkSt;
    RelativeLayout mainLayoutSecondFragment;

    /**
     * Both are set again on each loadDataToTab call. baseUrl is the prefix of the banner image
     * URL.
     */
    String baseUrl;
    Category allDataCategory;

    @Inject
    @Named("api_setting")
    SharedPreferences api_setting;

    @Inject
    @Named("app_setting")
    SharedPreferences app_setting;

    @Inject
    MyAppApi myAppApi;

    @Inject
    Context context;

    /**
     * Each refresh replaces this with a fresh task before executing it, because an AsyncTask
     * instance can run only once.
     */
    GetDataTask pull = new GetDataTask();
    PullToRefreshScrollView mPullRefreshScrollView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must happen here, before onCreateView reads app_setting and myAppApi.
        DaggerProjectApp.dataComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.second_activity, null);

        // Replaces the injected Context with the hosting activity. Picasso and the subcategory
        // adapter later use this field.
        context = getActivity();

        mToolbar = (Toolbar) v.findViewById(R.id.toolbar_two);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);

        TextView textRefrIntern = (TextView) v.findViewById(R.id.textRefreshInternet);
        textRefrIntern.setOnClickListener(this);

        RelativeLayout noNetworkContainer = (RelativeLayout) v.findViewById(R.id.noNetworkContainer);
        noNetworkContainer.setOnClickListener(this);

        networkSt = (RelativeLayout) v.findViewById(R.id.networkStateLayout);
        mainLayoutSecondFragment = (RelativeLayout) v.findViewById(R.id.mainLayoutSecondFragment);

        cm = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        new CheckNetworkState().checkNetworkWithRelativeLayout(app_setting,getContext(), cm, networkSt, mainLayoutSecondFragment);

        mPullRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pull = new GetDataTask();
                pull.execute();
            }
        });

        RelativeLayout panelSearch = (RelativeLayout) v.findViewById(R.id.panelSearch);
        panelSearch.setOnClickListener(this);

        tablayoutVertContainer = (RelativeLayout) v.findViewById(R.id.tablayoutVertContainer);
        scroll = (ScrollView) v.findViewById(R.id.scroll);
        panelNameTab = (RelativeLayout) v.findViewById(R.id.panelNameTab);
        panelMore = (RelativeLayout) v.findViewById(R.id.panelMore);
        textTab = (TextView) v.findViewById(R.id.textTabCategory);
        imageTab = (DynamicImageView) v.findViewById(R.id.imageTabCategory);

        recyclerViewTab = (RecyclerView) v.findViewById(R.id.gridTabCategory);
        recyclerViewTab.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The cast binds to density, not the product. On a density of 2.625 it gives (int) 2.625 =
        // 2, times 1 = 2 px of spacing.
        recyclerViewTab.addItemDecoration(new SpacesItemDecoration((int) getResources().getDisplayMetrics().density * 1));
        recyclerViewTab.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Offers the fling to a nested-scrolling parent as not consumed, and returns false
                // so the list still runs its own fling.
                recyclerViewTab.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });

        tablayout = (VerticalTabLayout) v.findViewById(R.id.tablayoutVert);

        titles = new ArrayList<>();

        // Registered once here: loadCategories runs again on retry and pull-to-refresh.
        tablayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, final int position) {
                // Shows the tapped category's data in the shared panel views. The position must
                // lie within titles.
                loadDataToTab(titles.get(position).getCategoryId(), textTab, imageTab, recyclerViewTab, panelNameTab);

                // Moves the outer scroll back to the top so each newly selected category is shown
                // from its header.
                scroll.fullScroll(View.FOCUS_UP);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });

        loadCategories();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // The width is in pixels. A 1080 px wide screen gives 1080 / 3.7 ≈ 291.9, which is
        // truncated to a tab column 291 px wide.
        int width = size.x;

        // the vertical tab column takes a fixed share of the screen width
        tablayout.getLayoutParams().width = (int) (width / 3.7);

        return v;
    }

    /**
     * Fetches the categories in the language named by the string resource. A non-null body
     * replaces titles and rebuilds the tabs. A failed call leaves the screen as it was. Nothing is
     * asked or shown once the fragment has left its activity.
     */
    public void loadCategories() {
        if (getActivity() == null) {
            return;
        }

        myAppApi.getCategories(getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (getActivity() == null) {
                    return;
                }
                if(response.body() != null) {
                    // Clears and refills the list rather than replacing it, because the tab
                    // listener reads this same list object.
                    titles.clear();
                    titles.addAll(response.body());
                    tablayout.setTabAdapter(new MyTabAdapter(titles));
                    if (titles.size() > 0) {
                        // The selection listener (registered once in onCreateView) loads the first
                        // tab's data.
                        tablayout.setTabSelected(0);
                    }


                    // The pull-to-refresh view is visible only when there are no categories (here)
                    // or no body (else branch). Any categories hide it.
                    if (response.body().size() == 0) {
                        mPullRefreshScrollView.setVisibility(View.VISIBLE);
                    } else {
                        mPullRefreshScrollView.setVisibility(View.GONE);
                    }


                } else {
                    mPullRefreshScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {

            }
        });
    }

    /**
     * Loads one category's name, banner and subcategories into the given views. A null body clears
     * the name, hides the banner, list and more panel and leaves the header inert. A failed call
     * leaves them unchanged, as does an answer that arrives after the fragment has left its activity.
     */
    public void loadDataToTab(final String categoryId, final TextView textTab, final ImageView imageTab, final RecyclerView recyclerViewTab, final RelativeLayout panelNameTab) {
        // The base URL is read again on every call and is combined below with a stored path and
        // the banner name.
        baseUrl = new ConfigApiManipulator().getBaseUrl();
        allDataCategory = new Category();
        myAppApi.getSubcateories(categoryId, getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    allDataCategory = response.body();
                    imageTab.setVisibility(View.VISIBLE);
                    recyclerViewTab.setVisibility(View.VISIBLE);

                    textTab.setText(allDataCategory.getNameCategory());

                    // The image is requested only for a non-empty banner name. Otherwise the
                    // banner view is hidden, while the name and list stay visible.
                    if (allDataCategory.getImageBanner() != null && allDataCategory.getImageBanner().length() > 0) {

                        // The URL is baseUrl + the "picture_category_mobile_url" setting (empty if
                        // unset) + the banner name. The memory and network policies fetch the
                        // image fresh each time and keep no copy in the memory cache.
                        Picasso.with(context).load(baseUrl + api_setting.getString("picture_category_mobile_url", "") + allDataCategory.getImageBanner())
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .transform(new TransformImagePicasso(getContext(), getActivity()))
                                .into(imageTab);

                    } else {
                        imageTab.setVisibility(View.GONE);
                    }
                    panelMore.setVisibility(View.VISIBLE);

                    // The answer must carry a non-null list, because its size() is read below to
                    // decide the header's click behaviour.
                    final ArrayList<SubcategoryInCategory> subcategories = allDataCategory.getSubcategories();

                    // doInBackground does nothing. onPostExecute runs on the main thread after it,
                    // builds the adapter there and, only while the fragment is still attached,
                    // sets it on the list through runOnUiThread.
                    new AsyncTask<Void, Long, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            final ContentAdapterForSubcategories itemListDataAdapter = new ContentAdapterForSubcategories(context, categoryId, subcategories);
                            if(getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerViewTab.setHasFixedSize(true);
                                        recyclerViewTab.setAdapter(itemListDataAdapter);
                                    }
                                });
                            }
                        }
                    }.execute();

                    // The header opens SubcategoryActivity for this category only when the
                    // category has subcategories. Otherwise an empty listener replaces any
                    // listener left by a previously selected tab.
                    if (subcategories.size() > 0) {
                        panelNameTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent subcategoryIntent = new Intent(getContext(), SubcategoryActivity.class);
                                subcategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                subcategoryIntent.putExtra("numId", categoryId);
                                // The position is passed as the string "0", not as an int extra.
                                subcategoryIntent.putExtra("position", "0");
                                startActivity(subcategoryIntent);
                            }
                        });
                    } else {
                        panelNameTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                } else {
                    textTab.setText("");
                    imageTab.setVisibility(View.GONE);
                    recyclerViewTab.setVisibility(View.GONE);
                    panelMore.setVisibility(View.GONE);
                    panelNameTab.setOnClickListener(null);
                }
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {

            }
        });
    }

    /**
     * Supplies one title-only tab per category, with no badge and no icon. Its count follows
     * whatever list it was given; in this class that list is titles.
     */
    class MyTabAdapter implements TabAdapter {

        List<Category> titles;

        MyTabAdapter(List<Category> titles){
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public ITabView.TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public ITabView.TabIcon getIcon(int position) {
            return null;
        }

        @Override
        public ITabView.TabTitle getTitle(int position) {
            // Each title uses the category name, two colours and a text size of 11.
            return new ITabView.TabTitle.Builder()
                    .setContent(titles.get(position).getNameCategory())
                    .setTextColor(Color.parseColor("#815e44"), Color.BLACK)
                    .setTextSize(11)
                    .build();
        }

        @Override
        public int getBackground(int position) {
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the retry text and the search panel act. Clicks on the no-network container reach
        // this method but match no case.
        switch (view.getId()){
            case (R.id.textRefreshInternet): {
                // When offline, the retry tap does nothing. When online, it reloads the categories
                // and reruns the network-state check.
                if (new CheckNetworkState().isOnline(cm)) {
                    loadCategories();
                    new CheckNetworkState().checkNetworkWithRelativeLayout(app_setting,getContext(), cm, networkSt, mainLayoutSecondFragment);
                }
            }
                break;
            case R.id.panelSearch:

                // The search screen opens only when online. Offline, the tap is ignored.
                if (new CheckNetworkState().isOnline(cm)) {

                    final Intent searchIntent = new Intent(context, SearchActivity.class);
                    startActivity(searchIntent);
                }

                break;
        }
    }

    /**
     * Waits about 2 s off the main thread, then starts a category reload and ends the refresh
     * gesture. The reload is only enqueued, so the spinner stops before its answer arrives.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // An interruption cuts the wait short, and the reload still follows.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {

            loadCategories();

            mPullRefreshScrollView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    @Override
    public void onResume() {
        // Reruns the network-state check every time the fragment resumes, so the layouts follow
        // connectivity changes made while it was away.
        new CheckNetworkState().checkNetworkWithRelativeLayout(app_setting,getContext(), cm, networkSt, mainLayoutSecondFragment);
        super.onResume();
    }
}
