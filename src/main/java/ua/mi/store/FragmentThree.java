/*
 * Shows a list of shares, fetched from myAppApi, in a RecyclerView under a custom toolbar. A
 * pull-to-refresh scroll view appears when there is nothing to show. The dependencies are injected
 * in onAttach, before onCreateView builds the views, checks the network and sends the first load.
 * A pull starts GetDataTask, which waits two seconds and then loads again. The refresh text
 * reloads only when online, and the search icon opens SearchActivity only when online. cm,
 * networkSt and mainLayoutThirdFragment are set in onCreateView and are used again by onClick and
 * onResume.
 */
package ua.mi.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.custom_widgets.TextViewWithFont;
import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.Share;
import ua.mi.store.other.CheckNetworkState;

public class FragmentThree extends Fragment implements View.OnClickListener {
    ConnectivityManager cm;
    RelativeLayout networkSt;
    RelativeLayout mainLayoutThirdFragment;
    @Inject
    @Named("app_setting")
    SharedPreferences app_setting;
    @Inject
    Context context;
    @Inject
    MyAppApi myAppApi;

    PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * A new task is created for each pull, because an AsyncTask can be executed only once.
     */
    GetDataTask pull = new GetDataTask();
    private Toolbar mToolbar;
    private RecyclerView recyclerViewThird;  // объявляем RecyclerView
    private RecyclerView.Adapter mAdapter;  // объявляем адаптер
    private RecyclerView.LayoutManager mLayoutManager;   // объявляем layout manager
    private ArrayList<Share> sharesList ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here, before onCreateView, so context, myAppApi and app_setting are
        // ready when the views are built.
        DaggerProjectApp.dataComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =inflater.inflate(R.layout.third_activity, null);
        mToolbar = (Toolbar) v.findViewById(R.id.toolbar_share);
        //include the Toolbar as the activity's ActionBar, as you would with a normal ActionBar
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        //Set the custom title
        TextViewWithFont toolbarTitle = (TextViewWithFont) v.findViewById(R.id.toolbar_main_title);
        toolbarTitle.setText(R.string.action_page_title);
        ((LinearLayout) v.findViewById(R.id.imageCancel2)).setVisibility(View.GONE);
        v.findViewById(R.id.imageSearch).setOnClickListener(this);

        final TextView textRefrIntern = (TextView) v.findViewById(R.id.textRefreshInternet);
        textRefrIntern.setOnClickListener(this);

        final RelativeLayout noNetworkContainer= (RelativeLayout) v.findViewById(R.id.noNetworkContainer);
        noNetworkContainer.setOnClickListener(this);

        networkSt = (RelativeLayout) v.findViewById(R.id.networkStateLayout);
        mainLayoutThirdFragment = (RelativeLayout) v.findViewById(R.id.mainLayoutThirdFragment);

        // Kept as a field because onClick and onResume need it for the online check and the
        // network layout check.
        cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        new CheckNetworkState().checkNetworkWithRelativeLayout(app_setting,getContext(),cm,networkSt,mainLayoutThirdFragment);


        mPullRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // A new task is needed each time, since executing the previous instance again
                    // would throw.
                    pull = new GetDataTask();
                    pull.execute();
            }
        });

        recyclerViewThird = (RecyclerView) v.findViewById(R.id.recyclerViewThird);  // присваиваем recycler view
        mLayoutManager = new LinearLayoutManager(context);  // создаем по умолчанию
        recyclerViewThird.setLayoutManager(mLayoutManager); // и передаем в RecyclerView
        // Created once for each view. Each load replaces its contents, and the adapters built in
        // loadShares read it.
        sharesList  = new ArrayList<Share>();
        loadShares();

        return v;

    }

    /**
     * Retrofit delivers the response on the main thread. An AsyncTask then builds the adapter in
     * the background, and the list is filled and the adapter attached on the UI thread.
     */
    public void loadShares(){

        myAppApi.getShares(getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<List<Share>>() {
            @Override
            public void onResponse(Call<List<Share>> call, final Response<List<Share>> response) {
                // A response without a body shows the pull-to-refresh view, so the user can try
                // again.
                if (response.body() != null){
                    new AsyncTask<Void, Long, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            // A fragment left before the answer has no activity and shows nothing.
                            final Activity activity = getActivity();
                            if (activity == null) return null;
                            // A new adapter is built on every load. The list, which the shown
                            // adapter reads, is refilled and the new adapter attached on the UI
                            // thread below.
                            mAdapter = new ContentAdapterForShares(sharesList, activity);
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    sharesList.clear();
                                    sharesList.addAll(response.body());
                                    recyclerViewThird.setAdapter(mAdapter);
                                    // mPullRefreshScrollView is visible only when there are no
                                    // shares; when the body is null or the request fails it is
                                    // also shown.
                                    if(sharesList.size()==0)
                                        mPullRefreshScrollView.setVisibility(View.VISIBLE);
                                    else
                                        mPullRefreshScrollView.setVisibility(View.GONE);
                                }});
                            return null;
                        }

                    }.execute();
                }else {
                    mPullRefreshScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Share>> call, Throwable t) {
                mPullRefreshScrollView.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Only the refresh text and the search icon have cases here. After a reload the network
        // layout check runs again, so the views can switch back once the connection is restored.
        switch (view.getId()) {
            case R.id.textRefreshInternet:
                if (new CheckNetworkState().isOnline(cm)) {
                    loadShares();
                    new CheckNetworkState().checkNetworkWithRelativeLayout(app_setting,getContext(),cm,networkSt,mainLayoutThirdFragment);
                }
                break;

            case R.id.imageSearch:
                if (new CheckNetworkState().isOnline(cm)) {
                    // Uses the injected context instead of the activity to build the intent.
                    Intent intent = new Intent(context, SearchActivity.class);
                    startActivity(intent);

                }
                break;
        }
    }

    /**
     * Gives the pull-to-refresh indicator a fixed delay before loading again. Its result is always
     * null.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        // Simulates a background job.
        protected String[] doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {}
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            loadShares();
            // The indicator stops right after the request is sent, without waiting for its answer.
            mPullRefreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume. cm and both layouts are already set, because onCreateView runs
        // before onResume.
        new CheckNetworkState().checkNetworkWithRelativeLayout(app_setting,getContext(),cm,networkSt,mainLayoutThirdFragment);
        super.onResume();
    }
}
