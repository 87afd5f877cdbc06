/*
 * Binds up to twenty products into RecyclerView rows. Each row shows the name, the price, an
 * optional cheap label, an optional China price with its titles and a picture fetched by Picasso,
 * and tapping a row opens ProductActivity for that product. The constructor injects context and
 * api_setting through the Dagger data component, and every bind and click uses both. Each bind
 * resets visibility and colors before applying the product's values, because RecyclerView reuses
 * holders across positions.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ProductInList;

public class ContentAdapterForProductsInShare extends RecyclerView.Adapter<ContentAdapterForProductsInShare.SingleItemRowHolder> {
    /**
     * Picture URL prefix, read once at construction. A full picture URL is this prefix, then the
     * stored picture_product_url and picture_resize_medium settings, then the product's image
     * name.
     */
    String baseUrl;
    /**
     * Injected fields are package-private so the members injector in this package can assign them.
     * They stay null until the constructor injects them.
     */
    @Inject
    Context context;
    @Inject
    @Named("api_setting")
    SharedPreferences api_setting;
    private ArrayList<ProductInList> itemsList;

    /**
     * The list reference itself is kept, not copied, so later changes to the caller's list reach
     * the rows when they are bound again.
     */
    public ContentAdapterForProductsInShare(ArrayList<ProductInList> itemsList) {
        // Fills context and api_setting first; without this, the color lookups, Picasso calls and
        // click handling would meet null fields.
        DaggerProjectApp.dataComponent().inject(this);
        this.itemsList = itemsList;
        baseUrl = new ConfigApiManipulator().getBasePicProductUrl();
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_linear_list, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;

    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        //передаём индекс элемента на который нажали
        holder.this_item1.setTag(i);
        // The tag set just above carries the position of this holder's latest bind, and the click
        // reads it back to pick the product.
        holder.this_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent productIntent = new Intent(context, ProductActivity.class);
                // The injected context need not be an Activity, and starting an activity from a
                // non-Activity context requires the new task flag.
                productIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ProductActivity receives the product id as a string under the key numId.
                productIntent.putExtra("numId", itemsList.get(position).getProductId().toString());
                context.startActivity(productIntent);
            }
        });

        holder.tvTitle.setText(itemsList.get(i).getName());
        holder.price.setText(itemsList.get(i).getPrice());

        // Only the exact string "true" shows the cheap label and any other value, null included,
        // hides it.
        holder.textCheap.setVisibility(View.GONE);
        // The else pairs with the inner if; the null case relies on the GONE reset just above.
        if (itemsList.get(i).getBuyCheaper() != null)
            if (itemsList.get(i).getBuyCheaper().equals("true"))
                holder.textCheap.setVisibility(View.VISIBLE);
            else
                holder.textCheap.setVisibility(View.GONE);

        // A count of "0" grays the price; every other row keeps the layout's red.
        holder.price.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
        holder.productPriceGrn.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
        // A null count, or any value other than "0", keeps the red set just above.
        if (itemsList.get(i).getCount() != null)
            if (itemsList.get(i).getCount().equals("0")) {
                holder.price.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));
                holder.productPriceGrn.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));
            }


        // A China price of "0" hides the value and both of its titles; any other text, for example
        // "150", is shown as is and the titles become visible again.
        if (itemsList.get(i).getPriceChina().equals("0")) {
            holder.priceChina.setVisibility(View.GONE);
            holder.priceChinaTitle.setVisibility(View.GONE);
            holder.priceChinaGrnTitle.setVisibility(View.GONE);
        } else {
            holder.priceChina.setVisibility(View.VISIBLE);
            holder.priceChinaTitle.setVisibility(View.VISIBLE);
            holder.priceChinaGrnTitle.setVisibility(View.VISIBLE);
            holder.priceChina.setText(itemsList.get(i).getPriceChina());
        }


        // Only a non-null, non-empty image name is fetched. Memory and disk caches are bypassed,
        // so every bind downloads the picture again, then scales it to fit inside 200 by 200
        // pixels while the placeholder shows.
        if (itemsList.get(i).getImage() != null && itemsList.get(i).getImage().length() > 0) {
            Picasso.with(context).load(baseUrl + api_setting.getString("picture_product_url", "") + api_setting.getString("picture_resize_medium", "") + itemsList.get(i).getImage())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .resize(200, 200)
                    .centerInside()
                    .placeholder(R.drawable.empty_content)
                    .into(holder.itemImage);
        } else {
            // A row reused for a product without a picture shows the placeholder, not the old one.
            Picasso.with(context).load(R.drawable.empty_content).into(holder.itemImage);
        }

        // Only the list's final element gets a white background; with more than twenty items, that
        // position is never bound because of the cap below.
        if (i == itemsList.size() - 1) holder.this_item1.setBackgroundResource(R.color.white);
    }

    @Override
    public int getItemCount() {
        // Returns the list size capped at twenty, or zero for a null list; for example, 35
        // products give 20 rows and 7 give 7.
        int i = 0;

        if (itemsList != null)
            i = (itemsList.size() <= 20) ? itemsList.size() : 20;

        return i;
    }

    /**
     * Looks up every row view once when the row is inflated, so binds only set values.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage;
        protected TextView tvTitle, textCheap, price, priceChina, priceChinaTitle, priceChinaGrnTitle, productPriceGrn;
        protected RelativeLayout this_item1;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = (TextView) view.findViewById(R.id.productName);
            this.textCheap = (TextView) view.findViewById(R.id.textCheap);
            this.itemImage = (ImageView) view.findViewById(R.id.productImage);

            this.price = (TextView) view.findViewById(R.id.productPrice);
            this.priceChina = (TextView) view.findViewById(R.id.productChinaPrice);
            this.priceChinaTitle = (TextView) view.findViewById(R.id.productChinaPriceTitle);
            this.priceChinaGrnTitle = (TextView) view.findViewById(R.id.productChinaPriceGrn);

            this.this_item1 = (RelativeLayout) view.findViewById(R.id.this_item);
            this.productPriceGrn = (TextView) view.findViewById(R.id.productPriceGrn);

        }

    }

}
