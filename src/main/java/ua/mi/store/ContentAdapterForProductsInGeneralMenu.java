/*
 * Shows products as picture-only tiles. Each bind cancels the picture request left on the recycled
 * holder and loads a small picture fresh from the network into a new Target. A tap opens
 * ProductActivity with the product id. Injection and the picture base URL are set up once in the
 * constructor, before any binding.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ProductInGeneralMenu;

public class ContentAdapterForProductsInGeneralMenu extends RecyclerView.Adapter<ContentAdapterForProductsInGeneralMenu.SingleItemRowHolder> {
    @Inject
    Context context;

    @Inject @Named("api_setting")
    SharedPreferences api_setting;
    String baseUrl;
    private ArrayList<ProductInGeneralMenu> itemsList;
    /**
     * Refers only to the Target of the latest bind; the per-row reference lives in the image
     * view's tag.
     */
    Target imageTarget;

    public ContentAdapterForProductsInGeneralMenu(ArrayList<ProductInGeneralMenu> itemsList) {
        // Injection happens in the constructor, so context and api_setting are set before the
        // adapter can be bound.
        DaggerProjectApp.dataComponent().inject(this);
        this.itemsList = itemsList;
        this.baseUrl = new ConfigApiManipulator().getBasePicProductUrl();
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_general_menu, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int position) {
        // The row index goes in the tag and is read back in the click handler, so a tap opens the
        // product last bound to this tile.
        holder.container.setTag(position);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent productIntent = new Intent(context, ProductActivity.class);
                productIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                productIntent.putExtra("numId", itemsList.get(position).getProductId().toString());
                context.startActivity(productIntent);
            }
        });
        // The request still pending for the product this holder showed before is dropped.
        Picasso.with(context).cancelRequest((Target) holder.itemImage.getTag());
        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                holder.itemImage.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                holder.itemImage.setImageResource(R.drawable.empty_content);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
                holder.itemImage.setImageResource(R.drawable.empty_content);
            }
        };
        // Keeping the Target as the tag holds it reachable while Picasso references it weakly, and
        // lets the next bind of this holder find and cancel it.
        holder.itemImage.setTag(imageTarget);
        // The URL joins base, product path setting, picture_resize_low setting and image name with
        // nothing between them. The memory and network policies skip both caches, so each bind
        // downloads the picture again. The result fits a 120 by 120 box, so 480 by 240 becomes 120
        // by 60.
        Picasso.with(context).
                load(baseUrl + api_setting.getString("picture_product_url", "") + api_setting.getString("picture_resize_low", "") + itemsList.get(position).getImage())
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .resize(120, 120)
                .centerInside()
                .placeholder(R.drawable.empty_content)
                .into(imageTarget);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Holds the tile's image and its clickable container.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected final ImageView itemImage;
        protected LinearLayout container;

        public SingleItemRowHolder(View view) {
            super(view);

            this.itemImage = (ImageView) view.findViewById(R.id.imageViewMenu);
            this.container = (LinearLayout) view.findViewById(R.id.container);
        }
    }
}
