/*
 * Builds the store's home screen: an auto-advancing banner slider, a horizontal product menu and a
 * list of popular categories, each filled by its own asynchronous MyAppApi call. The three loaders
 * run when the view is created, when the retry text is tapped and after a pull-to-refresh. Each
 * reload gives the two list loaders a new backing list first because they append. A toolbar
 * dropdown, built on a background task, opens notifications, a language switch, a subcategory
 * screen and several web pages. Injection in onAttach must come before onCreateView, which reads
 * the injected fields.
 */
package ua.mi.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.custom_widgets.DynamicHeightViewPager;
import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ImageInSlider;
import ua.mi.store.models.PopularCategory;
import ua.mi.store.models.ProductInGeneralMenu;
import ua.mi.store.other.CheckNetworkState;

public class FragmentOne extends Fragment implements View.OnClickListener {

    /**
     * Set by the Dagger component in onAttach and used as the Context for intents and layout
     * managers.
     */
    @Inject
    Context context;
    /**
     * Its language_state entry picks the warehouse page path and is toggled by the language
     * dialog; the whole store is also handed to every network check.
     */
    @Inject
    @Named("app_setting")
    SharedPreferences app_setting; //стандартное хранилище предпочтений
    /**
     * Its mobile_view string is appended to every web page URL the dropdown opens; a missing key
     * appends nothing.
     */
    @Inject
    @Named("api_setting")
    SharedPreferences api_setting; //хранилище для работы с Api. запрашиваем дополнительные данные

    //для слайдера
    Timer timer = new Timer();
    /**
     * Shows the banners. A touch on it restarts the auto-advance countdown, so swiping by hand
     * delays the next automatic page turn.
     */
    DynamicHeightViewPager sliderPager;
    PageIndicatorView pageIndicatorView;
    //для слайдера

    //для панели избранных разделов
    RelativeLayout generalPanelContainer;
    /**
     * Lays out the general menu items in one horizontal row.
     */
    RecyclerView horizontalMenu;
    @Inject
    MyAppApi myAppApi;
    /**
     * Backing list for the horizontal menu. loadGeneralMenu appends to it, so every reload first
     * swaps in a new empty list.
     */
    ArrayList<ProductInGeneralMenu> allProductsToGeneralMenu;
    ContentAdapterForProductsInGeneralMenu menuAdapter;
    //для панели избранных разделов

    //для основной панели разделов
    RecyclerView popularCategoriesList;
    /**
     * Backing list for the popular categories, reset before each reload for the same reason as the
     * menu list.
     */
    ArrayList<PopularCategory> allMainCategoryData;
    //для основной панели разделов

    private Toolbar mToolbar;
    Dialog changeLanguageDialog; //модальное окно для смены языка в приложении
    /**
     * Wraps the whole screen. Its refresh listener starts a GetDataTask, and onPause closes its
     * indicator.
     */
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;
    FrameLayout pagerFrameContainer; //контейнер слайдера

    /**
     * networkSt is the status layout handed to each network check; menuToolbarMain opens and
     * closes the dropdown.
     */
    RelativeLayout menuToolbarMain, networkSt;
    TextView menuToolbarTitle; //ссылка для popupMenu

    /**
     * Looked up by the same id as mPullRefreshScrollView; this reference is the one passed to
     * network checks.
     */
    PullToRefreshScrollView pull_refresh_scrollview;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs here, before onCreateView, because onCreateView reads app_setting,
        // context and myAppApi.
        DaggerProjectApp.dataComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //-----разметка для popupMenu
    View popupView;
    /**
     * Stays null until the background task started in onCreateView has run createPopupMenu.
     */
    public PopupWindow popupWindow;
    LinearLayout notificationStatus;
    TextView notificationNum;
    //-----разметка для popupMenu

    GetDataTask pull = new GetDataTask();
    /**
     * Fetched once in onCreateView and reused for every online check and network status refresh.
     */
    ConnectivityManager cm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent view, so the root's layout params from the XML are not
        // resolved against container.
        View v = inflater.inflate(R.layout.first_activity, null);

        // The toolbar becomes the activity's action bar, with its title cleared and the
        // toolbar_main layout as its custom view.
        mToolbar = (Toolbar) v.findViewById(R.id.toolbar_main);

        (((AppCompatActivity) getActivity())).setSupportActionBar(mToolbar);
        (((AppCompatActivity) getActivity())).getSupportActionBar().setTitle(null);
        (((AppCompatActivity) getActivity())).getSupportActionBar().setDisplayShowCustomEnabled(true);
        (((AppCompatActivity) getActivity())).getSupportActionBar().setCustomView(R.layout.toolbar_main);

        // Built once per view creation and only shown later from the dropdown's second panel.
        changeLanguageDialog = new Dialog(getContext());
        changeLanguageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeLanguageDialog.setContentView(R.layout.dialog_yes_no);
        TextView progressText = (TextView) changeLanguageDialog.findViewById(R.id.progressText);
        progressText.setText(R.string.app_language_choise);
        TextView dismissButton = (TextView) changeLanguageDialog.findViewById(R.id.buttonCancelChange);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguageDialog.dismiss();
            }
        });

        TextView okButton = (TextView) changeLanguageDialog.findViewById(R.id.buttonOkChange);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored UA switches to RU; any other value, including a missing key, switches
                // to UA. commit writes synchronously, so the restarted activity reads the new
                // value.
                if (String.valueOf(app_setting.getString("language_state", "")).equals("UA")) {
                    app_setting.edit().putString("language_state", "RU").commit();
                } else {
                    app_setting.edit().putString("language_state", "UA").commit();
                }

                // The activity is finished and MainActivity started again with item 0, so the
                // whole UI is rebuilt in the new language.
                Intent restartIntent = new Intent(context, MainActivity.class);
                restartIntent.putExtra("item", "0");
                getActivity().finish();
                startActivity(restartIntent);

                changeLanguageDialog.dismiss();
            }
        });

        TextView textRefrIntern = (TextView) v.findViewById(R.id.textRefreshInternet);
        textRefrIntern.setOnClickListener(this);

        RelativeLayout noNetworkContainer = (RelativeLayout) v.findViewById(R.id.noNetworkContainer);
        // Its id has no case in onClick, so taps on it reach the default branch and do nothing
        // beyond being taken by this view.
        noNetworkContainer.setOnClickListener(this);

        networkSt = (RelativeLayout) v.findViewById(R.id.networkStateLayout);

        pull_refresh_scrollview = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        CheckNetworkState checkNet = new CheckNetworkState();
        // Checks the network once while the view is built; onResume, the retry text and each
        // pull-to-refresh repeat the same call.
        checkNet.checkNetwork(app_setting, getContext(), cm, networkSt, pull_refresh_scrollview);

        // Найдите PullToRefreshScrollView
        mPullRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);

        // Установите листен на PullToRefreshScrollView, чтобы поймать когда пользователь тянет и отпускает список
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A new task per pull, because an AsyncTask instance can execute only once. The
                // field keeps the latest task so onPause can cancel it.
                pull = new GetDataTask();
                pull.execute();
            }
        });

        mScrollView = mPullRefreshScrollView.getRefreshableView();

        menuToolbarMain = (RelativeLayout) v.findViewById(R.id.menuToolbarMain);
        menuToolbarMain.setOnClickListener(this);
        menuToolbarTitle = (TextView) v.findViewById(R.id.menuToolbarTitle);

        RelativeLayout panelSearch = (RelativeLayout) v.findViewById(R.id.panelSearch);
        panelSearch.setOnClickListener(this);

        //----------слайдер
        sliderPager = (DynamicHeightViewPager) v.findViewById(R.id.viewpagerMain);
        //устанавливаем слушатель кастания(нажатия)
        sliderPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch restarts the countdown at 3, so the next automatic page turn is four
                // timer ticks away. Returning false lets the pager still handle the swipe.
                slide_timer = 3;

                return false;
            }
        });
        pagerFrameContainer = (FrameLayout) v.findViewById(R.id.pagerFrame);
        pageIndicatorView = (PageIndicatorView) v.findViewById(R.id.pageIndicatorView);

        // The request is asynchronous, so the indicator settings below are in place before any
        // response installs the adapter.
        loadSlider();

        // Keeps up to two pages on each side of the current one alive, so nearby banners are not
        // rebuilt while swiping.
        sliderPager.setOffscreenPageLimit(2);
        pageIndicatorView.setAnimationType(AnimationType.THIN_WORM);
        pageIndicatorView.setSelectedColor(Color.parseColor("#7b7b7b"));
        pageIndicatorView.setUnselectedColor(Color.parseColor("#c2c2c2"));
        pageIndicatorView.setRadius(3);
        //----------слайдер

        //----------верхняя панель
        generalPanelContainer = (RelativeLayout) v.findViewById(R.id.generalPanel);

        horizontalMenu = (RecyclerView) v.findViewById(R.id.horizontalMenu);
        // The menu scrolls sideways inside the vertical pull-to-refresh scroll view.
        horizontalMenu.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        horizontalMenu.setHasFixedSize(true);

        //заполняем основной массив товаров в Общем меню
        allProductsToGeneralMenu = new ArrayList<>();
        loadGeneralMenu();
        //----------верхняя панель

        // поддержка вложеных scrollview-------------------------------------
        popularCategoriesList = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        popularCategoriesList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));

        popularCategoriesList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Hands the fling to the enclosing scroll parent. Returning false leaves
                // RecyclerView's own fling handling in place.
                popularCategoriesList.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });
        // поддержка вложеных scrollview-------------------------------------

        //----------основная панель разделов
        allMainCategoryData = new ArrayList<>();
        loadPopularsPanel();
        //----------основная панель разделов

        //-----popupMenu-----
        AsyncTask<Void, Long, Void> task = new AsyncTask<Void, Long, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                createPopupMenu();
                return null;
            }
        };

        task.execute();
        //-----popupMenu-----

        return v;
    }

    /**
     * Inflates the dropdown, sends taps on all nine panels to onClick and keeps the badge views
     * that checkNotificationIconStatus updates.
     */
    public void createPopupMenu() {
        //-----popupMenu-----
        LayoutInflater inflater = getActivity().getLayoutInflater();
        popupView = inflater.inflate(R.layout.popup_toolbar_menu, null);
        // The window sizes itself to its content, and the last argument makes it focusable from
        // the start.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RelativeLayout panel1 = (RelativeLayout) popupView.findViewById(R.id.panel1);
        panel1.setOnClickListener(this);
        RelativeLayout panel2 = (RelativeLayout) popupView.findViewById(R.id.panel2);
        panel2.setOnClickListener(this);
        RelativeLayout panel3 = (RelativeLayout) popupView.findViewById(R.id.panel3);
        panel3.setOnClickListener(this);
        RelativeLayout panel4 = (RelativeLayout) popupView.findViewById(R.id.panel4);
        panel4.setOnClickListener(this);
        RelativeLayout panel5 = (RelativeLayout) popupView.findViewById(R.id.panel5);
        panel5.setOnClickListener(this);
        RelativeLayout panel6 = (RelativeLayout) popupView.findViewById(R.id.panel6);
        panel6.setOnClickListener(this);
        RelativeLayout panel7 = (RelativeLayout) popupView.findViewById(R.id.panel7);
        panel7.setOnClickListener(this);
        RelativeLayout panel8 = (RelativeLayout) popupView.findViewById(R.id.panel8);
        panel8.setOnClickListener(this);
        RelativeLayout panel9 = (RelativeLayout) popupView.findViewById(R.id.panel9);
        panel9.setOnClickListener(this);

        // The badge container and its count text; checkNotificationIconStatus shows, hides or
        // fills them.
        notificationStatus = (LinearLayout) popupView.findViewById(R.id.layoutNotifNum);
        notificationNum = (TextView) popupView.findViewById(R.id.notifState);

        // Закрываем по тачу вне окна
        popupWindow.setOutsideTouchable(true);
        // Being focusable also lets the back key close the window, not just a tap outside it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //-----popupMenu-----
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Reloads all three sections, each with a fresh list since the loaders append, then
            // rechecks the network.
            case R.id.textRefreshInternet:
                loadSlider();

                allProductsToGeneralMenu = new ArrayList<>();
                loadGeneralMenu();

                allMainCategoryData = new ArrayList<>();
                loadPopularsPanel();

                CheckNetworkState checkNet = new CheckNetworkState();
                checkNet.checkNetwork(app_setting, getContext(), cm, networkSt, pull_refresh_scrollview);
                break;

            case R.id.panel1:
                CheckNetworkState isOnline = new CheckNetworkState();
                // Opens notifications only when online. Offline, the tap is ignored and the
                // dropdown stays open.
                if (isOnline.isOnline(cm)) {
                    Intent notificationsIntent = new Intent(context, NotificationsActivity.class);
                    startActivity(notificationsIntent);
                    popupWindow.dismiss();
                }
                break;

            case R.id.panel2:

                // The language change itself happens in the dialog's OK handler.
                changeLanguageDialog.show();
                popupWindow.dismiss();
                break;

            case R.id.panel3:
                // Always opens the life-style subcategory at position 0.
                Intent subcategoryIntent = new Intent(getContext(), SubcategoryActivity.class);
                subcategoryIntent.putExtra("numId", "life-style");
                subcategoryIntent.putExtra("position", "0");
                startActivity(subcategoryIntent);
                popupWindow.dismiss();
                break;

            case R.id.panel4:
                Intent deliveryIntent = new Intent(getContext(), LinkActivity.class);
                // The URL is the API base URL, a fixed path and the mobile_view suffix, passed to
                // LinkActivity under numId. Panels 5, 6, 7 and 9 follow the same pattern.
                deliveryIntent.putExtra("numId", new ConfigApiManipulator().getBaseUrl() + "/profitably/delivery" + api_setting.getString("mobile_view", ""));
                startActivity(deliveryIntent);
                popupWindow.dismiss();
                break;

            case R.id.panel5:
                Intent returnsIntent = new Intent(getContext(), LinkActivity.class);
                returnsIntent.putExtra("numId", new ConfigApiManipulator().getBaseUrl() + "/easy/change-and-returns" + api_setting.getString("mobile_view", ""));
                startActivity(returnsIntent);
                popupWindow.dismiss();
                break;

            case R.id.panel6:
                Intent warrantyIntent = new Intent(getContext(), LinkActivity.class);
                warrantyIntent.putExtra("numId", new ConfigApiManipulator().getBaseUrl() + "/easy/warranty" + api_setting.getString("mobile_view", ""));
                startActivity(warrantyIntent);
                popupWindow.dismiss();
                break;

            case R.id.panel7:
                Intent serviceIntent = new Intent(getContext(), LinkActivity.class);
                serviceIntent.putExtra("numId", new ConfigApiManipulator().getBaseUrl() + "/easy/service" + api_setting.getString("mobile_view", ""));
                startActivity(serviceIntent);
                popupWindow.dismiss();
                break;

            case R.id.panel8:
                Intent warehouseIntent = new Intent(getContext(), LinkActivity.class);

                String data = "";
                // The warehouse path depends on the language: UA gets one path, any other or
                // missing value gets the other.
                if (String.valueOf(app_setting.getString("language_state", "")).equals("UA")) {
                    data = "/nashi-proekti/pridbati-zi-skladu";
                } else {
                    data = "/our-projects/pokupka-so-sklada";
                }

                warehouseIntent.putExtra("numId", new ConfigApiManipulator().getBaseUrl() + data + api_setting.getString("mobile_view", ""));
                startActivity(warehouseIntent);
                popupWindow.dismiss();

                break;

            case R.id.panel9:
                Intent contactsIntent = new Intent(getContext(), LinkActivity.class);
                contactsIntent.putExtra("numId", new ConfigApiManipulator().getBaseUrl() + "/company/contacts" + api_setting.getString("mobile_view", ""));
                startActivity(contactsIntent);
                popupWindow.dismiss();
                break;

            case R.id.panelSearch:

                CheckNetworkState isOnline2 = new CheckNetworkState();
                // Search opens only when online; offline the tap does nothing.
                if (isOnline2.isOnline(cm)) {
                    Intent searchIntent = new Intent(context, SearchActivity.class);
                    startActivity(searchIntent);
                }
                break;

            case R.id.menuToolbarMain:
                // The dropdown is built in the background after the screen opens; until then the
                // tap does nothing.
                if (popupWindow == null) {
                    break;
                }
                // One tap both opens and closes the dropdown under the toolbar title.
                if (popupWindow.isShowing()) {

                    popupWindow.dismiss();

                } else {
                    popupWindow.showAsDropDown(menuToolbarTitle, 0, 0);
                }
                // The badge is refreshed on every tap, whether the dropdown just opened or closed.
                checkNotificationIconStatus();
                break;

            default:
                break;
        }
    }

    //------переключение пачка слайдера
    int slide_timer = 3;

    /**
     * Replaces any running timer with one that first ticks after 500 ms and then every seconds ×
     * 500 ms. Only every fourth tick turns a page, so SwitchPage(3) first turns at 5 s and then
     * every 6 s, and SwitchPage(5) every 10 s.
     */
    public void SwitchPage(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new SwitchPageTask(), 500, seconds * 500); // Каждые seconds * 0.5 cек
    }

    /**
     * Runs on the timer's own thread, so the countdown and page change are posted to the UI
     * thread. A tick is skipped while the fragment has no activity.
     */
    class SwitchPageTask extends TimerTask {
        @Override
        public void run() {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting from 3, the counter reads 2, 1 and 0 over three ticks, and the
                        // fourth tick advances the page and restarts at 3.
                        if (slide_timer == 0) {
                            slide_timer = 3;
                            //двигаемся на одну страницу вперед
                            sliderPager.setCurrentItem(sliderPager.getCurrentItem() + 1, true);
                        } else {
                            slide_timer = slide_timer - 1;
                        }
                    }
                });
            }
        }
    }
    //------переключение пачка слайдера

    @Override
    public void onPause() {
        // Cancels a pull still waiting and closes the refresh indicator, so it is not left open.
        // The slider timer stays stopped until onResume.
        pull.cancel(true);
        mPullRefreshScrollView.onRefreshComplete();

        timer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts the slider with a 2.5 s tick. A later successful loadSlider replaces this timer
        // with a 1.5 s tick.
        SwitchPage(5);
        slide_timer = 3; // сбрасываем счетчик

        CheckNetworkState checkNet = new CheckNetworkState();
        // Rechecks the network each time the fragment returns to the foreground.
        checkNet.checkNetwork(app_setting, getContext(), cm, networkSt, pull_refresh_scrollview);
        super.onResume();
    }

    /**
     * Drives pull-to-refresh: it waits two seconds off the main thread, then onPostExecute runs on
     * the main thread. There it rechecks the network, reloads the three sections and closes the
     * indicator. The result is always null.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {

            // Simulates a background job.
            try {
                // cancel(true) from onPause interrupts this sleep. The exception is ignored, and a
                // cancelled task skips onPostExecute.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            CheckNetworkState checkNet = new CheckNetworkState();
            checkNet.checkNetwork(app_setting, getContext(), cm, networkSt, pull_refresh_scrollview);
            // Call onRefreshComplete when the list has been refreshed.

            loadSlider();

            allProductsToGeneralMenu = new ArrayList<>();
            loadGeneralMenu();

            allMainCategoryData = new ArrayList<>();
            loadPopularsPanel();

            // Closes the indicator right away; the three network calls started above finish later
            // on their own.
            mPullRefreshScrollView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    DBHelper dbHelper;

    /**
     * Counts stored notifications on a background task and posts the badge changes to the UI
     * thread. For example, 12 notifications show the badge with 9+, 4 show 4, and none hide it.
     */
    public void checkNotificationIconStatus() {
        AsyncTask<Void, Long, Void> task = new AsyncTask<Void, Long, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // A new helper is opened for each check and closed at its end.
                dbHelper = new DBHelper(getContext());

                if (dbHelper.getNotificationsFromDB("notifications").size() > 0) {
                    // A detached fragment has no activity to post to, so the badge is then left
                    // unchanged.
                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notificationStatus.setVisibility(View.VISIBLE);
                            }
                        });

                        if (dbHelper.getNotificationsFromDB("notifications").size() > 9) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notificationNum.setText("9+");
                                }
                            });
                        } else {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notificationNum.setText(String.valueOf(dbHelper.getNotificationsFromDB("notifications").size()));
                                }
                            });

                        }

                    }
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notificationStatus.setVisibility(View.GONE);
                        }
                    });
                }

                dbHelper.close();

                return null;
            }
        };

        task.execute();
    }

    public void loadSlider() {

        // Requests banners in the language given by the language_for_api_request string. Retrofit
        // delivers the callback on the main thread, where the frame is shown or hidden.
        Call<List<ImageInSlider>> slider = myAppApi.getBanners(getResources().getString(R.string.language_for_api_request));
        slider.enqueue(new Callback<List<ImageInSlider>>() {
            @Override
            public void onResponse(Call<List<ImageInSlider>> call, final Response<List<ImageInSlider>> response2) {

                // Only a successful HTTP status shows the slider. An error status or a failed call
                // hides the whole frame.
                if (response2.isSuccessful()) {
                    pagerFrameContainer.setVisibility(View.VISIBLE);

                    AsyncTask<Void, Long, Void> task = new AsyncTask<Void, Long, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {

                            // The adapter is built on a background task and installed on the UI
                            // thread only if the fragment still has an activity.
                            final GeneralSliderPagerAdapter adapter = new GeneralSliderPagerAdapter(getFragmentManager(), sliderPager, response2.body());

                            if (getActivity() != null) {

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The previous adapter also listens for page changes.
                                        // Removing it first keeps repeated reloads from stacking
                                        // listeners.
                                        if (sliderPager.getAdapter() instanceof GeneralSliderPagerAdapter) {
                                            sliderPager.removeOnPageChangeListener((GeneralSliderPagerAdapter) sliderPager.getAdapter());
                                        }
                                        sliderPager.setAdapter(adapter);
                                        sliderPager.setCurrentItem(1, false); // the first banner, not the copy of the last
                                        sliderPager.addOnPageChangeListener(adapter);

                                        //размещаем нужный плагин для отображения ползунков слайдера
                                        if (response2.body() != null) {
                                            // The indicator gets one dot per returned banner; a
                                            // null body hides it. The auto-advance then restarts
                                            // through SwitchPage(3).
                                            pageIndicatorView.setViewPager(sliderPager, response2.body().size());
                                        } else {
                                            pageIndicatorView.setVisibility(View.GONE);
                                        }

                                        //запускаем автоматику переключения пачки для слайдера
                                        SwitchPage(3);

                                    }
                                });

                            }
                            return null;
                        }
                    };

                    task.execute();

                } else {
                    pagerFrameContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<ImageInSlider>> call, Throwable t) {
                pagerFrameContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends the response to allProductsToGeneralMenu and installs a new adapter over the whole
     * list. Calling it twice without resetting the list, with five items each time, shows ten
     * items.
     */
    public void loadGeneralMenu() {

        // Requests the menu in the language given by the language_for_api_request string.
        Call<List<ProductInGeneralMenu>> menu = myAppApi.getProductInGeneralMenu(getResources().getString(R.string.language_for_api_request));
        menu.enqueue(new Callback<List<ProductInGeneralMenu>>() {
            @Override
            public void onResponse(Call<List<ProductInGeneralMenu>> call, final Response<List<ProductInGeneralMenu>> response2) {

                // A null body or a failure hides the top panel; a later reload that succeeds shows it again.
                if (response2.body() != null) {
                    generalPanelContainer.setVisibility(View.VISIBLE);
                    allProductsToGeneralMenu.addAll(response2.body());

                    menuAdapter = new ContentAdapterForProductsInGeneralMenu(allProductsToGeneralMenu);
                    horizontalMenu.setAdapter(menuAdapter);

                } else {
                    generalPanelContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<List<ProductInGeneralMenu>> call, Throwable t) {
                generalPanelContainer.setVisibility(View.GONE);
            }
        });
    }

    public void loadPopularsPanel() {
        // Requests the popular categories in the language given by the language_for_api_request
        // string.
        Call<List<PopularCategory>> categoriesCall = myAppApi.getPopularCategories(getResources().getString(R.string.language_for_api_request));
        categoriesCall.enqueue(new Callback<List<PopularCategory>>() {
            @Override
            public void onResponse(Call<List<PopularCategory>> call, Response<List<PopularCategory>> response2) {

                // A null body or a failed call changes nothing, so the list keeps whatever adapter
                // it already had.
                if (response2.body() != null) {
                    // Appends like loadGeneralMenu, so callers reset allMainCategoryData before a
                    // reload.
                    allMainCategoryData.addAll(response2.body());

                    // A new adapter is built over the whole list on each successful response and
                    // is given the hosting activity.
                    final ContentAdapterForPopularCategories adapterPopularCategory = new ContentAdapterForPopularCategories(allMainCategoryData, getActivity());
                    popularCategoriesList.setAdapter(adapterPopularCategory);

                }

            }

            @Override
            public void onFailure(Call<List<PopularCategory>> call, Throwable t) {
            }
        });
    }

}
