/*
 * Shows the shopping basket and turns it into an order. Basket rows are read from the local
 * database through DBHelper and shown in a list. The "Оформить" button works only when there are
 * rows and the "authorization_state" preference is not "false". Pressing it collects the rows
 * marked "true", loads the user's contact data and the delivery prices from the API, and swaps the
 * basket view for an order form. Submitting the form posts a SendOrder; on success the ordered
 * rows are deleted and the list is rebuilt. The lifecycle callbacks and a pull-to-refresh task
 * re-read the database and rebind the list the same way.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.OrderInfo;
import ua.mi.store.models.ProductInBasket;
import ua.mi.store.models.ProductInSendOrder;
import ua.mi.store.models.SendOrder;
import ua.mi.store.models.UserData;
import ua.mi.store.other.CheckNetworkState;

/**
 * Acts as the click listener for every view registered with setOnClickListener(this); onClick
 * tells them apart by view id.
 */
public class FragmentFourth extends Fragment implements View.OnClickListener {
    /**
     * Filled in by the Dagger injection in onAttach, which runs before onCreateView first reads
     * it.
     */
    @Inject
    @Named("app_setting")
    SharedPreferences app_setting;
    Typeface font;
    ConnectivityManager cm;
    RelativeLayout networkSt;
    RelativeLayout emptyBasket;
    LinearLayout mainLayoutFourthFragment;
    PullToRefreshScrollView mPullRefreshScrollView;
    private Toolbar mToolbar;
    /**
     * A new GetDataTask replaces this one on every pull, because an AsyncTask instance can be
     * executed only once. onPause cancels whichever instance is current.
     */
    GetDataTask pull = new GetDataTask();
    LinearLayout buttonOform; //кнопка "Оформить"
    LinearLayout buttonInEmptyBasket;
    RelativeLayout buttonBackToLast;
    DBHelper dbHelper;
    /**
     * Re-read from the database on create, resume, retry, refresh and after a successful order, so
     * it reflects the database as of the last of those events.
     */
    List<ProductInBasket> dbList; //список из БД с продуктами в корзине
    /**
     * Built by the buttonOform branch of onClick. The buttonCreateOrder branch and its success
     * callback read it, so the order form depends on that branch having run first.
     */
    List<ProductInBasket> checkedProducts;
    public RecyclerView mRecyclerView; //recyler view в корзине
    //dagger
    @Inject
    MyAppApi myAppApi;
    //end dagger

    ContentAdapterForBasketProducts mAdapter;
    TabLayout tabLayout; //индикатор сквозь body для корзинки
    ArrayList<ProductInSendOrder> productsListSend;
    /**
     * Set to 1 while the order form is visible and 0 otherwise. onResume reloads the user data
     * while it is 1, so edits made in ProfileSettingActivity appear on return.
     */
    int panelOformState = 0;
    /**
     * Order total without delivery, parsed from totalPanel when the form opens. The delivery
     * spinner listener adds the delivery cost to it.
     */
    int priceOrder;

    LinearLayout createOrderLayout;
    LinearLayout mainLayout;
    TextView contactName;
    TextView contactNumber;
    TextView contactEmail;
    TextView deliveryCity;
    TextView deliveryAddress;
    TextView deliveryPriceTitle;
    TextView deliveryPriceFreeTitle;
    TextView totalPanel;
    TextView totalPanel2;
    EditText editOrderParticular;
    ScrollView sv;
    public RecyclerView recyclerViewOrderList;
    RelativeLayout deliveryPriceDiscrPanel;
    Spinner spinnerDelivery;
    Spinner spinnerPayment;
    /**
     * Indexed by the delivery spinner's selected position, so its order must match the entries of
     * R.array.delivery_order_ways. Position 2 sends "courier".
     */
    String[] deliveryCodes = {"pickup", "carrier", "courier"};
    /**
     * Indexed the same way by the payment spinner, so its order must match
     * R.array.payment_order_ways.
     */
    String[] paymentCodes = {"cash", "card", "bank"};
    ScrollView mScrollView;
    Toast toastDone;
    Toast toastError;
    Toast toastNotChoiseProducts;
    /**
     * Product id from the activity intent's "lastId" extra. When it is non-null, the back button
     * is shown and the id is passed to ProductActivity.
     */
    String lastProduct = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here, before onCreateView uses app_setting or myAppApi.
        DaggerProjectApp.dataComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Создание фрагмента
        View v = inflater.inflate(R.layout.fourth_activity, null);


        //кнопка "Оформить"
        buttonOform = (LinearLayout) v.findViewById(R.id.buttonOform);
        buttonOform.setOnClickListener(this);

        // Resets both delivery values to 0 until getOrderInform stores the server's values. With
        // free_limit 0, the check priceOrder < 0 fails for any non-negative total, so choosing
        // courier adds nothing.
        app_setting.edit().putInt("free_limit", 0).commit();
        app_setting.edit().putInt("delivery_price", 0).commit();

        // Sets the basket toolbar as the action bar and clears its title so that only the custom
        // namePage text shows.
        mToolbar = (Toolbar) v.findViewById(R.id.toolbar_basket);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        TextView namePage = (TextView) v.findViewById(R.id.namePage);
        namePage.setText(R.string.basket_title);


        emptyBasket = (RelativeLayout) v.findViewById(R.id.emptyBasketLayout);
        // Loaded once here and applied only to editOrderParticular.
        font = Typeface.createFromAsset(getActivity().getAssets(), "my_font.ttf");


        TextView textRefrIntern = (TextView) v.findViewById(R.id.textRefreshInternet);
        textRefrIntern.setOnClickListener(this);
        RelativeLayout noNetworkContainer = (RelativeLayout) v.findViewById(R.id.noNetworkContainer);
        noNetworkContainer.setOnClickListener(this);


        networkSt = (RelativeLayout) v.findViewById(R.id.networkStateLayout);
        mainLayoutFourthFragment = (LinearLayout) v.findViewById(R.id.mainLayoutFourthFragment);
        cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Runs the network check at creation, passing both the offline layout and the main layout.
        // onResume and a successful retry tap run it again.
        new CheckNetworkState().checkNetworkWithLinearLayout(app_setting, getContext(), cm, networkSt, mainLayoutFourthFragment);


        mPullRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        // Each pull starts a fresh task that updates the basket when it finishes.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pull = new GetDataTask();
                pull.execute();
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();


        buttonBackToLast = (RelativeLayout) v.findViewById(R.id.buttonBackToLast);
        buttonBackToLast.setOnClickListener(this);


        // Built once and reused by each branch that shows them. toastNotChoiseProducts, by
        // contrast, is recreated on every failed checkout press.
        toastDone = Toast.makeText(getContext(), R.string.create_order_complete, Toast.LENGTH_LONG);
        toastDone.setGravity(Gravity.CENTER, 0, 0);
        toastError = Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT);
        toastError.setGravity(Gravity.CENTER, 0, 0);

        dbHelper = new DBHelper(getContext());
        dbList = dbHelper.getDataFromDB(); //список продуктов из БД

        mRecyclerView = (RecyclerView) v.findViewById(R.id.basketProducts);  //список для продуктов в БД
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Forwards the fling to the nested scrolling parent, so the pull-to-refresh scroll view
        // moves too. Returning false lets the RecyclerView also handle the fling itself.
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                mRecyclerView.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });
        // Only the exact string "false" counts as logged out. Any other value, including the empty
        // default, takes the logged-in branch.
        if (app_setting.getString("authorization_state", "").equals("false")) { //юзер НЕ авторизован
            setLogOutUser(true);
        } else { //юзер авторизован
            setLogOutUser(false);
            // Builds the adapter on a worker thread and posts setAdapter to the UI thread, since
            // views may be touched only from the main thread. When logged out, no adapter is
            // attached here.
            new AsyncTask<Void, Long, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    mAdapter = new ContentAdapterForBasketProducts(dbList, dbHelper);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    });
                    return null;
                }
            }.execute();
        }

        // Looks up the activity's tab strip through the container's root view, because it lies
        // outside this fragment's layout.
        View rootView = container.getRootView();
        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);

        sv = (ScrollView) v.findViewById(R.id.scrollCreateOrder);
        createOrderLayout = (LinearLayout) v.findViewById(R.id.createOrderLayout);
        mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
        contactName = (TextView) v.findViewById(R.id.contactName);
        contactNumber = (TextView) v.findViewById(R.id.contactNumber);
        contactEmail = (TextView) v.findViewById(R.id.contactEmail);
        deliveryCity = (TextView) v.findViewById(R.id.deliveryCity);
        deliveryAddress = (TextView) v.findViewById(R.id.deliveryAddress);
        deliveryPriceTitle = (TextView) v.findViewById(R.id.deliveryPriceTitle);
        deliveryPriceFreeTitle = (TextView) v.findViewById(R.id.deliveryPriceFreeTitle);
        deliveryPriceDiscrPanel = (RelativeLayout) v.findViewById(R.id.deliveryPriceDiscrPanel);
        totalPanel = (TextView) v.findViewById(R.id.totalPanel);
        totalPanel2 = (TextView) v.findViewById(R.id.totalPanel2);

        TextView changeDataContact = (TextView) v.findViewById(R.id.contactDataChangeText);
        TextView changeDataDelivery = (TextView) v.findViewById(R.id.deliveryDataChangeText);
        // Both "change" links open ProfileSettingActivity. The "layout" extra ("main" or
        // "delivery") is passed to pick which section it shows.
        changeDataContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(getContext(), ProfileSettingActivity.class);
                profileIntent.putExtra("layout", "main");
                getContext().startActivity(profileIntent);
            }
        });

        changeDataDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(getContext(), ProfileSettingActivity.class);
                profileIntent.putExtra("layout", "delivery");
                getContext().startActivity(profileIntent);
            }
        });


        editOrderParticular = (EditText) v.findViewById(R.id.editOrderText);
        // Hides the soft keyboard when the note field loses focus.
        editOrderParticular.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        editOrderParticular.setTypeface(font);


        //adapter for spinner delivery and payment
        String[] dataDelivery = getResources().getStringArray(R.array.delivery_order_ways);
        String[] dataPayment = getResources().getStringArray(R.array.payment_order_ways);
        final ContentAdapterForSpinnerCreateOrder deliveryAdapter = new ContentAdapterForSpinnerCreateOrder(getContext(), R.layout.custom_spinner_item, dataDelivery);
        deliveryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final ContentAdapterForSpinnerCreateOrder paymentAdapter = new ContentAdapterForSpinnerCreateOrder(getContext(), R.layout.custom_spinner_item, dataPayment);
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerDelivery = (Spinner) v.findViewById(R.id.spinnerDelivery);
        spinnerDelivery.setAdapter(deliveryAdapter);
        spinnerDelivery.setSelection(0);
        spinnerDelivery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 is courier delivery, the only paid choice. Example: priceOrder 800,
                // free_limit 1000, delivery_price 50 gives a total of 850 and shows the surcharge
                // panel. With priceOrder 1200 the inner check fails and both the total and the
                // panel keep their previous state. Positions 0 and 1 show the bare total and hide
                // the panel.
                if (position == 2) {
                    if(priceOrder < app_setting.getInt("free_limit", 0)){
                        totalPanel2.setText(String.valueOf(priceOrder + app_setting.getInt("delivery_price", 0)));
                        deliveryPriceDiscrPanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    totalPanel2.setText(String.valueOf(priceOrder));
                    deliveryPriceDiscrPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinnerPayment = (Spinner) v.findViewById(R.id.spinnerPay);
        spinnerPayment.setAdapter(paymentAdapter);
        spinnerPayment.setSelection(0);
        spinnerPayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Tapping this layout closes the order form; see the layoutHideCreateOrderPanel case in
        // onClick.
        LinearLayout layoutHideCreateOrderPanel = (LinearLayout) v.findViewById(R.id.layoutHideCreateOrderPanel);
        layoutHideCreateOrderPanel.setOnClickListener(this);

        LinearLayout buttonCreateOrder = (LinearLayout) v.findViewById(R.id.buttonCreateOrder);
        buttonCreateOrder.setOnClickListener(this);

        recyclerViewOrderList = (RecyclerView) v.findViewById(R.id.panelProducts);
        recyclerViewOrderList.setHasFixedSize(true);
        recyclerViewOrderList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Same fling forwarding as the basket list, so the order form's scroll view moves with
        // this list.
        recyclerViewOrderList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                recyclerViewOrderList.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });

        // Runs after the login-state branch above and can override it. A logged-in user with no
        // rows still gets the empty view and a disabled checkout button.
        setFullOrEmptyBasket();
        buttonInEmptyBasket = (LinearLayout) v.findViewById(R.id.buttonInEmptyBasket);
        buttonInEmptyBasket.setOnClickListener(this);

        return v;
    }


    /**
     * Fetches the account by the stored id and token and fills the contact and delivery fields. It
     * is asynchronous: the fields change when the response arrives. Unsuccessful responses and
     * failures leave the fields as they were.
     */
    public void getUserData() {
        myAppApi.getUserData(app_setting.getString("authorization_id", ""),
                app_setting.getString("authorization_state", "")).enqueue(new Callback<UserData>() {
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


    /**
     * Shows the delivery cost and the free-delivery limit. It also stores both as ints for the
     * delivery spinner listener. Until the response arrives the stored values stay 0, and
     * Integer.parseInt throws if the server sends a non-numeric string.
     */
    public void getOrderInform() {
        myAppApi.getOrderInfo().enqueue(new Callback<OrderInfo>() {
            @Override
            public void onResponse(Call<OrderInfo> call, Response<OrderInfo> response) {
                if (response.isSuccessful()) {
                    deliveryPriceTitle.setText(getResources().getString(R.string.delivery_price_title) + " " + response.body().getDeliveryCost() + " грн.");
                    deliveryPriceFreeTitle.setText(getResources().getString(R.string.delivery_price_free_title) + " " + response.body().getFreeDeliveryLimit() + " грн.");

                    app_setting.edit().putInt("free_limit", Integer.parseInt(response.body().getFreeDeliveryLimit())).commit();
                    app_setting.edit().putInt("delivery_price", Integer.parseInt(response.body().getDeliveryCost())).commit();
                }
            }

            @Override
            public void onFailure(Call<OrderInfo> call, Throwable t) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reopens the product whose id came in through the "lastId" extra.
            case R.id.buttonBackToLast:
                Intent productIntent = new Intent(getContext(), ProductActivity.class);
                productIntent.putExtra("numId", lastProduct);
                startActivity(productIntent);
                break;
            case R.id.buttonOform:
                // проверка выбраны ли продукты для заказа
                checkedProducts = new ArrayList<ProductInBasket>();
                // Only items whose checked flag is the string "true" go into the order. checkedProducts is
                // rebuilt on each press, so unchecking an item and pressing again drops it.
                for (int i = 0; i < dbList.size(); i++) {
                    if (dbList.get(i).getChecked().equals("true")) {
                        checkedProducts.add(dbList.get(i));
                    }
                }
                // At least one row is checked. The spinners are reset, user and delivery data are
                // requested, and the basket view is swapped for the order form.
                if (checkedProducts.size() > 0) { //продукты выбраны все в норме
                    spinnerPayment.setSelection(0);
                    spinnerDelivery.setSelection(0);
                    getUserData();
                    getOrderInform();
                    panelOformState = 1;
                    mainLayout.setVisibility(View.GONE);
                    createOrderLayout.setVisibility(View.VISIBLE);
                    //инициализируем ресайклер вью для списка заказанного
                    ContentAdapterForBasketProductsOrderList mAdapter;
                    mAdapter = new ContentAdapterForBasketProductsOrderList(checkedProducts);
                    recyclerViewOrderList.setAdapter(mAdapter);

                    // Integer.parseInt throws NumberFormatException unless totalPanel holds a
                    // plain integer such as "1250".
                    priceOrder = Integer.parseInt(totalPanel.getText().toString());

                    // Starts the order form scrolled to the top.
                    sv.fullScroll(sv.FOCUS_UP);

                } else {
                    toastNotChoiseProducts = Toast.makeText(getContext(), R.string.not_choise_products, Toast.LENGTH_SHORT);
                    toastNotChoiseProducts.setGravity(Gravity.CENTER, 0, 0);
                    toastNotChoiseProducts.show();
                }
                break;
            case R.id.buttonCreateOrder:
                //Проверка все ли ок всё ли правильно и нажата кнопка отправить заказ

                productsListSend = new ArrayList<>();
                // Rows with a null or empty product code are left out of the request. Each row
                // sent carries its code and basket count.
                for (int i = 0; i < checkedProducts.size(); i++) {
                    if ((checkedProducts.get(i).getProduct_code() != null) && (checkedProducts.get(i).getProduct_code().length() > 0)) {
                        ProductInSendOrder so = new ProductInSendOrder();
                        so.setProductId(checkedProducts.get(i).getProduct_code());
                        so.setPurchaseCount(checkedProducts.get(i).getCount());
                        productsListSend.add(so);
                    }
                }
                // If no checked row has a code, an error toast is shown and nothing is sent.
                if (productsListSend.size() > 0) {
                    SendOrder order = new SendOrder();
                    order.setProducts(productsListSend);
                    order.setAuth_token(app_setting.getString("authorization_state", ""));
                    order.setUserId(app_setting.getString("authorization_id", ""));
                    order.setOrderDescription(editOrderParticular.getText().toString());
                    order.setIs_china("0");
                    // The spinner positions map straight to the API codes. For example, delivery
                    // position 1 with payment position 0 sends "carrier" and "cash".
                    order.setDelivery(deliveryCodes[spinnerDelivery.getSelectedItemPosition()]);
                    order.setPayment(paymentCodes[spinnerPayment.getSelectedItemPosition()]);

                    // The token goes both into the body and as a separate call argument, together
                    // with the language string from resources.
                    myAppApi.createOrder(order, app_setting.getString("authorization_state", ""),
                            getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {


                                // The ordered rows are deleted before setFullOrEmptyBasket runs,
                                // because that method decides from the database row count. The
                                // basket keeps the unordered rows (code-less ones included) and
                                // other accounts' rows.
                                for (ProductInBasket ordered : checkedProducts) {
                                    if ((ordered.getProduct_code() != null) && (ordered.getProduct_code().length() > 0)) {
                                        dbHelper.deleteARow("_id", ordered.get_Id(), "basket_products");
                                    }
                                }
                                // Re-reads the basket after the deletions, empties the order list
                                // and attaches a new basket adapter built from the remaining rows.
                                dbList = dbHelper.getDataFromDB();
                                checkedProducts.clear();
                                recyclerViewOrderList.getAdapter().notifyDataSetChanged();
                                mAdapter = new ContentAdapterForBasketProducts(dbList, dbHelper);
                                mRecyclerView.setAdapter(mAdapter);
                                setFullOrEmptyBasket();
                                // Returns to the basket view, the same as closing the form by
                                // hand.
                                panelOformState = 0;

                                mainLayout.setVisibility(View.VISIBLE);
                                createOrderLayout.setVisibility(View.GONE);

                                toastDone.show();

                                // The basket tab's badge is rebuilt from the rows left.
                                ((MainActivity) getActivity()).updateBasketTab();

                            }else{
                                // Unsuccessful HTTP responses and network failures both show the
                                // same short error toast. The basket is left unchanged.
                                toastError.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            toastError.show();
                        }
                    });
                } else {
                    toastError.show();
                }
                break;
            case R.id.buttonInEmptyBasket:
                // Opens MainActivity with "item" set to "0" from the empty-basket screen.
                Intent mainIntent = new Intent(getContext(), MainActivity.class);
                mainIntent.putExtra("item", "0");
                startActivity(mainIntent);
                break;
            case R.id.textRefreshInternet:
                // Acts only when the device is online; otherwise the tap does nothing. It then
                // repeats the load done in onCreateView, this time attaching an adapter whether or
                // not the user is logged in.
                if (new CheckNetworkState().isOnline(cm)) {
                    dbList = dbHelper.getDataFromDB();
                    if (app_setting.getString("authorization_state", "").equals("false")) { //юзер НЕ авторизован
                        setLogOutUser(true);
                        mAdapter = new ContentAdapterForBasketProducts(dbList, dbHelper);
                        mRecyclerView.setAdapter(mAdapter);
                    } else { //юзер авторизован
                        setLogOutUser(false);
                        mAdapter = new ContentAdapterForBasketProducts(dbList, dbHelper);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    setFullOrEmptyBasket();
                    new CheckNetworkState().checkNetworkWithLinearLayout(
                            app_setting, getContext(), cm, networkSt, mainLayoutFourthFragment);
                }
                break;
            // Closes the order form without sending. checkedProducts is left as it is until the
            // next checkout press rebuilds it.
            case R.id.layoutHideCreateOrderPanel:
                mainLayout.setVisibility(View.VISIBLE);
                createOrderLayout.setVisibility(View.GONE);
                panelOformState = 0;
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the DBHelper created in onCreateView.
        dbHelper.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads "lastId" on every resume. onPause removes the extra, so the back button stays only
        // while a new intent supplies it.
        if(getActivity().getIntent() != null){
            lastProduct = getActivity().getIntent().getStringExtra("lastId");
            if(lastProduct != null){
                buttonBackToLast.setVisibility(View.VISIBLE);
            }else{
                buttonBackToLast.setVisibility(View.GONE);
            }
        }

        new CheckNetworkState().checkNetworkWithLinearLayout(
                app_setting, getContext(), cm, networkSt, mainLayoutFourthFragment);
        // Re-reads the database on each resume so changes made on other screens show up. An
        // adapter is attached in both login states.
        dbList = dbHelper.getDataFromDB();
        if (app_setting.getString("authorization_state", "").equals("false")) { //юзер НЕ авторизован
            setLogOutUser(true);
            ContentAdapterForBasketProducts mAdapter = new ContentAdapterForBasketProducts(dbList, dbHelper);
            mRecyclerView.setAdapter(mAdapter);
        } else { //юзер авторизован
            setLogOutUser(false);
            ContentAdapterForBasketProducts mAdapter = new ContentAdapterForBasketProducts(dbList, dbHelper);
            mRecyclerView.setAdapter(mAdapter);
        }

        // Reloads the contact data while the order form is open, in case the profile was edited.
        if (panelOformState == 1) {
            getUserData();
        }
        setFullOrEmptyBasket();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running refresh and clears the pull indicator so it does not stay spinning
        // after the fragment returns.
        pull.cancel(true);
        mPullRefreshScrollView.onRefreshComplete();
        getActivity().getIntent().removeExtra("lastId");
    }

    /**
     * Shows the basket only when the database has rows and the user is logged in. Every other case
     * shows the empty view and disables checkout.
     */
    public void setFullOrEmptyBasket() {
        if (dbHelper.checkingCountProduct() > 0) { //в БД есть продукты
            if (app_setting.getString("authorization_state", "").equals("false")) { //юзер НЕ авторизован
                emptyBasket.setVisibility(View.VISIBLE);
                buttonOform.setEnabled(false);
            } else { //юзер авторизован
                emptyBasket.setVisibility(View.GONE);
                buttonOform.setEnabled(true);
            }
        } else { //пустая корзина
            emptyBasket.setVisibility(View.VISIBLE);
            buttonOform.setEnabled(false);
        }
    }

    /**
     * Uses only the flag passed in and ignores the row count. Callers follow it with
     * setFullOrEmptyBasket to apply the count.
     */
    public void setLogOutUser(Boolean state) {
        if (state) {
            emptyBasket.setVisibility(View.VISIBLE);
            buttonOform.setEnabled(false);
        } else {
            emptyBasket.setVisibility(View.GONE);
            buttonOform.setEnabled(true);
        }
    }

    /**
     * Refresh task: waits two seconds, then re-reads the basket from the database, reapplies the
     * login state and rebinds it.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        /**
         * The returned array is always null; onPostExecute does not use it.
         */
        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Runs on the main thread after the delay. It repeats the load from onCreateView,
            // including the background adapter build when logged in.
            dbList = dbHelper.getDataFromDB();
            if (app_setting.getString("authorization_state", "").equals("false")) { //юзер НЕ авторизован
                setLogOutUser(true);
            } else { //юзер авторизован
                setLogOutUser(false);
                new AsyncTask<Void, Long, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        mAdapter = new ContentAdapterForBasketProducts(dbList, dbHelper);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.setAdapter(mAdapter);
                            }
                        });
                        return null;
                    }
                }.execute();
            }
            // Applies the row count after the login-state branch, the same order as in
            // onCreateView.
            setFullOrEmptyBasket();
            // Call onRefreshComplete when the list has been refreshed.
            mPullRefreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

}
