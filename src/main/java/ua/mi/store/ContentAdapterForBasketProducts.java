/*
 * Shows the shopping-basket rows and keeps them in step with the server and the local database.
 * Each bind asks the API for the row's product, and only when the answer arrives does it fill the
 * row, clamp the stored count to stock, and wire the check, minus and plus buttons; a failed or
 * unsuccessful answer marks the row not found and unchecks it. The list and DB helper are static,
 * so every instance shares the entries last handed to a constructor. Count and checked changes are
 * written to the database and to the in-memory entry together. After each change the basket total
 * and the select-all button are recomputed over the whole list.
 */
package ua.mi.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import ua.mi.store.models.Product;
import ua.mi.store.models.ProductInBasket;
import ua.mi.store.other.DecodeTextWithHtml;

public class ContentAdapterForBasketProducts extends RecyclerView.Adapter<ContentAdapterForBasketProducts.ViewHolder> {

    /**
     * Shared by every instance; each constructor call replaces it, so all adapters read and edit
     * the newest list.
     */
    static List<ProductInBasket> dbList;
    static DBHelper dbHelper;
    /**
     * Table whose rows are unchecked, checked or deleted by _id in the handlers below.
     */
    public final String TABLE = "basket_products";
    @Inject
    Context context;
    @Inject
    @Named("api_setting")
    SharedPreferences api_setting;
    @Inject
    MyAppApi myAppApi;

    /**
     * 1 when every entry was last seen checked, 0 otherwise; setButtonAllChecking sets it and the
     * "all" branch of changeCheckState reads it to pick which way to flip.
     */
    public int stateButtonCheckAll;

    String baseUrl;


    /**
     * Holds one row's views plus views outside the row (basket total panels, select-all button,
     * empty-basket layout, tab bar), found by id from the window's top view so row handlers can
     * update them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public Dialog askDellDialog;
        public TextView dismissButton, enterButton, progressText;

        public LinearLayout container;
        public TextView name, totalPrice, price, count;
        public ImageView image, delImage;
        public ImageView buttonChecked, butMin, butPlus;
        public TextView totalPricePanel, totalPricePanel2;
        public ImageView butCheckAll;
        public RecyclerView productCharacteristics;
        public RelativeLayout emptyBasket, panelNotFoundProduct, panelNullCountProduct;


        public TabLayout tabLayout;


        public ViewHolder(View itemLayoutView, View rootView, View rootMain) {

            super(itemLayoutView);

            // Each holder builds its own confirm dialog once, and the delete handlers bound later
            // reuse it.
            askDellDialog = new Dialog(itemLayoutView.getContext());
            askDellDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            askDellDialog.setContentView(R.layout.dialog_yes_no);
            dismissButton = (TextView) askDellDialog.findViewById(R.id.buttonCancelChange);
            enterButton = (TextView) askDellDialog.findViewById(R.id.buttonOkChange);
            progressText = (TextView) askDellDialog.findViewById(R.id.progressText);


            progressText.setText(R.string.delete_product_in_basket_question);

            container = (LinearLayout) itemLayoutView.findViewById(R.id.container);

            name = (TextView) itemLayoutView.findViewById(R.id.basketName);
            price = (TextView) itemLayoutView.findViewById(R.id.basketPrice);
            count = (TextView) itemLayoutView.findViewById(R.id.butCount);
            totalPrice = (TextView) itemLayoutView.findViewById(R.id.basketTotalPrice);
            image = (ImageView) itemLayoutView.findViewById(R.id.basketImage);
            delImage = (ImageView) itemLayoutView.findViewById(R.id.deleteButton);
            butMin = (ImageView) itemLayoutView.findViewById(R.id.butMinus);
            butPlus = (ImageView) itemLayoutView.findViewById(R.id.butPlus);
            buttonChecked = (ImageView) itemLayoutView.findViewById(R.id.imageChoise);

            productCharacteristics = (RecyclerView) itemLayoutView.findViewById(R.id.productCharacteristics);

            panelNotFoundProduct = (RelativeLayout) itemLayoutView.findViewById(R.id.panelNotFoundProduct);
            panelNullCountProduct = (RelativeLayout) itemLayoutView.findViewById(R.id.panelNullCountProduct);

            // Looked up from the top view, not the row, so every holder points at the same shared
            // panel.
            emptyBasket = (RelativeLayout) rootView.findViewById(R.id.emptyBasketLayout);

            totalPricePanel = (TextView) rootView.findViewById(R.id.totalPanel);
            totalPricePanel2 = (TextView) rootView.findViewById(R.id.totalPanel2);
            butCheckAll = (ImageView) rootView.findViewById(R.id.buttonCheckedAll);


            tabLayout = (TabLayout) rootMain.findViewById(R.id.sliding_tabs);

        }


    }


    /**
     * Injection must run first so the context, preferences and API client exist before any bind.
     */
    ContentAdapterForBasketProducts(List<ProductInBasket> dbList, DBHelper dbHelper) {

        DaggerProjectApp.dataComponent().inject(this);
        ContentAdapterForBasketProducts.dbList = dbList;
        ContentAdapterForBasketProducts.dbHelper = dbHelper;


        ConfigApiManipulator configApiManipulator = new ConfigApiManipulator();

        // Prefix for product image URLs; the preference parts and the image name are appended at
        // load time.
        baseUrl = configApiManipulator.getBasePicProductUrlRus();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout attributes on the item's root element are not
        // applied against the list.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_basket_product, null);


        View rootView = parent.getRootView();
        // getRootView on a top view returns that same view, so both arguments are the window's top
        // view and the holder's lookups search the whole window.
        View rootMain = rootView.getRootView();


        ViewHolder viewHolder = new ViewHolder(itemLayoutView, rootView, rootMain);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The request path is the stored product code plus "/code", and the language comes from a
        // string resource, so the answer follows the device locale.
        Call<Product> productCall = myAppApi.getProduct(dbList.get(position).getProduct_code() + "/code",
                context.getResources().getString(R.string.language_for_api_request));
        // An answer that comes once the holder shows another entry (rebound, recycled or its row
        // deleted) is dropped; the newer bind has asked again.
        final ProductInBasket entry = dbList.get(position);

        productCall.enqueue(new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, final Response<Product> response) {
                // An answer is applied only if the holder still sits at the bound position and the
                // list still holds the same entry object there.
                if (holder.getAdapterPosition() != position || dbList.get(position) != entry) return;

                if (response.isSuccessful()) {

                    // Product names come HTML-encoded, so they are decoded before display.
                    holder.name.setText(new DecodeTextWithHtml().startDecode(response.body().getNameProduct()));


                    // Lowers the stored count to the server stock only when stock is below it and
                    // not zero; e.g. stock 3 and basket 5 writes 3 to both the DB and the entry,
                    // while stock 0 leaves 5 and shows the out-of-stock panel instead.
                    if (Integer.parseInt(response.body().getCount()) < Integer.parseInt(dbList.get(position).getCount()) && Integer.parseInt(response.body().getCount()) != 0) {
                        dbHelper.updateDBCount(Integer.parseInt(response.body().getCount()), response.body().getProductId());
                        dbList.get(position).setCount(response.body().getCount());
                    }

                    holder.count.setText(dbList.get(position).getCount());
                    dbList.get(position).setPrice(response.body().getPrice());
                    holder.price.setText(response.body().getPrice());
                    // Server stock becomes the entry's upper bound, which the plus button checks.
                    dbList.get(position).setTotalCount(response.body().getCount());


                    // With zero stock the row is forced unchecked and its check button disabled,
                    // so it cannot count toward the total.
                    if (response.body().getCount().equals("0")) {
                        holder.panelNullCountProduct.setVisibility(View.VISIBLE);
                        if (dbList.get(position).getChecked().equals("true")) {
                            changeCheckState("one", position, holder);
                        }
                        holder.buttonChecked.setEnabled(false);
                    } else {
                        holder.panelNullCountProduct.setVisibility(View.GONE);
                        holder.buttonChecked.setEnabled(true);
                    }


                    // Row total is server price times basket count, e.g. price 150 and count 3
                    // shows 450.
                    int rowTotal = Integer.parseInt(response.body().getPrice()) * Integer.parseInt(dbList.get(position).getCount());
                    holder.totalPrice.setText(String.valueOf(rowTotal));


                    // The click handler reads the position back from this tag, not from the bind.
                    holder.container.setTag(position);
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();

                            Intent productIntent = new Intent(context, ProductActivity.class);
                            productIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            productIntent.putExtra("numId", dbList.get(position).getProduct_code().toString() + "/code");

                            context.startActivity(productIntent);

                        }
                    });


                    if (response.body().getImages().size() != 0) {


                        // Loads the first image at medium size, skipping both memory and disk
                        // caches, so every bind fetches it again; the placeholder shows until it
                        // arrives.
                        Picasso.with(context)
                                .load(baseUrl + api_setting.getString("picture_product_url", "") + api_setting.getString("picture_resize_medium", "") + response.body().getImages().get(0).getImage())
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .resize(200, 200)
                                .centerInside()
                                .placeholder(R.drawable.empty_content)
                                .into(holder.image);
                    } else {

                        // Without images the placeholder drawable itself is loaded through the
                        // same resize path.
                        Picasso.with(context)
                                .load(R.drawable.empty_content)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .resize(200, 200)
                                .centerInside()
                                .into(holder.image);
                    }

                    // The product's chosen characteristics are listed horizontally inside the row.
                    ContentAdapterForCharacteristicsProductInBasket itemListDataAdapter = new ContentAdapterForCharacteristicsProductInBasket(response.body().getChoiseCharacteristicsForThis());
                    holder.productCharacteristics.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
                    holder.productCharacteristics.setAdapter(itemListDataAdapter);


                    if (dbList.get(position).getChecked().equals("true")) {
                        holder.buttonChecked.setImageResource(R.drawable.basket_product_checked);
                    } else {
                        holder.buttonChecked.setImageResource(R.drawable.basket_product_checked_disable);
                    }

                    holder.buttonChecked.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggling one row changes the basket sum and can change whether every
                            // row is checked, so both are recomputed right after.
                            changeCheckState("one", position, holder);
                            setAllProductPrice(holder);
                            setButtonAllChecking(holder);
                        }
                    });


                    // A count of 1 is the floor, so the minus button is drawn disabled there.
                    if (Integer.parseInt(dbList.get(position).getCount()) == 1) {
                        holder.butMin.setImageResource(R.drawable.sub_disable);
                    } else {
                        holder.butMin.setImageResource(R.drawable.sub_enable);
                    }

                    holder.butMin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Decrements only above 1. The new value is computed from the entry
                            // before it is updated, so the label, the DB and the entry all get the
                            // same number, e.g. 4 becomes 3 in all three.
                            if (Integer.parseInt(dbList.get(position).getCount()) > 1) {
                                holder.count.setText(String.valueOf(Integer.parseInt(dbList.get(position).getCount()) - 1));
                                dbHelper.updateDBCount(Integer.parseInt(dbList.get(position).getCount()) - 1, response.body().getProductId());
                                dbList.get(position).setCount(String.valueOf(Integer.parseInt(dbList.get(position).getCount()) - 1));

                                // Uses the price stored on the entry at bind time, not a new
                                // request.
                                int rowTotal = Integer.parseInt(dbList.get(position).getPrice()) * Integer.parseInt(dbList.get(position).getCount());
                                holder.totalPrice.setText(String.valueOf(rowTotal));


                            }

                            if (Integer.parseInt(dbList.get(position).getCount()) == 1) {
                                holder.butMin.setImageResource(R.drawable.sub_disable);
                            }

                            // After a decrement the count can only be at or below stock, so plus
                            // is enabled unless the two are equal.
                            if (Integer.valueOf(dbList.get(position).getTotalCount()) != Integer.parseInt(dbList.get(position).getCount())) {
                                holder.butPlus.setImageResource(R.drawable.add_enable);

                            } else {
                                holder.butPlus.setImageResource(R.drawable.add_disable);
                            }

                            // Keeps the basket total in step with the new count.
                            setAllProductPrice(holder);
                        }
                    });


                    // A count equal to stock is the ceiling, so plus starts disabled there.
                    if (Integer.parseInt(dbList.get(position).getCount()) == Integer.parseInt(dbList.get(position).getTotalCount())) {
                        holder.butPlus.setImageResource(R.drawable.add_disable);
                    } else {
                        holder.butPlus.setImageResource(R.drawable.add_enable);
                    }

                    holder.butPlus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Increments only while the count is below the stock saved from the
                            // server, e.g. count 2 and stock 3 goes to 3 and then disables plus.
                            if (Integer.parseInt(dbList.get(position).getCount()) < Integer.parseInt(dbList.get(position).getTotalCount())) {
                                holder.count.setText(String.valueOf(Integer.parseInt(dbList.get(position).getCount()) + 1));
                                dbHelper.updateDBCount(Integer.parseInt(dbList.get(position).getCount()) + 1, response.body().getProductId());
                                dbList.get(position).setCount(String.valueOf(Integer.parseInt(dbList.get(position).getCount()) + 1));

                                int rowTotal = Integer.parseInt(dbList.get(position).getPrice()) * Integer.parseInt(dbList.get(position).getCount());
                                holder.totalPrice.setText(String.valueOf(rowTotal));

                            }

                            if (Integer.parseInt(dbList.get(position).getCount()) == Integer.parseInt(dbList.get(position).getTotalCount())) {
                                holder.butPlus.setImageResource(R.drawable.add_disable);
                            }

                            // Any count other than 1 re-enables minus, since one step down is
                            // possible again.
                            if (Integer.parseInt(dbList.get(position).getCount()) != 1) {
                                holder.butMin.setImageResource(R.drawable.sub_enable);
                            } else {
                                holder.butMin.setImageResource(R.drawable.sub_disable);
                            }

                            setAllProductPrice(holder);

                        }
                    });

                    // A successful answer clears any not-found panel left over from the row this
                    // holder showed before.
                    holder.panelNotFoundProduct.setVisibility(View.GONE);


                    // Each arriving answer recomputes the total, so the sum grows as rows finish
                    // loading.
                    setAllProductPrice(holder);


                } else {


                    // Without a valid product the row is unchecked in the DB and list, and stock 0
                    // blocks the plus button.
                    changeCheckStateDisable(position, holder);

                    holder.panelNotFoundProduct.setVisibility(View.VISIBLE);
                    holder.panelNullCountProduct.setVisibility(View.GONE);
                    dbList.get(position).setTotalCount("0");

                }

            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                // Same check as in onResponse, so a late failure cannot mark a newer row as not
                // found.
                if (holder.getAdapterPosition() != position || dbList.get(position) != entry) return;

                changeCheckStateDisable(position, holder);

                holder.panelNotFoundProduct.setVisibility(View.VISIBLE);
                holder.panelNullCountProduct.setVisibility(View.GONE);
                dbList.get(position).setTotalCount("0");

            }
        });

        // An empty listener still makes the panel clickable, so taps on it are consumed instead of
        // reaching the row beneath.
        holder.panelNotFoundProduct.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );

        holder.panelNullCountProduct.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );


        //============================== Кнопка множественного выбора

        setButtonAllChecking(holder);

        // Every bind sets this listener on the same shared button, so the last bound holder's
        // listener is the one that runs.
        holder.butCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeCheckState("all", 0, holder);
                // Rebinds every row so each check icon matches the new state; this also sends a
                // new request per visible row.
                notifyDataSetChanged();

            }
        });


        //============================== Кнопка Удаления

        holder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                holder.askDellDialog.show();

            }
        });

        holder.dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.askDellDialog.dismiss();
            }
        });

        holder.enterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the position captured at this bind; the DB row is removed by _id before the
                // entry leaves the list.
                dbHelper.deleteARow("_id", dbList.get(position).get_Id(), TABLE);
                dbList.remove(position);


                // A full refresh rebinds the remaining rows so their captured positions and tags
                // match the shifted list.
                notifyDataSetChanged();

                if (dbList.size() == 0) {
                    holder.emptyBasket.setVisibility(View.VISIBLE);
                }

                // Totals and the select-all state are recomputed over the list without the deleted
                // entry.
                setAllProductPrice(holder);
                setButtonAllChecking(holder);

                // Tab index 3 carries the basket badge in its custom view.
                TabLayout.Tab tab = holder.tabLayout.getTabAt(3);
                View tabView = tab.getCustomView();

                LinearLayout basketNum = (LinearLayout) tabView.findViewById(R.id.layoutBasketNum);

                TextView basketState = (TextView) tabView.findViewById(R.id.basketState);


                // Badge hidden at 0, shown as "9+" above 9, else the exact count; the count query
                // may run up to three times here.
                if (dbHelper.checkingCountProduct() == 0) {
                    basketNum.setVisibility(View.INVISIBLE);
                } else if (dbHelper.checkingCountProduct() > 9) {
                    basketState.setText("9+");
                } else {
                    basketState.setText(String.valueOf(dbHelper.checkingCountProduct()));
                }


                holder.askDellDialog.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Item count follows the shared list, so removals elsewhere change it too.
        return dbList.size();
    }


    //============================== РАСЧЕТ ОБЩЕЙ СТОИМОСТИ ВЫБРАННЫХ ТОВАРОВ

    public void setAllProductPrice(ViewHolder holder) {
        int totalPrice = 0;

        for (int i = 0; i < dbList.size(); i++) {
            if (dbList.get(i).getChecked().equals("true") && dbList.get(i).getPrice() != null) {
                int price = Integer.parseInt(dbList.get(i).getPrice());
                totalPrice = totalPrice + (Integer.parseInt(dbList.get(i).getCount()) * price);
            }
        }


        holder.totalPricePanel.setText(String.valueOf(totalPrice));
        holder.totalPricePanel2.setText(String.valueOf(totalPrice));


    }

    //========================== ОТРИСОВКА (позиция) КНОПКИ set ALL ==========================

    public void setButtonAllChecking(ViewHolder holder) {

        for (int i = 0; dbList.size() > i; i++) {

            if (dbList.get(i).getChecked().equals("false")) {
                holder.butCheckAll.setImageResource(R.drawable.basket_product_checked_disable);
                stateButtonCheckAll = 0;

                i = dbList.size();
            } else {
                holder.butCheckAll.setImageResource(R.drawable.basket_product_checked);
                stateButtonCheckAll = 1;
            }


        }


    }


    //========================== СМЕНА СОСТОЯНИЯ "выбран" / "не выбран" ==========================

    public void changeCheckState(String products, int position, ViewHolder holder) {

        // "all" flips every entry based on stateButtonCheckAll and ignores position. Any other
        // value toggles the single entry at position. Both write the DB.
        if (products.equals("all")) {

            if (stateButtonCheckAll == 0) {
                stateButtonCheckAll = 1;
                holder.butCheckAll.setImageResource(R.drawable.basket_product_checked);

                for (int i = 0; i < dbList.size(); i++) {
                    dbList.get(i).setChecked("true");
                    dbHelper.updateDBChecked("true", dbList.get(i).get_Id(), TABLE);
                }

            } else {

                stateButtonCheckAll = 0;
                holder.butCheckAll.setImageResource(R.drawable.basket_product_checked_disable);

                for (int i = 0; i < dbList.size(); i++) {
                    dbList.get(i).setChecked("false");
                    dbHelper.updateDBChecked("false", dbList.get(i).get_Id(), TABLE);
                }

            }

        } else {

            if (dbList.get(position).getChecked().equals("true")) {
                holder.buttonChecked.setImageResource(R.drawable.basket_product_checked_disable);
                dbHelper.updateDBChecked("false", dbList.get(position).get_Id(), TABLE);

                dbList.get(position).setChecked("false");

            } else {

                holder.buttonChecked.setImageResource(R.drawable.basket_product_checked);
                dbHelper.updateDBChecked("true", dbList.get(position).get_Id(), TABLE);

                dbList.get(position).setChecked("true");
            }

        }
    }

    /**
     * Only ever unchecks, so a checked row that failed to load stops counting toward the total;
     * the size guard skips the lookup when the list is empty.
     */
    public void changeCheckStateDisable(int position, ViewHolder holder) {

        if (dbList.size() != 0) {
            if (dbList.get(position).getChecked().equals("true")) {

                holder.buttonChecked.setImageResource(R.drawable.basket_product_checked_disable);
                dbHelper.updateDBChecked("false", dbList.get(position).get_Id(), TABLE);
                dbList.get(position).setChecked("false");
            }
        }

    }


}
