/*
 * Shows one product, whose id arrives as the numId intent extra, and lets the user buy it, like
 * it, review it or order it from China. onCreate finds the views, builds the dialogs and enqueues
 * the product request. Only the callback for that answer fills in the texts, picture pager, tabs
 * and buy button, and stores allProductData, prodCode and the two BUY_TYPE flags that later click
 * handlers read. A Timer turns the picture pages; onPause stops it and onResume starts a new one.
 * Two nested fragments show the characteristics and the reviews, three reviews at a time.
 */
package ua.mi.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.custom_widgets.TextViewWithFont;
import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.CharacteristicInProduct;
import ua.mi.store.models.LikeStatus;
import ua.mi.store.models.Product;
import ua.mi.store.models.ProductInSendOrder;
import ua.mi.store.models.Review;
import ua.mi.store.models.SendOrder;
import ua.mi.store.models.UserData;
import ua.mi.store.other.CheckNetworkState;
import ua.mi.store.other.CreateReviewOrAnswer;
import ua.mi.store.other.DecodeTextWithHtml;

public class ProductActivity extends AppCompatActivity implements View.OnClickListener {
    @Inject
    Context context;
    /**
     * Keys read across the activity: authorization_state holds the text false while logged out and
     * is otherwise sent as the auth token, authorization_id is the user id, and the two
     * panel_app_review_state flags decide whether leaving shows the review dialog.
     */
    @Inject
    @Named("app_setting")
    SharedPreferences app_setting;
    /**
     * Supplies the mobile_view and get_description_tab values that are appended to the description
     * page address.
     */
    @Inject
    @Named("api_setting")
    SharedPreferences api_setting;
    @Inject
    MyAppApi myAppApi;

    DBHelper dbHelper;
    /**
     * Product id from the launching intent. It drives the product request, goes to the
     * choice-characteristic adapter and the reviews fragment, and is passed on when the activity
     * restarts itself or opens the basket.
     */
    String numId;
    protected Bundle mSavedInstanceState;
    ViewPager pager;
    PageIndicatorView pageIndicatorView;
    ProductPicturePagerAdapter adapter;
    FrameLayout pagerContainer;

    TextView prodName, contactName, prodDiscr, prodPrice, prodPriceChina, productCode, contactNumber, contactEmail, deliveryCity, deliveryAddress;
    EditText editOrderText, editCountProductText;
    RelativeLayout networkSt, pBut;
    FrameLayout containerLayout;
    RecyclerView choiseProductCharacteristicsList;
    LinearLayout basketNum, priceChinaBlok;
    TextView basketNumText;
    TabLayout tabProduct;
    TextView tabOne, tabTwo, tabThree;
    ConnectivityManager cm;
    public Dialog reviewAppDialog, createOrderChinaDialog;
    Dialog buyTypesDialog, buyAnotherDialog;
    RelativeLayout panelButtonInChina, errorContentLayout, mainProductLayout;
    /**
     * Set to 1 while the China order dialog is open. It goes back to 0 on cancel or after a
     * successful order, and onResume uses it to reload the contact and delivery fields.
     */
    int buyInChinaPanelState = 0;
    /**
     * Both are set from the product answer. BUY_TYPE_MARKETPLACE is set when market is "1" and
     * partners is not blank. BUY_TYPE_AFFILIALS is set only when the stock count is "0" and an
     * affiliate link exists. The buy button handler branches on both.
     */
    boolean BUY_TYPE_AFFILIALS = false, BUY_TYPE_MARKETPLACE = false;
    Toast toastDone, toastError, toastAddOrNot;
    Product allProductData;
    ImageView butLike;
    TextView txtLike;

    ProductDescriptionFragment productDescriptionFragment;
    ProductCharacteristicFragment fragmentProductCharacteristic;
    ProductReviewsFragment fragmentProductReviews;
    FragmentTransaction ft;
    /**
     * Ticks left before the next automatic page turn. The timer task counts it down, and a touch
     * on the pager sets it back to 3, so a swipe delays the next turn.
     */
    int slide_timer = 3;
    /**
     * SwitchPage replaces this timer instead of reusing it, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    Timer slideTimer = new Timer();
    final String NETWORK_STATE = "network_state";
    /**
     * Kept so that onDestroy can cancel the product request. It is assigned in onCreate.
     */
    Call<Product> getProductData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab and picture fragments are built from the product answer, which is loaded again
        // here, so the fragment manager is not asked to restore them.
        super.onCreate(null);
        setContentView(R.layout.product_activity);

        // Injection must happen before app_setting, context and myAppApi are used below.
        DaggerProjectApp.dataComponent().inject(this);

        mSavedInstanceState = savedInstanceState;

        Intent intPrev = getIntent();
        numId = intPrev.getStringExtra("numId");

        panelButtonInChina = (RelativeLayout) findViewById(R.id.panelButtonInChina);
        errorContentLayout = (RelativeLayout) findViewById(R.id.errorContentLayout);

        dbHelper = new DBHelper(this);
        networkSt = (RelativeLayout) findViewById(R.id.networkStateLayout);
        mainProductLayout = (RelativeLayout) findViewById(R.id.mainProductLayout);
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        CheckNetworkState checkObj = new CheckNetworkState();
        checkObj.checkNetworkWithRelativeLayout(app_setting, context, cm, networkSt, mainProductLayout);

        toastDone = Toast.makeText(context, R.string.create_order_complete, Toast.LENGTH_LONG);
        toastDone.setGravity(Gravity.CENTER, 0, 0);

        toastError = Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT);
        toastError.setGravity(Gravity.CENTER, 0, 0);

        basketNum = (LinearLayout) findViewById(R.id.layoutBasketNum);
        basketNumText = (TextView) findViewById(R.id.basketState);

        // The badge depends only on the local basket table, so it can be drawn before the product
        // arrives.
        basketStateSet();

        prodName = (TextView) findViewById(R.id.prodName);
        prodDiscr = (TextView) findViewById(R.id.prodDiscr);
        productCode = (TextView) findViewById(R.id.productCode);
        prodPrice = (TextView) findViewById(R.id.prodPrice);
        prodPriceChina = (TextView) findViewById(R.id.prodPriceChina);
        priceChinaBlok = (LinearLayout) findViewById(R.id.priceChinaBlok);
        pBut = (RelativeLayout) findViewById(R.id.panelButton);
        containerLayout = (FrameLayout) findViewById(R.id.containerLayout);

        pagerContainer = (FrameLayout) findViewById(R.id.pagerContainet);

        pager = (ViewPager) findViewById(R.id.viewpagerProduct);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        ViewGroup.LayoutParams paramsPager = pager.getLayoutParams();
        // The pager takes half the display height, for example 960 px on a screen 1920 px tall.
        paramsPager.height = size.y / 2;
        pager.requestLayout();

        // Two pages on each side of the current one are kept built, so neighbouring pictures are
        // ready when the timer or a swipe turns the page.
        pager.setOffscreenPageLimit(2);
        // Its pages are fragments, which are not restored either, so it saves no adapter state.
        pager.setSaveEnabled(false);
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch restarts the countdown. Returning false leaves the event to the pager,
                // so swiping still works.
                slide_timer = 3;
                return false;
            }
        });

        pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setAnimationType(AnimationType.THIN_WORM);
        pageIndicatorView.setSelectedColor(Color.parseColor("#7b7b7b"));
        pageIndicatorView.setUnselectedColor(Color.parseColor("#c2c2c2"));

        pageIndicatorView.setRadius(3);

        choiseProductCharacteristicsList = (RecyclerView) findViewById(R.id.choiseProductCharacteristicsList);
        choiseProductCharacteristicsList.setHasFixedSize(true);
        choiseProductCharacteristicsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        choiseProductCharacteristicsList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Offers the fling to the nested scrolling parent without consuming it, and
                // returning false lets the list run its own fling too.
                choiseProductCharacteristicsList.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });


        tabProduct = (TabLayout) findViewById(R.id.tabProduct);

        tabOne = (TextView) LayoutInflater.from(context).inflate(R.layout.item_custom_tab_simple_text, null);
        tabOne.setText(R.string.product_about);
        tabTwo = (TextView) LayoutInflater.from(context).inflate(R.layout.item_custom_tab_simple_text, null);
        tabTwo.setText(R.string.product_characteristic);
        tabThree = (TextView) LayoutInflater.from(context).inflate(R.layout.item_custom_tab_simple_text, null);
        tabThree.setText(R.string.product_review);

        // Each tab shows a custom text view, and the first tab is added already selected. The
        // listener below maps positions 0, 1 and 2 to the description, characteristics and
        // reviews.
        tabProduct.addTab(tabProduct.newTab().setText(R.string.product_about), true);
        tabProduct.getTabAt(0).setCustomView(tabOne);
        tabProduct.addTab(tabProduct.newTab().setText(R.string.product_characteristic));
        tabProduct.getTabAt(1).setCustomView(tabTwo);
        tabProduct.addTab(tabProduct.newTab().setText(R.string.product_review));
        tabProduct.getTabAt(2).setCustomView(tabThree);

        butLike = (ImageView) findViewById(R.id.imageLike);
        txtLike = (TextView) findViewById(R.id.textLike);

        // Empty placeholder until the response replaces it, so code that reads it earlier finds
        // this object rather than null.
        allProductData = new Product();
        getProductData = myAppApi.getProduct(numId,
                getResources().getString(R.string.language_for_api_request));
        // On Android, Retrofit delivers these callbacks on the main thread, so views can be
        // changed directly.
        getProductData.enqueue(new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                // A missing body, such as the one Retrofit gives for an error status, goes to the
                // else branch. That branch only shows the error layout and sets none of the views
                // or handlers below.
                if (response.body() != null) {

                    allProductData = response.body();
                    // prodCode stays null until this point, and basket inserts and like changes
                    // are skipped while it is null.
                    prodCode = allProductData.getProductCode();

                    checkLikeState(response.body().getProductCode());

                    adapter = new ProductPicturePagerAdapter(getSupportFragmentManager(), pager, allProductData.getImages(), context);

                    // Without pictures the pager block is hidden and this callback starts no slide
                    // timer.
                    if (allProductData.getImages().size() > 0) {
                        pager.setAdapter(adapter);
                        pager.addOnPageChangeListener(adapter);
                        pageIndicatorView.setViewPager(pager, allProductData.getImages().size());
                        // Page 0 is the copy of the last picture: start on the first one.
                        if (allProductData.getImages().size() > 1)
                            pager.setCurrentItem(1, false);
                        // When slide_timer is 3, ticks at 0.5, 2, 3.5 and 5 s count it down to 0
                        // and then turn the page, so the first automatic turn comes about 5 s
                        // later.
                        SwitchPage(3);
                    } else {
                        pagerContainer.setVisibility(View.GONE);
                    }

                    productCode.setText(new DecodeTextWithHtml().startDecode(getResources().getString(R.string.product_kod)
                            + " " + allProductData.getProductCode()));
                    prodName.setText(new DecodeTextWithHtml().startDecode(allProductData.getNameProduct()));
                    prodDiscr.setText(new DecodeTextWithHtml().startDecode(allProductData.getShortDescription()));

                    // Marketplace buying needs market to be exactly "1" and partners to hold
                    // non-blank text. Every other answer clears the flag.
                    if (allProductData.getMarket() != null && allProductData.getMarket().equals("1") &&
                            allProductData.getPartners() != null && allProductData.getPartners().trim().length() > 0)
                        BUY_TYPE_MARKETPLACE = true;
                    else
                        BUY_TYPE_MARKETPLACE = false;

                    // count is compared as text here, so only the exact string "0" counts as out
                    // of stock. The click handler below parses the same value as an integer. When
                    // out of stock, the price turns grey with the unavailable note, and the buy
                    // panel stays only if another way to buy exists.
                    if (allProductData.getCount().equals("0")) {
                        prodPrice.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));

                        prodPrice.setText(allProductData.getPrice() + " грн. (" +
                                getResources().getString(R.string.product_add_to_basket_error) +
                                ")");

                        if (BUY_TYPE_MARKETPLACE)
                            pBut.setVisibility(View.VISIBLE);
                        else if (allProductData.getAffAli() != null && allProductData.getAffGb() != null) {
                            // Both links must be non-null to get here. One non-blank link is
                            // enough to show the button and switch it to affiliate buying.
                            if (allProductData.getAffAli().trim().length() > 0 || allProductData.getAffGb().trim().length() > 0) {
                                pBut.setVisibility(View.VISIBLE);
                                BUY_TYPE_AFFILIALS = true;
                            } else
                                pBut.setVisibility(View.GONE);
                        } else
                            pBut.setVisibility(View.GONE);
                    } else {
                        pBut.setVisibility(View.VISIBLE);
                        prodPrice.setText(allProductData.getPrice() + " грн.");
                    }

                    // A China price of "0" removes the block and disables the panel, so its click
                    // case cannot open the order dialog.
                    if (allProductData.getPriceChina().equals("0")) {
                        priceChinaBlok.setVisibility(View.GONE);
                        panelButtonInChina.setEnabled(false);
                        panelButtonInChina.setVisibility(View.GONE);
                    } else {
                        priceChinaBlok.setVisibility(View.VISIBLE);
                        prodPriceChina.setText(allProductData.getPriceChina() + " грн.");

                        panelButtonInChina.setEnabled(true);
                        panelButtonInChina.setVisibility(View.VISIBLE);
                    }

                    // Selectable characteristics get their own list, with an adapter that receives
                    // the activity and numId.
                    if (allProductData.getChoiseCharacteristics().size() > 0) {
                        choiseProductCharacteristicsList.setVisibility(View.VISIBLE);

                        ContentAdapterForProductChoiseCharacteristic itemListCharacteristicAdapter = new ContentAdapterForProductChoiseCharacteristic
                                (ProductActivity.this, allProductData.getChoiseCharacteristics(), numId);
                        choiseProductCharacteristicsList.setAdapter(itemListCharacteristicAdapter);
                    } else {
                        choiseProductCharacteristicsList.setVisibility(View.GONE);
                    }


                    /**
                     * описание о товаре
                     */

                    productDescriptionFragment = new ProductDescriptionFragment();
                    Bundle bundle = new Bundle();
                    // Description page address: the base URL, the subcategory id, a slash and the
                    // product url, then the mobile_view setting, then "&tab=" and the
                    // get_description_tab setting. Missing settings add empty text. The fragment
                    // reads it under the key content.
                    bundle.putString("content", new ConfigApiManipulator().getBaseUrl() + allProductData.getSubcategoryId() + "/" + allProductData.getUrl() + api_setting.getString("mobile_view", "") + "&tab=" + api_setting.getString("get_description_tab", ""));
                    productDescriptionFragment.setArguments(bundle);

                    // Without characteristics, fragmentProductCharacteristic stays null and the
                    // middle tab is removed. The tab listener checks the same list size so it
                    // never uses that null fragment.
                    if (allProductData.getCharacteristics().size() != 0)
                        fragmentProductCharacteristic = new ProductCharacteristicFragment(allProductData.getCharacteristics());
                    else
                        tabProduct.removeTabAt(1);

                    /**
                     * товара отзывы
                     */

                    fragmentProductReviews = new ProductReviewsFragment(allProductData.getReviews(), numId);


                    /**
                     *
                     * управление со страниц
                     */

                    ft = getSupportFragmentManager().beginTransaction();
                    // The description is added directly rather than through the tab listener.
                    // commitAllowingStateLoss avoids the exception a plain commit throws when the
                    // answer arrives after the activity has saved its state.
                    ft.add(R.id.containerLayout, productDescriptionFragment);
                    ft.commitAllowingStateLoss();


                    tabProduct.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // Each selection goes through replaceFragment, which swaps the
                            // container's fragment and pushes a back-stack entry.
                            switch (tab.getPosition()) {
                                case 0:

                                    replaceFragment(productDescriptionFragment);
                                    break;
                                case 1:

                                    // without characteristics this tab was removed, so position 1 holds the reviews
                                    if (allProductData.getCharacteristics().size() != 0)
                                        replaceFragment(fragmentProductCharacteristic);
                                    else
                                        replaceFragment(fragmentProductReviews);

                                    break;
                                case 2:

                                    replaceFragment(fragmentProductReviews);
                                    break;
                            }

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                    TabLayout.Tab tab = tabProduct.getTabAt(0);
                    tab.select();

                    pBut.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The value "false" sends the user to the login screen. Any other
                            // value, including the empty default, counts as logged in.
                            if (!app_setting.getString("authorization_state", "").equals("false")) {

                                // Without affiliate buying, the stock count and the marketplace
                                // flag choose one of four paths. In stock with marketplace opens
                                // the buy type dialog. Out of stock without it shows the
                                // unavailable toast. In stock without it adds to the basket. Out
                                // of stock with it opens LinkActivity for the partners value.
                                if (!BUY_TYPE_AFFILIALS) {
                                    if (Integer.valueOf(allProductData.getCount()) > 0 && BUY_TYPE_MARKETPLACE) {
                                        buyTypesDialog.show();

                                    } else if (Integer.valueOf(allProductData.getCount()) <= 0 && !BUY_TYPE_MARKETPLACE) {

                                        toastAddOrNot = Toast.makeText(context, getResources().getString(R.string.product_add_to_basket_error), Toast.LENGTH_SHORT);
                                        toastAddOrNot.setGravity(Gravity.CENTER, 0, 0);
                                        toastAddOrNot.show();

                                    } else if (Integer.valueOf(allProductData.getCount()) > 0) {

                                        // A product already in the basket
                                        // (checkingAddProductToBasket returns 1) only has its
                                        // count raised, and only while that count is below the
                                        // stock: with stock 3 and 3 in the basket nothing changes.
                                        // Otherwise a new row with count 1 is inserted, provided
                                        // checkingCountProduct is at most 20 and prodCode is set.
                                        if (dbHelper.checkingAddProductToBasket(allProductData.getProductId()) == 1) {
                                            if (dbHelper.getCountOfOnceProduct(allProductData.getProductId()) < Integer.parseInt(allProductData.getCount()))
                                                dbHelper.updateDBCount(dbHelper.getCountOfOnceProduct(allProductData.getProductId()) + 1, allProductData.getProductId());

                                        } else {

                                            if (dbHelper.checkingCountProduct() <= 20 && prodCode != null) {
                                                ContentValues cv = new ContentValues();
                                                // Opens its own writable connection and closes it
                                                // after the single insert.
                                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                                cv.put("product_id", allProductData.getProductId());
                                                cv.put("product_code", prodCode);
                                                cv.put("user_id", app_setting.getString("authorization_id", ""));
                                                cv.put("count", 1);
                                                cv.put("checked", "true");

                                                db.insert("basket_products", null, cv);
                                                db.close();
                                            }


                                        }

                                        toastAddOrNot = Toast.makeText(context, getResources().getString(R.string.product_add_to_basket_complete), Toast.LENGTH_SHORT);
                                        toastAddOrNot.setGravity(Gravity.CENTER, 0, 0);
                                        toastAddOrNot.show();

                                    } else {
                                        if (BUY_TYPE_MARKETPLACE) {
                                            Intent linkIntent = new Intent(getApplicationContext(), LinkActivity.class);
                                            linkIntent.putExtra("numId", allProductData.getPartners());
                                            startActivity(linkIntent);
                                        }
                                    }
                                    // Redraws the badge after any branch, since the number of
                                    // basket rows may have changed.
                                    basketStateSet();
                                } else {
                                    // Affiliate path. When both links are non-empty, the user
                                    // picks one in buyAnotherDialog. When only one is non-empty,
                                    // it opens directly in a browser.
                                    if (allProductData.getAffAli().length() > 0 && allProductData.getAffGb().length() > 0) {
                                        buyAnotherDialog.show();
                                    } else {

                                        if (allProductData.getAffAli().length() > 0) {

                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(allProductData.getAffAli()));
                                            startActivity(browserIntent);
                                        } else if (allProductData.getAffGb().length() > 0) {

                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(allProductData.getAffGb()));
                                            startActivity(browserIntent);
                                        }

                                    }

                                }

                            } else {
                                Intent loginIntent = new Intent(context, EnterInProfileActivity.class);
                                startActivity(loginIntent);
                            }

                        }
                    });


                    TextViewWithFont buttonGoSub = (TextViewWithFont) findViewById(R.id.buttonGoSub);

                    if (allProductData.getNameSubcategory() != null && allProductData.getNameSubcategory().length() > 0) {
                        buttonGoSub.setVisibility(View.VISIBLE);
                        buttonGoSub.setText(allProductData.getNameSubcategory());
                        buttonGoSub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // subcategory_run_state defaults to true, and then the button only
                                // finishes, returning to the screen below. When it is false, the
                                // button finishes and opens SubcategoryActivity for this product's
                                // category and subcategory at position 0.
                                if (app_setting.getBoolean("subcategory_run_state", true))
                                    finish();
                                else {
                                    finish();
                                    Intent subcategoryIntent = new Intent(context, SubcategoryActivity.class);
                                    subcategoryIntent.putExtra("numId", allProductData.getCategoryId());
                                    subcategoryIntent.putExtra("position", "0");
                                    subcategoryIntent.putExtra("subId", allProductData.getSubcategoryId());
                                    startActivity(subcategoryIntent);
                                }
                            }
                        });
                    }

                } else {
                    errorContentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                errorContentLayout.setVisibility(View.VISIBLE);
            }
        });

        // The dialogs are built now, apart from the product answer. Their handlers read
        // allProductData when a button is pressed, not at this point.
        reviewAppDialog = new Dialog(this);
        reviewAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reviewAppDialog.setContentView(R.layout.dialog_review_about_app);
        reviewAppDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView buttonNotEver = (TextView) reviewAppDialog.findViewById(R.id.buttonNotEver);
        // The three review dialog buttons share this activity's onClick.
        buttonNotEver.setOnClickListener(this);
        TextView buttonNotNow = (TextView) reviewAppDialog.findViewById(R.id.buttonNotNow);
        buttonNotNow.setOnClickListener(this);
        TextView buttonGoReview = (TextView) reviewAppDialog.findViewById(R.id.buttonGoReview);
        buttonGoReview.setOnClickListener(this);

        // Shown from the affiliate path when both links exist. Each button opens its link in a
        // browser and closes the dialog.
        buyAnotherDialog = new Dialog(this);
        buyAnotherDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buyAnotherDialog.setContentView(R.layout.dialog_buy_another_type);
        buyAnotherDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout buttonBuyAli = (RelativeLayout) buyAnotherDialog.findViewById(R.id.buttonBuyAli);
        buttonBuyAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(allProductData.getAffAli()));
                startActivity(browserIntent);

                buyAnotherDialog.dismiss();
            }
        });
        RelativeLayout buttonBuyGb = (RelativeLayout) buyAnotherDialog.findViewById(R.id.buttonBuyGb);
        buttonBuyGb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(allProductData.getAffGb()));
                startActivity(browserIntent);

                buyAnotherDialog.dismiss();
            }
        });

        // Shown when the product is in stock and also sold through the marketplace. The user picks
        // the app basket or the partner link.
        buyTypesDialog = new Dialog(this);
        buyTypesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buyTypesDialog.setContentView(R.layout.dialog_buy_types);
        buyTypesDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout buttonBuyApp = (RelativeLayout) buyTypesDialog.findViewById(R.id.buttonBuyApp);
        buttonBuyApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeats the basket rule of the main buy button, with the stock count checked
                // again when the button is pressed. An out-of-stock count shows the unavailable
                // toast instead.
                if (Integer.valueOf(allProductData.getCount()) > 0) {

                    if (dbHelper.checkingAddProductToBasket(allProductData.getProductId()) == 1) {
                        if (dbHelper.getCountOfOnceProduct(allProductData.getProductId()) < Integer.parseInt(allProductData.getCount()))
                            dbHelper.updateDBCount(dbHelper.getCountOfOnceProduct(allProductData.getProductId()) + 1, allProductData.getProductId());

                    } else {

                        if (dbHelper.checkingCountProduct() <= 20 && prodCode != null) {
                            ContentValues cv = new ContentValues();
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            cv.put("product_id", allProductData.getProductId());
                            cv.put("product_code", prodCode);
                            cv.put("user_id", app_setting.getString("authorization_id", ""));
                            cv.put("count", 1);
                            cv.put("checked", "true");

                            db.insert("basket_products", null, cv);
                            db.close();
                        }


                    }

                    toastAddOrNot = Toast.makeText(context, getResources().getString(R.string.product_add_to_basket_complete), Toast.LENGTH_SHORT);
                    toastAddOrNot.setGravity(Gravity.CENTER, 0, 0);
                    toastAddOrNot.show();

                    basketStateSet();

                } else {
                    toastAddOrNot = Toast.makeText(context, getResources().getString(R.string.product_add_to_basket_error), Toast.LENGTH_SHORT);
                    toastAddOrNot.setGravity(Gravity.CENTER, 0, 0);
                    toastAddOrNot.show();
                }

                buyTypesDialog.dismiss();
            }
        });
        RelativeLayout buttonBuyMarketplace = (RelativeLayout) buyTypesDialog.findViewById(R.id.buttonBuyMarketplace);
        buttonBuyMarketplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the partners value under the numId key, as the main buy button does.
                Intent linkIntent = new Intent(getApplicationContext(), LinkActivity.class);
                linkIntent.putExtra("numId", allProductData.getPartners());
                startActivity(linkIntent);

                buyTypesDialog.dismiss();
            }
        });

        /**
         * dialog order
         */
        createOrderChinaDialog = new Dialog(this);
        createOrderChinaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createOrderChinaDialog.setContentView(R.layout.dialog_create_order_china);
        createOrderChinaDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contactName = (TextView) createOrderChinaDialog.findViewById(R.id.contactName);
        contactNumber = (TextView) createOrderChinaDialog.findViewById(R.id.contactNumber);
        contactEmail = (TextView) createOrderChinaDialog.findViewById(R.id.contactEmail);

        deliveryCity = (TextView) createOrderChinaDialog.findViewById(R.id.deliveryCity);
        deliveryAddress = (TextView) createOrderChinaDialog.findViewById(R.id.deliveryAddress);

        editOrderText = (EditText) createOrderChinaDialog.findViewById(R.id.editOrderText);
        editCountProductText = (EditText) createOrderChinaDialog.findViewById(R.id.editCountProductText);

        // The asset font is loaded once per activity creation and applied to both input fields.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "my_font.ttf");
        editOrderText.setTypeface(font);

        // When this field loses focus, the soft keyboard is closed.
        editOrderText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        editCountProductText.setTypeface(font);

        editCountProductText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        TextView changeDataContact = (TextView) createOrderChinaDialog.findViewById(R.id.contactDataChangeText);
        TextView changeDataDelivery = (TextView) createOrderChinaDialog.findViewById(R.id.deliveryDataChangeText);

        TextView dismissButton = (TextView) createOrderChinaDialog.findViewById(R.id.buttonCancelChange);
        TextView okButton = (TextView) createOrderChinaDialog.findViewById(R.id.buttonOkChange);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrderChinaDialog.dismiss();
                // Cancelling clears the open-dialog flag, so onResume stops reloading the user
                // data.
                buyInChinaPanelState = 0;
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order holds one product, identified by prodCode rather than by the numeric
                // product id.
                ArrayList<ProductInSendOrder> productsListSend = new ArrayList<>();
                ProductInSendOrder so = new ProductInSendOrder();
                so.setProductId(prodCode);
                // An empty field or exactly "0" becomes 1. Any other text, such as "00" or "2", is
                // sent as typed.
                if (editCountProductText.getText().length() == 0 || editCountProductText.getText().toString().equals("0")) {
                    so.setPurchaseCount("1");
                } else {
                    so.setPurchaseCount(editCountProductText.getText().toString());
                }
                productsListSend.add(so);

                SendOrder order = new SendOrder();
                order.setAuth_token(app_setting.getString("authorization_state", ""));
                order.setUserId(app_setting.getString("authorization_id", ""));
                order.setOrderDescription(editOrderText.getText().toString());
                // Marks the order as a China order with fixed delivery and payment values. The
                // auth token sent is the authorization_state value, passed both in the body and as
                // a call argument.
                order.setIs_china("1");
                order.setDelivery("Meest Express");
                order.setPayment("overpayment");
                order.setProducts(productsListSend);

                Call<Void> createOrderCall = myAppApi.createOrder(order, app_setting.getString("authorization_state", ""), getResources().getString(R.string.language_for_api_request));
                createOrderCall.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Only a successful status closes the dialog and resets the flag. An error
                        // status or a network failure keeps the dialog open with the error toast,
                        // so the user can send again.
                        if (response.isSuccessful()) {
                            createOrderChinaDialog.dismiss();
                            buyInChinaPanelState = 0;
                            toastDone.show();
                        } else {
                            toastError.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        toastError.show();
                    }

                });

            }
        });

        changeDataContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileSettingIntent = new Intent(context, ProfileSettingActivity.class);
                profileSettingIntent.putExtra("layout", "main");
                startActivity(profileSettingIntent);
            }
        });
        changeDataDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileSettingIntent = new Intent(context, ProfileSettingActivity.class);
                profileSettingIntent.putExtra("layout", "delivery");
                startActivity(profileSettingIntent);
            }
        });
    }

    /**
     * Every outcome other than a successful answer whose likeStatus is "true" draws the grey,
     * not-liked state. That includes error statuses and network failures.
     */
    public void checkLikeState(String productCode) {
        Call<LikeStatus> likeProductCheck = myAppApi.checkProductLikeState(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""), productCode, getResources().getString(R.string.language_for_api_request));
        likeProductCheck.enqueue(new Callback<LikeStatus>() {
            @Override
            public void onResponse(Call<LikeStatus> call, Response<LikeStatus> response) {
                if (response.isSuccessful()) {
                    if (response.body().getLikeStatus().equals("true")) {
                        butLike.setBackgroundResource(R.drawable.product_like_p);
                        txtLike.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
                    } else {
                        butLike.setBackgroundResource(R.drawable.product_like_n);
                        txtLike.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));
                    }
                } else {
                    butLike.setBackgroundResource(R.drawable.product_like_n);
                    txtLike.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));
                }
            }

            @Override
            public void onFailure(Call<LikeStatus> call, Throwable t) {
                butLike.setBackgroundResource(R.drawable.product_like_n);
                txtLike.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));
            }
        });
    }

    /**
     * Always cancels the old timer and makes a new one, so calls from both onResume and the
     * product callback leave only one task running.
     */
    public void SwitchPage(int seconds) {
        if (slideTimer != null) {
            slideTimer.cancel();
        }
        slideTimer = new Timer();
        // The first tick comes after 500 ms, then one every 500 * seconds ms, which is 1500 ms for
        // the 3 used here.
        slideTimer.schedule(new SwitchPageTask(), 500, 500 * seconds);
    }

    @Override
    public void onPause() {
        // Stops the automatic paging while the activity is not in front. onResume schedules a new
        // timer.
        slideTimer.cancel();
        super.onPause();
    }

    class SwitchPageTask extends TimerTask {
        @Override
        public void run() {
            // Timer tasks run on the Timer's own thread, so the pager is changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starting from 3, the ticks take slide_timer to 2, 1 and then 0, and the
                    // fourth tick turns the page and reloads 3. At 1.5 s a tick, that is one turn
                    // every 6 s.
                    if (slide_timer == 0) {
                        slide_timer = 3;
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    } else {
                        slide_timer--;
                    }
                }
            });
        }
    }

    /**
     * The product code from the answer. It is null until the product loads, and it is used by
     * basket inserts, like changes and the China order.
     */
    String prodCode = null;

    @Override
    public void onBackPressed() {

        // Leaving shows the review dialog while both review flags are still true, which is their
        // default. Otherwise the activity just closes. The dialog's buttons finish the activity.
        if (app_setting.getBoolean("panel_app_review_state", true) && app_setting.getBoolean("panel_app_review_state_once", true)) {
            reviewAppDialog.show();
        } else
            finish();

    }


    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.buttonNotEver:
                // Never ask again: clears the lasting flag before closing.
                app_setting.edit().putBoolean("panel_app_review_state", false).commit();
                reviewAppDialog.dismiss();
                finish();

                break;

            case R.id.buttonNotNow:

                // Not now: clears the once flag. It is also written to storage, so the dialog no
                // longer appears on later exits unless the flag is set again.
                app_setting.edit().putBoolean("panel_app_review_state_once", false).commit();
                reviewAppDialog.dismiss();
                finish();

                break;


            case R.id.buttonGoReview:
                app_setting.edit().putBoolean("panel_app_review_state", false).commit();
                // Opens the store page for this package and turns the prompt off for good.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                startActivity(browserIntent);
                reviewAppDialog.dismiss();
                // The activity finishes here only on API 18 and above. On older versions it stays
                // open behind the browser.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    finish();
                }
                break;


            case R.id.buttonInEmptyContent:
                finish();
                break;

            // Both refresh targets restart the activity, but only when the network is back.
            case R.id.noNetworkContainer:
                refreshContent();
                break;
            case R.id.textRefreshInternet:
                refreshContent();
                break;


            case R.id.buttonBack:

                if (app_setting.getBoolean("panel_app_review_state", true) && app_setting.getBoolean("panel_app_review_state_once", true)) {
                    reviewAppDialog.show();
                } else
                    finish();
                break;
            case R.id.buttonLike:
                // Liking needs a login and a loaded product, and while prodCode is null the tap
                // does nothing. Only a successful answer changes the icon; a failure leaves it as
                // it was.
                if (!app_setting.getString("authorization_state", "").equals("false")) {
                    if (prodCode != null) {
                        Call<LikeStatus> likeProductChange = myAppApi.changeProductLikeState(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""), prodCode, getResources().getString(R.string.language_for_api_request));
                        likeProductChange.enqueue(new Callback<LikeStatus>() {
                            @Override
                            public void onResponse(Call<LikeStatus> call, Response<LikeStatus> response) {
                                if (response.isSuccessful()) {
                                    if (response.body().getLikeStatus().equals("true")) {
                                        butLike.setBackgroundResource(R.drawable.product_like_p);
                                        txtLike.setTextColor(ContextCompat.getColor(context, R.color.text_red_color));
                                    } else {
                                        butLike.setBackgroundResource(R.drawable.product_like_n);
                                        txtLike.setTextColor(ContextCompat.getColor(context, R.color.text_gray_color));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<LikeStatus> call, Throwable t) {


                            }
                        });
                    }
                } else {
                    toastAddOrNot = Toast.makeText(context, getResources().getString(R.string.authorization_need), Toast.LENGTH_SHORT);
                    toastAddOrNot.setGravity(Gravity.CENTER, 0, 0);
                    toastAddOrNot.show();
                }
                break;
            case R.id.imageGoBasket:
                Intent goBasket = new Intent(context, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops this and every other activity in the
                // task, so MainActivity starts fresh on item "3" with this product as lastId.
                goBasket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                goBasket.putExtra("item", "3");
                goBasket.putExtra("lastId", numId);
                startActivity(goBasket);
                finish();

                break;
            case R.id.panelButtonInChina:

                // Logged-in users get the order dialog. The flag set here lets onResume refill the
                // contact fields after a visit to ProfileSettingActivity.
                if (!app_setting.getString("authorization_state", "").equals("false")) {
                    createOrderChinaDialog.show();
                    buyInChinaPanelState = 1;
                    getUserData();
                } else {
                    Intent loginIntent = new Intent(context, EnterInProfileActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.layoutImageBack:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer still on its way is dropped, and a slide timer it started stops.
        getProductData.cancel();
        slideTimer.cancel();
        // Open dialogs are closed with the activity so their windows do not outlive it.
        if (reviewAppDialog != null && reviewAppDialog.isShowing())
            reviewAppDialog.cancel();

        if (buyAnotherDialog != null && buyAnotherDialog.isShowing())
            buyAnotherDialog.cancel();

        if (buyTypesDialog != null && buyTypesDialog.isShowing())
            buyTypesDialog.cancel();

        if (createOrderChinaDialog != null && createOrderChinaDialog.isShowing())
            createOrderChinaDialog.cancel();
    }


    /**
     * Restarts the activity for the same product only when online; offline the tap does nothing.
     * The new instance loads everything again.
     */
    public void refreshContent() {
        CheckNetworkState checkNet = new CheckNetworkState();
        if (checkNet.isOnline(cm)) {
            Intent productIntent = new Intent(context, ProductActivity.class);
            productIntent.putExtra("numId", numId);
            finish();
            startActivity(productIntent);
        }

    }

    /**
     * Fills the order dialog's contact and delivery fields. An error status or a failure leaves
     * whatever they showed before.
     */
    public void getUserData() {
        Call<UserData> getUserDataCall = myAppApi.getUserData(app_setting.getString("authorization_id", ""), app_setting.getString("authorization_state", ""));
        getUserDataCall.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response.isSuccessful()) {
                    contactName.setText(response.body().getName());
                    contactNumber.setText(response.body().getPhone());
                    contactEmail.setText(response.body().getMail());
                    deliveryCity.setText(response.body().getTown());
                    deliveryAddress.setText(response.body().getDelivery());
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CheckNetworkState checkObj = new CheckNetworkState();
        // Connectivity is checked again each time the activity comes back to the front.
        checkObj.checkNetworkWithRelativeLayout(app_setting, context, cm, networkSt, mainProductLayout);

        // A timer is started on every resume, including the first one, which comes before the
        // product and its pictures have loaded.
        SwitchPage(3);
        slide_timer = 3;
        if (buyInChinaPanelState == 1) {
            getUserData();
        }
    }

    /**
     * Uses a plain commit, which throws if the activity's state has already been saved; here it
     * runs on tab selection. Each call adds a back-stack entry.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.containerLayout, fragment);
        ft.addToBackStack(null);

        ft.commit();
    }

    private void basketStateSet() {
        // With rows in the basket, the badge shows only for logged-in users and is capped at "9+":
        // 12 rows show 9+, 7 rows show 7. While logged out, the badge keeps its current
        // visibility. An empty basket hides the badge but keeps its space.
        if (dbHelper.checkingCountProduct() > 0) {

            if (!app_setting.getString("authorization_state", "").equals("false")) {
                basketNum.setVisibility(View.VISIBLE);
                if (dbHelper.checkingCountProduct() > 9)
                    basketNumText.setText("9+");
                else
                    basketNumText.setText(String.valueOf(dbHelper.checkingCountProduct()));
            }
        } else
            basketNum.setVisibility(View.INVISIBLE);
    }

    /**
     * Tab fragment listing the characteristics passed to its constructor. The list is held in a
     * field, not in the arguments Bundle.
     */
    public static class ProductCharacteristicFragment extends Fragment {
        RecyclerView recycler_view_list;
        ArrayList<CharacteristicInProduct> allCharacteristicData;
        View v;
        @Inject
        Context context;

        ProductCharacteristicFragment(ArrayList<CharacteristicInProduct> allCharacteristicData) {
            this.allCharacteristicData = allCharacteristicData;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Injecting in onAttach sets context before onCreateView builds the layout manager
            // with it.
            DaggerProjectApp.dataComponent().inject(this);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            v = inflater.inflate(R.layout.fragment_product_characteristics, null);
            recycler_view_list = (RecyclerView) v.findViewById(R.id.characteristics);
            recycler_view_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recycler_view_list.addItemDecoration(new SpacesItemDecoration(1));

            recycler_view_list.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    recycler_view_list.dispatchNestedFling(velocityX, velocityY, false);
                    return false;
                }
            });

            // The adapter gets the same list object that came from the product answer.
            ContentAdapterForCharacteristicsProduct itemListDataAdapter = new ContentAdapterForCharacteristicsProduct(allCharacteristicData);
            recycler_view_list.setAdapter(itemListDataAdapter);
            return v;
        }

        @Override
        public void onDestroyView() {
            // Dropping the adapter and view when the view goes away lets the next onCreateView
            // build new ones, while the fragment object itself is reused across tab switches.
            recycler_view_list.setAdapter(null);
            v = null;
            super.onDestroyView();
        }
    }

    /**
     * Reviews tab that shows the review list one page of step items at a time, with forward and
     * back buttons and a button to write a review.
     */
    public static class ProductReviewsFragment extends Fragment {
        View v;
        RecyclerView recycler_view_list;
        TextView moreReviews, backReviews;
        /**
         * counter is the 1-based page number and step is the page size, so page n covers reviews
         * (n-1)*3 up to n*3-1.
         */
        int counter = 1;
        int step = 3;
        ArrayList<Review> allReviewData, allReviewDataPagination;
        String productId;
        @Inject
        Context context;
        @Inject
        @Named("app_setting")
        SharedPreferences app_setting;
        ScrollView sv;
        FrameLayout containerLayout;
        LinearLayout buttonCreateReview;
        /**
         * A one-element list holding the current page. It is handed to the adapter and rewritten
         * in place on every page change.
         */
        ArrayList<Integer> counterForAdapter;
        ContentAdapterForReviews itemListDataAdapter;

        ProductReviewsFragment(ArrayList<Review> allReviewData, String productId) {
            this.allReviewData = allReviewData;
            this.productId = productId;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            DaggerProjectApp.dataComponent().inject(this);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            v = inflater.inflate(R.layout.fragment_product_reviews, null);

            // The scroll view and container belong to the activity's layout, reached through the
            // root view of the container this fragment sits in.
            View parent = container.getRootView();
            sv = (ScrollView) parent.findViewById(R.id.scrollProduct);
            containerLayout = (FrameLayout) parent.findViewById(R.id.containerLayout);

            // Each new view starts on page 1, because the fragment object is reused across tab
            // switches.
            counter = 1;

            backReviews = (TextView) v.findViewById(R.id.backReviews);
            backReviews.setVisibility(View.GONE);
            backReviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    moreReviews.setVisibility(View.VISIBLE);

                    // Going back from page 2 to page 1 hides the back button. On page 1 the tap
                    // only shows the more button again.
                    if (counter != 1) {
                        counter--;
                        changeReviewsList();
                        if (counter == 1) {
                            backReviews.setVisibility(View.GONE);
                        }
                    }
                }
            });

            moreReviews = (TextView) v.findViewById(R.id.moreReviews);

            // Three reviews or fewer fit on one page, so there is nothing more to show.
            if (allReviewData.size() <= step)
                moreReviews.setVisibility(View.GONE);

            moreReviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backReviews.setVisibility(View.VISIBLE);

                    counter++;
                    changeReviewsList();

                    // The more button hides once this page reaches the end: with 8 reviews, page 3
                    // reaches 9, which is at least 8.
                    if (counter * step >= allReviewData.size()) {
                        moreReviews.setVisibility(View.GONE);
                    }
                }
            });

            buttonCreateReview = (LinearLayout) v.findViewById(R.id.buttonCreateReview);

            buttonCreateReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logged-in users open the review editor for this product with "0" as the last
                    // argument. Everyone else is sent to the login screen.
                    if (!app_setting.getString("authorization_state", "").equals("false")) {
                        new CreateReviewOrAnswer().create(getContext(), "review", productId, "0");
                    } else {
                        Intent loginIntent = new Intent(getContext(), EnterInProfileActivity.class);
                        startActivity(loginIntent);
                    }
                }
            });

            allReviewDataPagination = new ArrayList<>();

            recycler_view_list = (RecyclerView) v.findViewById(R.id.reviews);

            recycler_view_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recycler_view_list.addItemDecoration(new SpacesItemDecoration(1));

            recycler_view_list.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    recycler_view_list.dispatchNestedFling(velocityX, velocityY, false);
                    return false;
                }
            });

            counterForAdapter = new ArrayList<>();
            counterForAdapter.add(counter);

            // A short list goes to the adapter as it is and is never paged. A longer one starts
            // with the first step * counter items in a separate list, which changeReviewsList
            // later refills in place.
            if (allReviewData.size() <= step) {
                itemListDataAdapter = new ContentAdapterForReviews(getContext(), allReviewData, productId, counterForAdapter, allReviewData.size());
            } else {
                allReviewDataPagination.clear();
                for (int i = 0; i < step * counter; i++) {
                    allReviewDataPagination.add(allReviewData.get(i));
                }
                itemListDataAdapter = new ContentAdapterForReviews(getContext(), allReviewDataPagination, productId, counterForAdapter, allReviewData.size());
            }

            recycler_view_list.setAdapter(itemListDataAdapter);

            return v;
        }

        /**
         * Refills the paged list with the slice for the current counter and then notifies the
         * adapter. The slice runs from (counter-1)*step up to the smaller of counter*step and the
         * list size. For example, with 8 reviews and counter 3, from is 6 and to is 9 - (9 - 8) =
         * 8, giving reviews 6 and 7.
         */
        public void changeReviewsList() {

            int from, to;
            allReviewDataPagination.clear();
            if (counter == 1)
                from = 0;
            else
                from = counter * step - step;

            if (allReviewData.size() - (step * counter) >= 0)
                to = step * counter;
            else
                to = (step * counter) - (step * counter - allReviewData.size());

            for (int i = from; i < to; i++) {
                allReviewDataPagination.add(allReviewData.get(i));
            }

            // The adapter's counter list is updated in place so the adapter sees the new page
            // number.
            counterForAdapter.clear();
            counterForAdapter.add(counter);
            itemListDataAdapter.notifyDataSetChanged();

            // Scrolls the activity's scroll view back to the top of the tab container so the new
            // page starts in view.
            sv.scrollTo(0, containerLayout.getTop());

        }

        @Override
        public void onDestroyView() {
            // As in the characteristic fragment, the adapter and view are released so the reused
            // fragment builds new ones next time.
            recycler_view_list.setAdapter(null);
            v = null;
            super.onDestroyView();
        }
    }
}
