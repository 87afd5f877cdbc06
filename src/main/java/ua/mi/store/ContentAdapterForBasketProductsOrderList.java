/*
 * Shows the basket's products as an order list, where each row fetches its product from the server
 * while being bound. The constructor pulls the context, API client and settings from the app's
 * injection component and builds the picture base URL. Each onBindViewHolder call sends one
 * asynchronous request for the row's product code. The response fills the name, price, count, a
 * horizontal list of chosen characteristics and a 200×200 picture. The basket list is held in a
 * static field, so every instance reads whichever list was passed to the newest adapter.
 */
package ua.mi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.Product;
import ua.mi.store.models.ProductInBasket;
import ua.mi.store.other.DecodeTextWithHtml;

public class ContentAdapterForBasketProductsOrderList extends RecyclerView.Adapter<ContentAdapterForBasketProductsOrderList.ViewHolder> {

    @Inject
    Context context;

    @Inject
    MyAppApi myAppApi;

    @Inject
    @Named("api_setting")
    SharedPreferences api_setting;

    /**
     * Static, yet the constructor assigns it, so creating another adapter swaps the list under any
     * adapter still on screen; getItemCount and the count text both read it.
     */
    static List<ProductInBasket> dbList;
    static DBHelper dbHelper;
    String baseUrl;

    ContentAdapterForBasketProductsOrderList(List<ProductInBasket> dbList) {
        // Injection must run first: context, myAppApi and api_setting are null until this call
        // fills them, and the binds below use all three.
        DaggerProjectApp.dataComponent().inject(this);
        this.dbList = dbList;
        // Only the base part of the picture address; the path and resize segments are appended
        // from api_setting at load time.
        baseUrl = new ConfigApiManipulator().getBasePicProductUrlRus();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket_product_order_list, null);

        View rootView = parent.getRootView();

        ViewHolder viewHolder = new ViewHolder(itemLayoutView, rootView);

        // Made anew for every holder created and kept in a static field, so the last holder's
        // helper is the one held.
        dbHelper = new DBHelper(context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The request path is the product code followed by "/code", plus the language string from
        // resources; a row scrolled back into view sends another request.
        myAppApi.getProduct(dbList.get(position).getProduct_code() + "/code", context.getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                // With a null body, or once the holder shows another row (recycled, or the list
                // opened again), the row's views are left unchanged.
                if (response.body() != null && holder.getAdapterPosition() == position) {

                    holder.name.setText(new DecodeTextWithHtml().startDecode(response.body().getNameProduct()));
                    holder.price.setText(response.body().getPrice());
                    // Read when the response arrives, not at bind time, so it shows the list's
                    // count at that moment, for example "X 3".
                    holder.count.setText("X " + dbList.get(position).getCount());

                    // The characteristics come from the fetched product, not from the basket
                    // entry, and get a fresh adapter and layout manager on each successful
                    // response.
                    ContentAdapterForCharacteristicsProductInBasket itemListDataAdapter = new ContentAdapterForCharacteristicsProductInBasket(response.body().getChoiseCharacteristicsForThis());
                    holder.productCharacteristics.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    holder.productCharacteristics.setAdapter(itemListDataAdapter);

                    // Builds the address as baseUrl + "picture_product_url" +
                    // "picture_resize_medium" + the first image name; a missing setting adds an
                    // empty string, and both memory and HTTP caches are bypassed.
                    if (response.body().getImages().size() != 0) {
                        Picasso.with(context).load(baseUrl + api_setting.getString("picture_product_url", "") + api_setting.getString("picture_resize_medium", "") + response.body().getImages().get(0).getImage()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).resize(200, 200).centerInside().placeholder(R.drawable.empty_content).into(holder.image);
                    } else {
                        // With no images, the placeholder drawable is loaded through the same
                        // 200×200 centre-inside path so the row's size stays the same.
                        Picasso.with(context).load(R.drawable.empty_content).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).resize(200, 200).centerInside().into(holder.image);
                    }

                }
            }

            // On a network error the row keeps whatever its views already held, such as layout
            // defaults or an earlier row's data after recycling.
            @Override
            public void onFailure(Call<Product> call, Throwable t) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return this.dbList.size();
    }


    /**
     * Looks up its views once per inflated row; the rootView argument is accepted but not stored.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView price;
        public TextView count;
        public ImageView image;
        public RecyclerView productCharacteristics;
        public TextView progressText;
        public TextView dismissButton;

        public ViewHolder(View itemLayoutView, View rootView) {
            super(itemLayoutView);
            name = (TextView) itemLayoutView.findViewById(R.id.basketName);
            price = (TextView) itemLayoutView.findViewById(R.id.basketPrice);
            count = (TextView) itemLayoutView.findViewById(R.id.butCount);
            image = (ImageView) itemLayoutView.findViewById(R.id.basketImage);
            productCharacteristics = (RecyclerView) itemLayoutView.findViewById(R.id.productCharacteristics);
        }
    }
}
