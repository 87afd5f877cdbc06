/*
 * Lists the products the user has liked in a vertical RecyclerView, showing an empty-state layout
 * when the list is empty or cannot be loaded. onCreate builds the toolbar and list and makes the
 * first request. onResume repeats that request, so the list is fetched again each time the
 * activity returns to the foreground. getAllProductLiked sends the stored authorization values and
 * a language string through myAppApi and installs a new adapter built from the reply.
 */
package ua.mi.store;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ProductInList;

public class ProductLikedActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    @Inject
    MyAppApi myAppApi;
    @Inject
    @Named("app_setting")
    SharedPreferences app_setting;
    RecyclerView liked_list;
    RelativeLayout emptyBasket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_liked_activity);
        // Injection must come before getAllProductLiked at the end of onCreate, which reads
        // myAppApi and app_setting.
        DaggerProjectApp.dataComponent().inject(this);
        emptyBasket = (RelativeLayout) findViewById(R.id.emptyBasketLayout);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_category);
        setSupportActionBar(mToolbar);
        // The default title is cleared, so only the namePage text view shows the page name.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        TextView namePage = (TextView) findViewById(R.id.namePage);

        namePage.setText(R.string.like_list_title);

        liked_list = (RecyclerView) findViewById(R.id.productsLikedList);
        liked_list.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        liked_list.setLayoutManager(lm);
        liked_list.addItemDecoration(
                new SpacesItemDecoration(1));
        liked_list.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // The fling is offered to a nested-scrolling parent, and returning false lets the
                // RecyclerView still run its own fling.
                liked_list.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });
        getAllProductLiked();
    }

    public void getAllProductLiked() {
        // A missing authorization_id or authorization_state is sent as an empty string. The
        // request runs asynchronously, and its callback updates the views.
        myAppApi.getUserProductsLike(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""), getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<List<ProductInList>>() {
            @Override
            public void onResponse(Call<List<ProductInList>> call, Response<List<ProductInList>> response) {
                if (response.isSuccessful()) {
                    // A new adapter replaces the old one on every successful reply. An error reply
                    // or a failure leaves the previous adapter in place and only shows the empty
                    // layout.
                    ContentAdapterForLikedProducts itemListDataAdapter = new ContentAdapterForLikedProducts(response.body());
                    liked_list.setAdapter(itemListDataAdapter);
                    if (response.body().size() != 0) {
                        emptyBasket.setVisibility(View.GONE);
                    } else
                        emptyBasket.setVisibility(View.VISIBLE);
                } else {
                    emptyBasket.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<ProductInList>> call, Throwable t) {
                emptyBasket.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onClick(View view) {
        // Both the empty-state button and the back image close the activity.
        switch (view.getId()) {
            case R.id.buttonInEmptyBasket:
                finish();
                break;
            case R.id.layoutImageBack:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAllProductLiked();
    }
}
