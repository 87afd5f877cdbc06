/*
 * Binds a list of products to RecyclerView rows. Each row shows a decoded name, a price coloured
 * by stock, an optional second-price panel, an optional sale label and an optional coloured
 * sticker, and Picasso loads a medium-size picture into it. Tapping a row opens ProductActivity
 * with that product's id. The injected Context and settings and the picture base URL are filled in
 * each time a view holder is created. Binding therefore depends on onCreateViewHolder having run,
 * which RecyclerView ensures before a new holder is bound.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ProductInList;
import ua.mi.store.other.DecodeTextWithHtml;

public class ContentAdapterForProducts extends RecyclerView.Adapter<ContentAdapterForProducts.SingleItemRowHolder> {
    @Inject
    Context context;

    @Inject @Named("api_setting")
    SharedPreferences api_setting;
    /**
     * Prefix for picture URLs; null until onCreateViewHolder first runs.
     */
    String baseUrl;
    private ArrayList<ProductInList> itemsList;
    /**
     * Only the first element is read, as the layout resource inflated for every row, so the list
     * must hold at least one element.
     */
    ArrayList<Integer> struct;
    /**
     * Refers only to the Target made by the latest bind, since each bind replaces it; the per-row
     * reference is the image view's tag.
     */
    Target imageTarget;

    public ContentAdapterForProducts(ArrayList<ProductInList> itemsList, ArrayList<Integer> struct) {
        this.itemsList = itemsList;
        this.struct = struct;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(struct.get(0), viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        // Injection runs here rather than in the constructor, so context and api_setting stay null
        // until the first row is created, and it repeats for every new holder.
        DaggerProjectApp.dataComponent().inject(this);
        this.baseUrl = new ConfigApiManipulator().getBasePicProductUrl();
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int position) {
        // The row index is kept as the view's tag and read back on click, so the listener opens
        // the product most recently bound to this row.
        holder.this_item1.setTag(position);
        holder.this_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent productIntent = new Intent(context, ProductActivity.class);
                // Needed because an activity is started from an injected Context that need not be
                // an Activity.
                productIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                productIntent.putExtra("numId", itemsList.get(position).getProductId().toString());
                context.startActivity(productIntent);
            }
        });
        holder.tvTitle.setText(new DecodeTextWithHtml().startDecode(itemsList.get(position).getName()));
        holder.productPrice.setText(String.valueOf(itemsList.get(position).getPrice()) + " грн.");

        // Only the exact string "true" shows the label and any other value, null too, hides it.
        if (itemsList.get(position).getBuyCheaper() != null) {
            if (itemsList.get(position).getBuyCheaper().equals("true")) {
                holder.textCheap.setVisibility(LinearLayout.VISIBLE);
            } else {
                holder.textCheap.setVisibility(LinearLayout.GONE);
            }
        } else holder.textCheap.setVisibility(LinearLayout.GONE);
        // A count of exactly "0" greys the price; any other count, null included, shows it in red.
        if (itemsList.get(position).getCount() != null && itemsList.get(position).getCount().equals("0")) {
            holder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));
        } else {
            holder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
        }
        // A second price of "0" hides its panel; any other value is shown with the same suffix as
        // the main price.
        if (!itemsList.get(position).getPriceChina().equals("0")) {
            holder.productPriceChina.setText(itemsList.get(position).getPriceChina() + " грн.");
            holder.panelPriceChina.setVisibility(View.VISIBLE);
        } else {
            holder.panelPriceChina.setVisibility(View.GONE);
        }

        if (itemsList.get(position).getImageCharacteristic() != null && itemsList.get(position).getImageCharacteristic().length() > 0) {
            // Element 0 is the sticker text and element 1 its colour.
            String[] data = new ConfigApiManipulator().getSticker(itemsList.get(position).getImageCharacteristic());
            holder.imageChar.setVisibility(View.VISIBLE);
            holder.imageChar.setText(data[0]);
            // The sticker's background in the layout must be a GradientDrawable, or this cast
            // throws ClassCastException. It is mutated so each sticker keeps its own colour.
            GradientDrawable backgroundGradient = (GradientDrawable)holder.imageChar.getBackground().mutate();
            // Only a seven-character value such as "#FF8800" is applied; a short form like "#F80"
            // or a colour name leaves the background colour as it was.
            if(data[1].length() == 7  && data[1].charAt(0) == '#'){
                backgroundGradient.setColor(Color.parseColor(data[1]));
            }
        } else {
            holder.imageChar.setVisibility(View.GONE);
        }

        // Four parts are joined with nothing between them: base "A/", path "p/", size "m/" and
        // image "a.jpg" give "A/p/m/a.jpg"; a missing setting adds an empty string.
        String picturePath = baseUrl + api_setting.getString("picture_product_url", "") + api_setting.getString("picture_resize_medium", "") + itemsList.get(position).getImage();

        if(picturePath.length()>0) {
            // centerInside fits the picture inside a 210 by 210 box and keeps its shape, so a 420
            // by 210 image becomes 210 by 105.
            final int imageSize = 210;
            imageTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    holder.itemImage.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable placeHolderDrawable) {
                    // A failed load shows the same placeholder used while loading.
                    holder.itemImage.setImageResource(R.drawable.empty_content);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    holder.itemImage.setImageResource(R.drawable.empty_content);
                }
            };
            // Picasso holds a Target only weakly, so keeping it as the view's tag keeps it
            // reachable until the load ends.
            holder.itemImage.setTag(imageTarget);
            Picasso.with(context)
                    .load(picturePath)
                    .resize(imageSize, imageSize)
                    .centerInside()
                    .placeholder(R.drawable.empty_content)
                    .into(imageTarget);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Looks up the row's views once per inflated layout so each bind reuses them.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView tvTitle;
        protected TextView textCheap;
        protected ImageView itemImage;
        TextView imageChar;
        protected TextView productPrice;
        protected TextView productPriceChina;
        protected TextView productPriceChinaTitle;
        RelativeLayout panelPriceChina;
        protected LinearLayout this_item1;

        public SingleItemRowHolder(View view) {
            super(view);
            this.tvTitle = (TextView) view.findViewById(R.id.textNameItem);
            this.textCheap = (TextView) view.findViewById(R.id.textCheap);
            this.itemImage = (ImageView) view.findViewById(R.id.imageViewItem);
            this.imageChar = (TextView) view.findViewById(R.id.imageItemParticular);
            this.productPrice = (TextView) view.findViewById(R.id.textPriceItem);
            this.productPriceChina = (TextView) view.findViewById(R.id.textPrice2Item);
            this.productPriceChinaTitle = (TextView) view.findViewById(R.id.priceInChinaTitle);
            this.panelPriceChina = (RelativeLayout) view.findViewById(R.id.panelPriceChina);
            this.this_item1 = (LinearLayout) view.findViewById(R.id.this_item1);

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // With this flag LinearLayoutManager returns its child views to the recycled pool when the
        // RecyclerView is detached from the window, so they can be reused later.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .setRecycleChildrenOnDetach(true);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

    }
}
