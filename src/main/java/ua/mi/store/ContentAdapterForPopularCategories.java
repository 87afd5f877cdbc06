/*
 * Shows one row per popular category: an HTML-decoded title, a nested two-column grid of that
 * category's products, an optional banner image and a "more" panel. The injected Context and
 * settings, and baseUrl, are filled in onCreateViewHolder rather than the constructor, so they
 * stay null until the first holder is created; binding relies on that having happened first. Each
 * clickable view stores its bound position as a tag, and its listener reads that tag on click.
 * Banner clicks route by banner type to one of four screens, while the "more" panel opens the
 * subcategory screen for the category id.
 */
package ua.mi.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.custom_widgets.DynamicImageView;
import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.PopularCategory;
import ua.mi.store.models.ProductInList;
import ua.mi.store.other.DecodeTextWithHtml;
import ua.mi.store.other.TransformImagePicasso;

public class ContentAdapterForPopularCategories extends RecyclerView.Adapter<ContentAdapterForPopularCategories.ItemRowHolder> {

    /**
     * Rows index straight into this list; a null list gives zero rows through getItemCount.
     */
    private ArrayList<PopularCategory> dataList;
    /**
     * Passed with mContext into TransformImagePicasso for each banner load.
     */
    Activity activity;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder; a holder is always created before it
     * is bound, so it is set by the time it is used.
     */
    String baseUrl;
    /**
     * Filled by Dagger through the members injector; used for Picasso, the grid layout manager and
     * every intent this adapter starts.
     */
    @Inject
    Context mContext;
    /**
     * Preferences named "api_setting", read only for the banner path prefix under
     * "picture_category_mobile_url".
     */
    @Inject
    @Named("api_setting")
    SharedPreferences api_setting;

    /**
     * Only stores its arguments; the injected fields are still null until the first
     * onCreateViewHolder runs.
     */
    public ContentAdapterForPopularCategories(ArrayList<PopularCategory> dataList, Activity activity) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_global_general_categories, viewGroup, false);

        ItemRowHolder mh = new ItemRowHolder(v);
        // The holder keeps its decoration when it is bound again, so it gets one when created.
        mh.recycler_view_list.addItemDecoration(new SpacesItemDecoration(1));
        // Runs on every holder creation and assigns the same fields again; it must come before any
        // bind, since binding uses mContext, api_setting and baseUrl.
        DaggerProjectApp.dataComponent().inject(this);
        baseUrl = new ConfigApiManipulator().getBaseUrl();

        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {

        String sectionName = dataList.get(i).getNameCategory();
        ArrayList<ProductInList> singleSectionProducts = dataList.get(i).getProducts();

        // The category name may carry HTML, so it is decoded before it is shown.
        itemRowHolder.itemTitle.setText(new DecodeTextWithHtml().startDecode(sectionName));

        // Layout list for ContentAdapterForProducts, holding the single entry item_product.
        ArrayList<Integer> struct = new ArrayList<>();
        struct.add(R.layout.item_product);

        // A fresh product adapter is built on every bind, so a reused holder drops the previous
        // category's products.
        ContentAdapterForProducts itemListDataAdapter = new ContentAdapterForProducts(singleSectionProducts, struct);

        // A new two-column grid manager is also set on every bind.
        itemRowHolder.recycler_view_list.setLayoutManager(new GridLayoutManager(mContext, 2));
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);


        // Banner URL is baseUrl, then the stored "picture_category_mobile_url" prefix (empty if
        // unset), then the banner path. It is only loaded when the path is non-empty; otherwise the
        // view is emptied, so a reused row shows no other category's banner.
        if ((dataList.get(i).getBannerUrl() != null) && (dataList.get(i).getBannerUrl().length() > 0)) {

            // Memory NO_CACHE and NO_STORE plus network NO_CACHE make each bind fetch the banner
            // again and keep it out of Picasso's memory cache; the result passes through
            // TransformImagePicasso.
            Picasso.with(mContext)
                    .load(baseUrl + api_setting.getString("picture_category_mobile_url", "") + (dataList.get(i).getBannerUrl()))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .transform(new TransformImagePicasso(mContext, activity))
                    .into(itemRowHolder.itemBanner);

        } else {
            // Cancels any pending load for this reused view, so a slower request for an earlier
            // row cannot fill it after it has been cleared.
            Picasso.with(mContext).cancelRequest(itemRowHolder.itemBanner);
            itemRowHolder.itemBanner.setImageDrawable(null);
        }

        // The tag is overwritten on every bind, so the click always sees the row's current
        // position rather than one captured when the listener was made.
        itemRowHolder.itemBanner.setTag(i);
        itemRowHolder.itemBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = (int) v.getTag();

                // Navigation needs both a non-empty banner type and a non-empty resource id; a
                // type that matches no case does nothing.
                if ((dataList.get(position).getBannerType().length() > 0) && (dataList.get(position).getResId().length() > 0)) {

                    switch (dataList.get(position).getBannerType()) {

                        // Each case passes the resource id as "numId" and sets
                        // FLAG_ACTIVITY_NEW_TASK before starting its screen.
                        case "product":
                            Intent productIntent = new Intent(mContext, ProductActivity.class);
                            productIntent.putExtra("numId", dataList.get(position).getResId());
                            productIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(productIntent);

                            break;

                        // The category screen also gets "position" as the string "0".
                        case "category":
                            Intent subcategoryIntent = new Intent(mContext, SubcategoryActivity.class);
                            subcategoryIntent.putExtra("numId", dataList.get(position).getResId());
                            subcategoryIntent.putExtra("position", "0");
                            subcategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(subcategoryIntent);

                            break;

                        // Type "action" opens ShareActivity, and the next case, type "share",
                        // opens LinkActivity.
                        case "action":
                            Intent shareIntent = new Intent(mContext, ShareActivity.class);
                            shareIntent.putExtra("numId", dataList.get(position).getResId());
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(shareIntent);

                            break;

                        case "share":
                            Intent linkIntent = new Intent(mContext, LinkActivity.class);
                            linkIntent.putExtra("numId", dataList.get(position).getResId());
                            linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(linkIntent);

                            break;

                    }

                }

            }
        });

        // Same tag pattern as the banner: the listener looks up the row it was last bound to.
        itemRowHolder.panelButtonMore.setTag(i);
        itemRowHolder.panelButtonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = (int) v.getTag();

                Intent subcategoryIntent = new Intent(mContext, SubcategoryActivity.class);

                // A null category id makes the click do nothing; otherwise the id is sent as a
                // string.
                if (dataList.get(position).getCategoryId() != null) {
                    subcategoryIntent.putExtra("numId", dataList.get(position).getCategoryId().toString());
                    subcategoryIntent.putExtra("position", "0");
                    subcategoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(subcategoryIntent);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Looks up the title, product list, banner and "more" panel once per inflated row, so binding
     * does no view searches.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected DynamicImageView itemBanner;
        protected RelativeLayout panelButtonMore;

        public ItemRowHolder(View view) {
            super(view);

            this.itemTitle = (TextView) view.findViewById(R.id.nameGeneralCategory);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.productsGeneralCategory);
            this.itemBanner = (DynamicImageView) view.findViewById(R.id.bannerGeneralCategory);
            this.panelButtonMore = (RelativeLayout) view.findViewById(R.id.panelButtonMore);
        }

    }

}
