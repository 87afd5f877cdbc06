/*
 * Binds a list of subcategory records to RecyclerView rows, each showing a name and a thumbnail,
 * and opens SubcategoryActivity when a row is tapped. The constructor fills the injected
 * preferences and context, then reads the base URL once. onBindViewHolder joins that URL, a path
 * stored in preferences and each item's image name to load the picture. The row's position is kept
 * in the view tag and sent with the category id as string extras.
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
import ua.mi.store.models.SubcategoryInCategory;

public class ContentAdapterForSubcategories extends RecyclerView.Adapter<ContentAdapterForSubcategories.SingleItemRowHolder> {

    /**
     * Supplies the "picture_category_url" path segment placed between baseUrl and the image name;
     * an absent key adds an empty segment.
     */
    @Inject @Named("api_setting") SharedPreferences api_setting;
    /**
     * Filled by injection in the constructor; both the image loads and the click handler use this
     * context.
     */
    @Inject Context context;

    private ArrayList<SubcategoryInCategory> itemsList;
    /**
     * Read once at construction, so a later change in ConfigApiManipulator's value does not reach
     * an adapter that already exists.
     */
    String baseUrl;
    String categoryId;

    /**
     * Caches the three views of item_subcategory so binding does not repeat findViewById for each
     * row.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected ImageView itemImage;
        protected RelativeLayout this_item1;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = (TextView) view.findViewById(R.id.textNameItem);
            this.itemImage = (ImageView) view.findViewById(R.id.imageViewItem);
            this.this_item1 = (RelativeLayout) view.findViewById(R.id.this_item1);
        }

    }

    public ContentAdapterForSubcategories(Context context, String categoryId, ArrayList<SubcategoryInCategory> itemsList) {
        // Must run first, because onBindViewHolder relies on api_setting and context being set.
        DaggerProjectApp.dataComponent().inject(this);
        this.itemsList = itemsList;
        this.categoryId=categoryId;
        this.baseUrl = new ConfigApiManipulator().getBaseUrl();
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subcategory, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        holder.tvTitle.setText(itemsList.get(i).getSubcategoryName());

        // An empty image name skips the load and shows the empty picture. getImage() must not
        // return null here.
        if (itemsList.get(i).getImage().length()>0) {
            // The URL is base + stored path + image name; for example, base B, path P and name N
            // give B+P+N. The memory and network cache policies are off, so each bind fetches
            // again, scaled to fit 150x150.
            Picasso.with(context).load(baseUrl + api_setting.getString("picture_category_url","") + itemsList.get(i).getImage()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).resize(150, 150).centerInside().placeholder(R.drawable.empty_content).into(holder.itemImage);
        } else {
            // Holders are recycled, so a load still pending from this holder's previous item is
            // cancelled; otherwise it could overwrite the empty picture later.
            Picasso.with(context).cancelRequest(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.empty_content);
        }

        // Stores the position at bind time; onClick reads it back from the tag instead of
        // capturing i.
        holder.this_item1.setTag(i);
        holder.this_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                Intent subcategoryIntent = new Intent(context, SubcategoryActivity.class);
                // Allows the start to succeed even when the injected context is not an Activity.
                subcategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                subcategoryIntent.putExtra("numId",categoryId);
                // The position travels as a string, for example 3 becomes "3".
                subcategoryIntent.putExtra("position",String.valueOf(position));
                context.startActivity(subcategoryIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }
}
