/*
 * Runs the store's main tabbed screen. attachBaseContext injects fields and applies the saved
 * language before onCreate runs. onCreate sends the Firebase token, deletes a fixed list of
 * preference files, starts an update check, resets and on first launch seeds "app_setting" flags,
 * and requests the API config, which saveConfig stores. It then puts five fragments into a
 * ViewPager linked to a TabLayout, and the "item" extra, given at creation or through onNewIntent,
 * selects the tab. onResume rebuilds the tab views, and leaving the app takes two back presses
 * within two seconds.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.AppVersion;
import ua.mi.store.models.ConfigApi;
import ua.mi.store.other.CheckNewVersion;
import ua.mi.store.other.LanguageContextWrapper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled from general_tab_menu; indices 0 to 4 are read, so the array needs at least five
     * entries.
     */
    String[] namesTab;
    TabsPagerAdapter adapter;
    TextView newVersionNum;
    TextView buttonUpdateApp;
    RelativeLayout updateAppPanel;

    ConfigApi myConfig;

    /**
     * Injected in attachBaseContext, so these three fields are already set when onCreate starts.
     */
    @Inject Context context;
    @Inject MyAppApi myAppApi;
    @Inject @Named("app_setting") SharedPreferences app_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The token is sent only when both the instance and the token are non-null; the success
        // and failure callbacks are both empty, so nothing is retried.
        if ((FirebaseInstanceId.getInstance() != null) && (FirebaseInstanceId.getInstance().getToken() != null)) {
            myAppApi.setFirebaseTokenId(FirebaseInstanceId.getInstance().getToken()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {


                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {


                }
            });
        }


        // Deletes each listed file under the app's shared_prefs directory; File.delete returns
        // false for a missing file, and that result is ignored.
        String prefsDir = "/data/data/" + this.getPackageName() +  "/shared_prefs/";
        String[] prefFiles = {"api_url.xml", "authorization_state.xml", "base_url_ru.xml", "base_url_ua.xml", "delivery_price.xml", "firstRun.xml", "free_limit.xml", "get_description_tab.xml", "language_state.xml", "mobile_view.xml", "network_state.xml", "panel_app_review_state.xml", "panel_app_review_state_once.xml", "picture_category_mobile_url.xml", "picture_category_url.xml", "picture_product_url.xml", "picture_resize_low.xml", "picture_resize_medium.xml", "picture_share_url.xml", "picture_slide_url.xml", "privacy_policy_url.xml", "share_url.xml", "sticker_new_title_ru.xml", "sticker_new_title_ua.xml", "sticker_new_value.xml", "sticker_sale_title_ru.xml", "sticker_sale_title_ua.xml", "sticker_sale_value.xml", "sticker_top_title_ru.xml", "sticker_top_title_ua.xml", "sticker_top_value.xml", "subcategory_run_state.xml"};
        for(int i=0; i<prefFiles.length; i++){
            File sharedPreferenceFile = new File(prefsDir+ prefFiles[i]);
            sharedPreferenceFile.delete();
        }

        newVersionNum = (TextView) findViewById(R.id.newVersionNum);
        buttonUpdateApp = (TextView) findViewById(R.id.buttonUpdateApp);
        buttonUpdateApp.setOnClickListener(this);
        updateAppPanel = (RelativeLayout) findViewById(R.id.updateAppPanel);

        // The update callback writes to newVersionNum and updateAppPanel, so those views are
        // looked up before the call is made.
        checkUpdate();

        // Done on every creation: subcategory_run_state becomes false and
        // panel_app_review_state_once becomes true.
        app_setting.edit().putBoolean("subcategory_run_state", false).commit();
        app_setting.edit().putBoolean("panel_app_review_state_once", true).commit();

        // An absent key reads as true, so this block runs once, sets the flag to false, and seeds
        // the RU language, the logged-out state, an empty id and a visible review panel.
        if(app_setting.getBoolean("first_run_app", true)){
            app_setting.edit().putBoolean("first_run_app", false).commit();
            app_setting.edit().putString("language_state", "RU").commit();
            app_setting.edit().putString("authorization_state", "false").commit();
            app_setting.edit().putString("authorization_id","").commit();
            app_setting.edit().putBoolean("panel_app_review_state", true).commit();
        }

        // doInBackground only enqueues the call, which is itself asynchronous, so it returns at
        // once and the config arrives through the callback.
        AsyncTask<Void, Long, Void> asyncTaskConfig = new AsyncTask<Void, Long, Void>() {
            @Override
            protected Void doInBackground(Void... nulls) {

                myAppApi.getConfigApi("all").enqueue(new Callback<ConfigApi>() {
                    @Override
                    public void onResponse(Call<ConfigApi> call, Response<ConfigApi> response) {
                        if (response.isSuccessful()) {

                            myConfig = response.body();

                            // Stored only on a successful response; on failure, settings saved
                            // earlier stay as they were.
                            saveConfig(myConfig);
                        }
                    }

                    @Override
                    public void onFailure(Call<ConfigApi> call, Throwable t) {

                    }
                });

                return null;
            }
        };
        asyncTaskConfig.execute();

        namesTab = getResources().getStringArray(R.array.general_tab_menu);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);


        adapter = new TabsPagerAdapter(getSupportFragmentManager());
        // The order of addFragment fixes the tab indices 0 to 4 that namesTab and the "item" extra
        // refer to.
        adapter.addFragment(new FragmentOne(), namesTab[0]);
        adapter.addFragment(new FragmentTwo(), namesTab[1]);
        adapter.addFragment(new FragmentThree(), namesTab[2]);
        adapter.addFragment(new FragmentFourth(), namesTab[3]);
        adapter.addFragment(new FragmentFive(), namesTab[4]);

        viewPager.setAdapter(adapter);

        // Gives every tab present at this point a custom view taken from adapter.getTabView.
        setItemsContentInTabs();
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.tab_selector));
        tabLayout.setSelectedTabIndicatorHeight(0);

        // A limit of 5 covers the four pages beside the current one, so all five fragments stay
        // alive when switching tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        String item = getIntent().getStringExtra("item");

        if(item != null){
            // The "item" extra is a tab index in decimal text, for example "2" selects the third
            // tab; text that is not a number makes parseInt throw NumberFormatException.
            viewPager.setCurrentItem(Integer.parseInt(item), true);
        }

    }

    /** Stores the API config in the "api_setting" preferences; the launcher stores it the same way. */
    static void saveConfig(ConfigApi myConfig) {
        // Three calls group the config by kind (base URLs, picture URLs, stickers); the arguments
        // are positional, so their order must match each setter's parameters.
        new ConfigApiManipulator().setConfigBaseUrl(
                myConfig.getApiUrl(),

                myConfig.getBaseUrlRu(),
                myConfig.getBaseUrlUa(),

                myConfig.getMobileView(),

                myConfig.getPromoUrl(),
                myConfig.getPrivacyPolicyUrl(),

                myConfig.getGetDescriptionTab());

        new ConfigApiManipulator().setConfigPictureUrl(
                myConfig.getPictureProductUrl(),
                myConfig.getPictureCategoryUrl(),
                myConfig.getPictureMobileCategoryUrl(),
                myConfig.getPictureActionUrl(),
                myConfig.getPictureSlideUrl(),
                myConfig.getPictureResizeMedium(),
                myConfig.getPictureResizeLow()
        );

        new ConfigApiManipulator().setConfigStickers(
                myConfig.getStickerNewTitleUa(),
                myConfig.getStickerNewTitleRu(),
                myConfig.getStickerNewValue(),
                myConfig.getStickerTopTitleUa(),
                myConfig.getStickerTopTitleRu(),
                myConfig.getStickerTopValue(),
                myConfig.getStickerSaleTitleUa(),
                myConfig.getStickerSaleTitleRu(),
                myConfig.getStickerSaleValue()
        );
    }



    public void onClick(View v){
        switch (v.getId()){
            case R.id.buttonUpdateApp:
                // Opens the Play Store page for this app's package name.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                startActivity(browserIntent);

                break;
        }
    }


    //get Custom View to Tabs
    public void setItemsContentInTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }
    }


    /**
     * Notifies the adapter, then fetches a fresh custom view for every tab from getTabView.
     */
    public void updateBasketTab(){
        adapter.notifyDataSetChanged();
        setItemsContentInTabs();
    }

    @Override
    public void onResume(){
        // Runs on every resume, including the first one, so the tab views are built a second time
        // right after onCreate.
        updateBasketTab();
        super.onResume();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent and its extras.
        setIntent(intent);

        String item = intent.getStringExtra("item");

        if(item != null){
            viewPager.setCurrentItem(Integer.parseInt(item), true);
        }
    }



    /**
     * Static, so one value is shared by every instance in the process; it starts at 0.
     */
    private static long back_pressed;

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms toasts and stores 10000; a press at 11500 gives 12000 >
        // 11500 and exits, while a press at 12500 would toast again and store the new time.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        }
        else {
            Toast.makeText(getBaseContext(), R.string.exit_app, Toast.LENGTH_SHORT).show();
        }
        back_pressed = System.currentTimeMillis();
    }

    public void checkUpdate(){

        // The update panel's visibility depends on this call's result, which arrives
        // asynchronously.
        myAppApi.getVersion(context.getPackageName()).enqueue(new Callback<AppVersion>() {
            @Override
            public void onResponse(Call<AppVersion> call, Response<AppVersion> response) {
                if (response.isSuccessful()) {
                    if(response.body().getVersion() != null){
                        // Spaces are removed, so "1. 4" becomes "1.4"; the value is shown in
                        // newVersionNum and then read back from that view for the comparison.
                        String version = (response.body().getVersion().replace(" ", ""));
                        newVersionNum.setText(version);

                        CheckNewVersion myVersion = new CheckNewVersion();

                        int checkVersion = myVersion.versionCompare(myVersion.checkMyAppVersion(context), newVersionNum.getText().toString());

                        // A result of 0 or more hides the panel and a negative one shows it; a
                        // null version or an unsuccessful response also hides it, and a network
                        // failure leaves it unchanged.
                        if(checkVersion >= 0){
                            updateAppPanel.setVisibility(View.GONE);
                        }else{
                            updateAppPanel.setVisibility(View.VISIBLE);
                        }
                    }else{
                        updateAppPanel.setVisibility(View.GONE);
                    }
                }else{
                    updateAppPanel.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<AppVersion> call, Throwable t) {

            }
        });

    }


    @Override
    protected void attachBaseContext(Context base){
        // Injected here, not in onCreate, because app_setting must be read before
        // super.attachBaseContext.
        DaggerProjectApp.dataComponent().inject(this);
        String language = "";
        // Only the stored value "UA" selects "ua"; any other value, or a missing key, leaves
        // language empty.
        if (String.valueOf(app_setting.getString("language_state", "")).equals("UA")){
            language = "ua";
        }
        if(Build.VERSION.SDK_INT > 25) {
            super.attachBaseContext(LanguageContextWrapper.wrap(base, language));
        } else {
            super.attachBaseContext(LanguageContextWrapper.wrap(base, language));
        }
    }


}
