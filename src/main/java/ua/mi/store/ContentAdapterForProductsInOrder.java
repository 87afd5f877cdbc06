/*
 * Lists the products of an order. Each row shows the decoded name, the price and purchase-count
 * text and a medium picture, and tapping a row opens ProductActivity for that product. Injection
 * and the picture base URL happen in the constructor, so every bind can use them.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import ua.mi.store.models.ProductInOrder;
import ua.mi.store.other.DecodeTextWithHtml;

public class ContentAdapterForProductsInOrder extends RecyclerView.Adapter<ContentAdapterForProductsInOrder.SingleItemRowHolder> {
    @Inject
    Context context;

    @Inject @Named("api_setting")
    SharedPreferences api_setting;

    /**
     * Prefix for picture URLs, set once in the constructor.
     */
    String baseUrl;
    private ArrayList<ProductInOrder> itemsList;

    public ContentAdapterForProductsInOrder(ArrayList<ProductInOrder> itemsList) {
        DaggerProjectApp.dataComponent().inject(this);
        this.itemsList = itemsList;
        this.baseUrl = new ConfigApiManipulator().getBasePicProductUrl();
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_in_order, null);
        SingleItemRowHolder viewHolder = new SingleItemRowHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        holder.tvTitle.setText(new DecodeTextWithHtml().startDecode(itemsList.get(position).getName()));
        holder.price.setText(itemsList.get(position).getPrice());
        holder.count.setText(itemsList.get(position).getPurchaseCount());

        // With no image name, the placeholder is still loaded through Picasso, which also replaces
        // any request still pending for this recycled image view.
        if (itemsList.get(position).getImage() != null) {
            final int imageSize = 200;
            // The URL joins base, product path setting, medium-size setting and image name. Both
            // caches are bypassed, so each bind downloads again, and the result fits a 200 by 200
            // box keeping its shape.
            Picasso.with(context).
                    load(baseUrl + api_setting.getString("picture_product_url", "") + api_setting.getString("picture_resize_medium", "") + itemsList.get(position).getImage())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .resize(imageSize, imageSize)
                    .centerInside()
                    .placeholder(R.drawable.empty_content)
                    .into(holder.itemImage);
        } else {
            Picasso.with(context).load(R.drawable.empty_content).into(holder.itemImage);
        }
        // Only the last row gets a white background; other rows keep the background they already
        // have.
        if (position == itemsList.size() - 1)
            holder.this_item.setBackgroundResource(R.color.white);

        // The tag carries the row index to the click handler, which reads it back instead of using
        // the captured position.
        holder.this_item.setTag(position);
        holder.this_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent productIntent = new Intent(context, ProductActivity.class);
                productIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id is put in the extra as getProductId returns it, without the toString used
                // by the other two product adapters.
                productIntent.putExtra("numId", itemsList.get(position).getProductId());
                context.startActivity(productIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Looks up the row's views once per inflated layout so binding reuses them.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView tvTitle;
        protected ImageView itemImage;
        protected TextView price;
        protected TextView count;
        RelativeLayout this_item;

        public SingleItemRowHolder(View view) {
            super(view);
            this.tvTitle = (TextView) view.findViewById(R.id.productName);
            this.itemImage = (ImageView) view.findViewById(R.id.productImage);
            this.price = (TextView) view.findViewById(R.id.productPrice);
            this.count = (TextView) view.findViewById(R.id.textCountItem);
            this.this_item = (RelativeLayout) view.findViewById(R.id.this_item);
        }
    }
}
