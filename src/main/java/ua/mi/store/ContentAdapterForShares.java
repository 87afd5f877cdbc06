/*
 * Lists share entries as cards with an image, a name and a description, and opens ShareActivity
 * for the tapped card. The constructor injects api_setting and context, then reads the base URL
 * from ConfigApiManipulator once. Each bind builds the image URL from that base URL, the picture
 * path stored in api_setting and the share's image name, or uses the placeholder drawable when the
 * share has no image. The row's position is kept in the container's tag, so the click listener
 * opens the share the row was last bound to.
 */
package ua.mi.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.custom_widgets.DynamicImageView;
import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.Share;
import ua.mi.store.other.DecodeTextWithHtml;
import ua.mi.store.other.TransformImagePicasso;

public class ContentAdapterForShares extends RecyclerView.Adapter<ContentAdapterForShares.ViewHolder> {

    //Fields----------------------------------------------------------------------------------

    // initial objects
    @Inject
    @Named("api_setting")
    SharedPreferences api_setting;
    private ArrayList<Share> sharesList;
    // dagger variables
    @Inject
    Context context;
    // initial variables
    Activity  activity;
    /**
     * Read once in the constructor and not refreshed afterwards.
     */
    public String baseUrl;

    //Constructor-----------------------------------------------------------------------------

    public ContentAdapterForShares(ArrayList<Share> sharesList, Activity activity) {

        // Injection runs first so api_setting and context are set before any bind.
        DaggerProjectApp.dataComponent().inject(this);

        this.sharesList = sharesList;
        this.activity = activity;

        baseUrl = new ConfigApiManipulator().getBaseUrl();

    }

    //Methods---------------------------------------------------------------------------------

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView descText;
        LinearLayout container;
        DynamicImageView imageProduct;

         /**
          * Finds the card views once per holder.
          */
         public ViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.textNameShare);
            descText = (TextView) v.findViewById(R.id.textDiscrShare);
            container = (LinearLayout) v.findViewById(R.id.cv);
             imageProduct = (DynamicImageView) v.findViewById(R.id.imageViewShare);
        }
    }

    @Override
    public ContentAdapterForShares.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_for_shares, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null or empty image name falls back to the placeholder drawable instead of a URL. In
        // both branches NO_CACHE and NO_STORE skip Picasso's memory cache, and
        // NetworkPolicy.NO_CACHE skips the HTTP cache.
        if(sharesList.get(position).getImage()!=null && sharesList.get(position).getImage().length()>0){
            // download picture
            Picasso.with(context)
                    .load(baseUrl+api_setting.getString("picture_share_url","") + sharesList.get(position).getImage())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .transform(new TransformImagePicasso(context, activity))
                    .placeholder(R.drawable.empty_content_share)
                    .into(holder.imageProduct);
        }else{
            // set empty image
            Picasso.with(context)
                    .load(R.drawable.empty_content_share)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.imageProduct);
        }

        // Name and description pass through the HTML decoder before display.
        holder.nameText.setText(new DecodeTextWithHtml().startDecode(sharesList.get(position).getName()));
        holder.descText.setText(new DecodeTextWithHtml().startDecode(sharesList.get(position).getDescription()));

        // Set the position to the View.
        holder.container.setTag(position);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set on the latest bind, not from the bind
                // argument.
                int position = (int) v.getTag();
                 Intent sharePage = new Intent(context, ShareActivity.class);
                 // The flag lets the start work from the injected context, which need not be an
                 // Activity.
                 sharePage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 // getShareId must be non-null; its string form is passed as the numId extra.
                 sharePage.putExtra("numId",sharesList.get(position).getShareId().toString());
                 context.startActivity(sharePage);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Needs a non-null sharesList.
        return sharesList.size();
    }

}
