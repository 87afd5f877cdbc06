/*
 * Shows the user's liked products in a RecyclerView and lets the user open or remove each one.
 * Each bind fills a row from the shared product list: decoded name, price colour, cheaper-offer
 * label, China price panel and a Picasso image. Tapping the row opens the product screen. The
 * delete icon opens a yes/no dialog that belongs to that row's holder. Confirming sends a
 * like-state request through Retrofit, and only a reply whose status is not "true" removes the
 * product, refreshes the list and reveals the empty layout when no items remain.
 */
package ua.mi.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import ua.mi.store.models.LikeStatus;
import ua.mi.store.models.ProductInList;
import ua.mi.store.other.DecodeTextWithHtml;

public class ContentAdapterForLikedProducts extends RecyclerView.Adapter<ContentAdapterForLikedProducts.ViewHolder>{
    /**
     * Static, so every instance shares one list; each constructor call replaces it, and the click
     * handlers read it at click time rather than at bind time.
     */
    static List<ProductInList> dbList;
    static DBHelper dbHelper;
    @Inject
    Context context;
    @Inject
    MyAppApi myAppApi;
    @Inject @Named("app_setting")
    SharedPreferences app_setting;
    @Inject @Named("api_setting")
    SharedPreferences api_setting;
    /**
     * Prefix of every image URL; onBindViewHolder appends two api_setting strings and the
     * product's image name to it.
     */
    String baseUrl;

    ContentAdapterForLikedProducts(List<ProductInList> dbList) {
        // Must run before anything else, since context, myAppApi and both SharedPreferences fields
        // stay null until the Dagger component fills them, and onBindViewHolder uses all of them.
        DaggerProjectApp.dataComponent().inject(this);
        this.dbList = dbList;
        ConfigApiManipulator configApiManipulator = new ConfigApiManipulator();
        this.baseUrl = configApiManipulator.getBasePicProductUrl();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false gives the row layout params from the RecyclerView
        // while leaving the adding of the view to the RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_liked, parent, false);
        // getRootView on a view that is already the root returns that same view, so rootView and
        // rootMain refer to one view; the holder searches it for the empty-list layout.
        View rootView = parent.getRootView();
        View rootMain = rootView.getRootView();
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, rootView, rootMain);
        // Replaces the shared static helper each time a holder is created.
        dbHelper = new DBHelper(context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ViewHolder rowHolder = holder;
        // Names can hold HTML entities or markup, so they are decoded before display.
        holder.name.setText(new DecodeTextWithHtml().startDecode(dbList.get(position).getName()));
        holder.price.setText(dbList.get(position).getPrice());
        // Both flags arrive as strings. "true" shows the cheaper-offer label, and a count of "0"
        // greys the price, which is red otherwise.
        if (dbList.get(position).getBuyCheaper() != null){
            if (dbList.get(position).getBuyCheaper().equals("true")){
                holder.textCheap.setVisibility(View.VISIBLE);
            }else {
                holder.textCheap.setVisibility(View.GONE);
            }
        } else holder.textCheap.setVisibility(View.GONE);
        // Holders are recycled, so both price views are reset to red on every bind; otherwise the
        // grey from an earlier out-of-stock row would carry over to a row that is in stock.
        holder.price.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
        holder.basketPriceGrn.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
        if (dbList.get(position).getCount() != null){
            if (dbList.get(position).getCount().equals("0")){
                holder.price.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));
                holder.basketPriceGrn.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));
            }
        }
        // getPriceChina() must not be null here. "0" means there is no China price, so the panel
        // is hidden.
        if (!dbList.get(position).getPriceChina().equals("0")){
            holder.chinaPricePanel.setVisibility(View.VISIBLE);
            holder.chinaPrice.setText(dbList.get(position).getPriceChina());
        } else {
            holder.chinaPricePanel.setVisibility(View.GONE);
        }
        if (dbList.get(position).getImage() != null){
            // The URL is a plain concatenation: base "B", path "P", size "S" and image "x.jpg"
            // give "BPSx.jpg". Memory and network caching are both off, so each bind downloads the
            // image again, scaled to fit within 200x200 with a placeholder shown while it loads.
            Picasso.with(context)
                    .load(baseUrl + api_setting.getString("picture_product_url", "") + api_setting.getString("picture_resize_medium", "") + dbList.get(position).getImage())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .resize(200, 200)
                    .centerInside()
                    .placeholder(R.drawable.empty_content)
                    .into(holder.image);
        }
        // The row index is stored as a tag so the click handler can read it when the tap happens;
        // every bind sets a fresh tag and listener.
        holder.this_item1.setTag(position);
        holder.this_item1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                Intent intent = new Intent(context, ProductActivity.class);
                // This flag lets startActivity work when the injected context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("numId", dbList.get(position).getProductId().toString());
                context.startActivity(intent);
            }
        });
        holder.delImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each holder builds its dialog once in its constructor, so this shows the dialog
                // of this row only.
                rowHolder.askDellDialog.show();
            }
        });
        holder.dismissButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowHolder.askDellDialog.dismiss();
            }
        });
        //при подтверждении удаления товара из списка желаний
        holder.enterButton.setTag(position);
        // Each bind retags the dialog's OK button with the current position; the handler parses
        // the tag back through toString.
        holder.enterButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = Integer.parseInt(v.getTag().toString());
                // The object is captured now because the reply arrives asynchronously and the list
                // may have shifted by then.
                final ProductInList removed = dbList.get(position);
                // Arguments are the stored authorization id and state, the product code and a
                // language code taken from resources.
                Call<LikeStatus> call = myAppApi.changeProductLikeState(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""), dbList.get(position).getProductCode(), context.getResources().getString(R.string.language_for_api_request));
                call.enqueue(new Callback<LikeStatus>() {
                    @Override
                    public void onResponse(Call<LikeStatus> call, Response<LikeStatus> response) {
                        if (response.isSuccessful()) {
                            // A "true" status means the product is still liked, so the row stays;
                            // any other status counts as removed.
                            if (response.body().getLikeStatus().equals("true")) {

                            }else{
                                // The product is the one captured when the dialog button was
                                // pressed; an earlier removal may have moved its index since.
                                dbList.remove(removed);
                                // A full refresh rebinds every row, which also gives each row a
                                // new position tag after the list shrinks.
                                notifyDataSetChanged();
                                // emptyBasket is null when the root view has no view with that id,
                                // so it is checked first.
                                if (dbList.size() == 0 && rowHolder.emptyBasket != null){
                                    rowHolder.emptyBasket.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // On failure nothing changes: the row remains and the dialog is already
                    // closed.
                    @Override
                    public void onFailure(Call<LikeStatus> call, Throwable t) {

                    }
                });
                // Closes the dialog as soon as the request is queued, without waiting for the
                // reply.
                rowHolder.askDellDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dbList.size();
    }

    /**
     * Holds the row's views together with a yes/no dialog that belongs to this holder, so every
     * recycled row reuses one dialog.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout this_item;
        public TextView dismissButton;
        public TextView enterButton;
        public TextView progressText;
        public Dialog askDellDialog;
        public TextView name;
        public TextView price;
        public TextView basketPriceGrn;
        public TextView chinaPrice;
        public TextView textCheap;
        public ImageView image;
        public ImageView delImage;
        public RelativeLayout emptyBasket;
        public RelativeLayout chinaPricePanel;
        public LinearLayout this_item1;
        public ViewHolder(View itemLayoutView, View rootView, View rootMain) {
            super(itemLayoutView);
            // The dialog is built with the row's context, and its buttons are found in the dialog
            // layout, not in the row.
            this.askDellDialog = new Dialog(itemLayoutView.getContext());
            askDellDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            askDellDialog.setContentView(R.layout.dialog_yes_no);
            this.dismissButton = (TextView) askDellDialog.findViewById(R.id.buttonCancelChange);
            this.enterButton = (TextView) askDellDialog.findViewById(R.id.buttonOkChange);
            this.progressText = (TextView) askDellDialog.findViewById(R.id.progressText);
            progressText.setText(R.string.delete_product_in_like_list_question);

            this.name = (TextView) itemLayoutView.findViewById(R.id.basketName);
            this.textCheap = (TextView) itemLayoutView.findViewById(R.id.textCheap);
            this.price = (TextView) itemLayoutView.findViewById(R.id.basketPrice);
            this.basketPriceGrn = (TextView) itemLayoutView.findViewById(R.id.basketPriceGrn);
            this.chinaPrice = (TextView) itemLayoutView.findViewById(R.id.basketChinaPrice);
            this.image = (ImageView) itemLayoutView.findViewById(R.id.basketImage);
            this.delImage = (ImageView) itemLayoutView.findViewById(R.id.deleteButton);
            this.chinaPricePanel = (RelativeLayout) itemLayoutView.findViewById(R.id.chinaPricePanel);
            // The empty-list layout lies outside the row, so it is looked up from the root view
            // passed in.
            this.emptyBasket = (RelativeLayout) rootView.findViewById(R.id.emptyBasketLayout);

            // This LinearLayout is the tap target that opens the product screen.
            this.this_item1 = (LinearLayout) itemLayoutView.findViewById(R.id.this_item);
        }
    }
}
