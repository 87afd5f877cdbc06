/*
 * Shows the user's orders under seven status tabs. Selecting a tab replaces the container with a
 * new OrdersFragment built for a status string, and an intent extra chooses which tab opens first.
 * Each fragment is injected in onAttach with the settings preferences and the API client. In
 * onCreateView it requests that status's orders using the user id and authorization value stored
 * in preferences, then shows either a list or an empty placeholder.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.Order;

public class OrdersActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    String[] ordersStatusArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_activity);
        // The array must have at least seven entries, because indexes 0 to 6 are read below and a
        // shorter array throws ArrayIndexOutOfBoundsException.
        ordersStatusArray = getResources().getStringArray(R.array.orders_status_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_category);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((TextView) findViewById(R.id.namePage)).setText(R.string.orders_title);
        final TabLayout tabOrders = (TabLayout) findViewById(R.id.tabOrders);
        // A height of zero hides the selected-tab underline, so the custom tab views are the only
        // thing that marks a tab.
        tabOrders.setSelectedTabIndicatorHeight(0);

        // The tab views are inflated with a null parent, so layout params declared on the root of
        // the XML are ignored.
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.item_custom_tab_simple_text_orders, null);
        tabOne.setText(ordersStatusArray[0]);
        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.item_custom_tab_simple_text_orders, null);
        tabTwo.setText(ordersStatusArray[1]);
        TextView tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.item_custom_tab_simple_text_orders, null);
        tabThree.setText(ordersStatusArray[2]);
        TextView tabFourth = (TextView) LayoutInflater.from(this).inflate(R.layout.item_custom_tab_simple_text_orders, null);
        tabFourth.setText(ordersStatusArray[3]);
        TextView tabFive = (TextView) LayoutInflater.from(this).inflate(R.layout.item_custom_tab_simple_text_orders, null);
        tabFive.setText(ordersStatusArray[4]);
        TextView tabSix = (TextView) LayoutInflater.from(this).inflate(R.layout.item_custom_tab_simple_text_orders, null);
        tabSix.setText(ordersStatusArray[5]);
        TextView tabSeven = (TextView) LayoutInflater.from(this).inflate(R.layout.item_custom_tab_simple_text_orders, null);
        tabSeven.setText(ordersStatusArray[6]);


        // The first tab added becomes the selected one. The listener is attached only after all
        // seven are added, so no selection callback fires here.
        tabOrders.addTab(tabOrders.newTab().setText(ordersStatusArray[0]));
        tabOrders.getTabAt(0).setCustomView(tabOne);
        tabOrders.addTab(tabOrders.newTab().setText(ordersStatusArray[1]));
        tabOrders.getTabAt(1).setCustomView(tabTwo);
        tabOrders.addTab(tabOrders.newTab().setText(ordersStatusArray[2]));
        tabOrders.getTabAt(2).setCustomView(tabThree);
        tabOrders.addTab(tabOrders.newTab().setText(ordersStatusArray[3]));
        tabOrders.getTabAt(3).setCustomView(tabFourth);
        tabOrders.addTab(tabOrders.newTab().setText(ordersStatusArray[4]));
        tabOrders.getTabAt(4).setCustomView(tabFive);
        tabOrders.addTab(tabOrders.newTab().setText(ordersStatusArray[5]));
        tabOrders.getTabAt(5).setCustomView(tabSix);
        tabOrders.addTab(tabOrders.newTab().setText(ordersStatusArray[6]));
        tabOrders.getTabAt(6).setCustomView(tabSeven);

        // Fills the container with the "all" status before any tab event, which matches tab 0
        // being selected at start.
        replaceFragment(new OrdersFragment("all"));

        tabOrders.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps each tab position to the status string placed in the orders path, for
                // example position 2 to "not-approved". Positions outside 0 to 6 fall through and
                // leave the current fragment in place.
                switch (tab.getPosition()) {
                    case 0:
                        replaceFragment(new OrdersFragment("all"));

                        break;
                    case 1:
                        replaceFragment(new OrdersFragment("new"));

                        break;
                    case 2:
                        replaceFragment(new OrdersFragment("not-approved"));


                        break;
                    case 3:
                        // доставка
                        replaceFragment(new OrdersFragment("delivering"));


                        break;
                    case 4:
                        replaceFragment(new OrdersFragment("approved"));


                        break;
                    case 5:
                        replaceFragment(new OrdersFragment("finished"));

                        break;
                    case 6:
                        replaceFragment(new OrdersFragment("declined"));

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The extra must be present, because switching on a null String throws
        // NullPointerException.
        String orderStatusType = getIntent().getStringExtra("order_status_type");
        // "all" selects tab 0, "notPaid" tab 2, "deliver" tab 3, "inProcessing" tab 4 and "return"
        // tab 5. Any other value keeps tab 0, and no value leads to tab 1 or tab 6.
        switch (orderStatusType) {
            case "all":
                // The selection runs 50 ms after onCreate, on a Handler for the current thread's
                // looper. For "all", tab 0 is already selected, so the listener's onTabReselected
                // does nothing and the initial "all" fragment stays. For "notPaid", tab 2 is
                // selected, onTabSelected runs and loads "not-approved".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabOrders.getTabAt(0).select();
                    }
                }, 50);
                break;
            case "notPaid":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabOrders.getTabAt(2).select();
                    }
                }, 50);
                break;
            case "deliver":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabOrders.getTabAt(3).select();
                    }
                }, 50);
                break;
            case "inProcessing":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabOrders.getTabAt(4).select();
                    }
                }, 50);
                break;
            case "return":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabOrders.getTabAt(5).select();
                    }
                }, 50);
                break;
        }
    }


    /**
     * commit only schedules the replacement, which runs later on the main thread, so the old
     * fragment is still attached when this method returns.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.containerLayout, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    /**
     * Public with a View parameter, the signature for a layout onClick attribute. Only the back
     * image has an action, and every other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutImageBack:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * The class is static and public with a public no-argument constructor, which lets the
     * fragment manager recreate it without an activity instance.
     */
    public static class OrdersFragment extends Fragment {
        RecyclerView order_list;
        RelativeLayout emptyBasket;
        String orderStatus;
        @Inject
        @Named("app_setting")
        SharedPreferences app_setting;
        @Inject
        MyAppApi myAppApi;

        // The system rebuilds a restored fragment through this constructor; onCreate then replaces it.
        public OrdersFragment() {
        }

        /**
         * Used by the tabs to fix which status this fragment loads. The value is not saved in
         * arguments, so it only exists in this instance.
         */
        OrdersFragment(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Injection happens in onAttach, before onCreateView reads myAppApi and app_setting.
            DaggerProjectApp.dataComponent().inject(this);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_orders, null);
            order_list = (RecyclerView) v.findViewById(R.id.ordersList);
            order_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            order_list.addItemDecoration(new SpacesItemDecoration(1));
            emptyBasket = (RelativeLayout) v.findViewById(R.id.emptyBasketLayout);
            // If the user id or authorization preference is missing, an empty string is sent. The
            // id then makes a path like api/orders/userId-/new. On Android, Retrofit delivers
            // enqueue callbacks on the main thread, which is why the views can be changed directly
            // inside them.
            myAppApi.getUserOrders(app_setting.getString("authorization_id", ""), orderStatus, app_setting.getString("authorization_state", "")).enqueue(new retrofit2.Callback<List<Order>>() {
                @Override
                public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                    if (response.isSuccessful()) {
                        // A successful response with at least one order hides the placeholder and
                        // sets a new adapter. A successful empty list and a non-2xx response both
                        // show the placeholder.
                        if (response.body().size() != 0) {
                            emptyBasket.setVisibility(View.GONE);
                            ContentAdapterForOrders itemListDataAdapter = new ContentAdapterForOrders(response.body());
                            order_list.setAdapter(itemListDataAdapter);
                        } else {
                            emptyBasket.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyBasket.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<List<Order>> call, Throwable t) {
                    // A network or conversion failure shows the same placeholder as an empty
                    // result, so the user cannot tell the two cases apart.
                    emptyBasket.setVisibility(View.VISIBLE);
                }
            });
            return v;
        }
    }

}
