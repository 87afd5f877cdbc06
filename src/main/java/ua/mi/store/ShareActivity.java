/*
 * Shows one record fetched by getShare for the id passed in the intent extra numId. The record's
 * url, joined with the base address and two stored settings, is loaded into a WebView, and its
 * getShareFor list fills a RecyclerView. The loading layout stays until a page finishes loading.
 * The error layout appears when the call fails or returns no body. MyBrowser keeps link taps out
 * of the WebView by handing them to another app.
 */
package ua.mi.store;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ShareAbout;
import ua.mi.store.other.WebViewHeightResizer;

public class ShareActivity extends AppCompatActivity {
    /**
     * Read once in onCreate from ConfigApiManipulator; it is the first part of the page address
     * built in onResponse.
     */
    String baseUrl;
    private Toolbar mToolbar;
    ShareAbout shareData;
    WebView shareDescription;
    RecyclerView shareAboutList;
    RelativeLayout loadingContentLayout;
    RelativeLayout errorContentLayout;
    @Inject
    MyAppApi myAppApi;
    /**
     * Supplies the share_url and mobile_view pieces that frame the record's url when the page
     * address is built.
     */
    @Inject @Named("api_setting") SharedPreferences api_setting;

    /**
     * Every link the page tries to follow is opened with an ACTION_VIEW intent instead. Returning
     * true stops the WebView from loading it itself, so the view only ever shows the page loaded
     * in onResponse.
     */
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }

        /**
         * This overload receives a WebResourceRequest, which needs API level N or newer; the
         * String overload above serves older devices.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
            startActivity(intent);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Passes seven page height measures to the object named WebViewHeightResizer. That
            // bridge is added only when SDK_INT is 17 or 18.
            view.loadUrl("javascript:window.WebViewHeightResizer.processHeight(" +
                    "document.body.scrollHeight, " +
                    "document.body.offsetHeight, " +
                    "document.body.clientHeight, " +
                    "document.documentElement.scrollHeight, " +
                    "document.documentElement.offsetHeight, " +
                    "document.documentElement.clientHeight, " +
                    "document.getElementsByTagName('body')[0].clientHeight" +
                    ");");

            // Hiding the loading layout does not depend on the JavaScript bridge; it happens after
            // every finished page load.
            loadingContentLayout.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        // Injection must come before myAppApi and api_setting are used further down in onCreate.
        DaggerProjectApp.dataComponent().inject(this);
        mToolbar = (Toolbar)findViewById(R.id.toolbar_share);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.action_page_title);

        // Passed to getShare as read from the intent, with no check of its own.
        final String numId = getIntent().getStringExtra("numId");
        baseUrl = new ConfigApiManipulator().getBaseUrl();
        loadingContentLayout = (RelativeLayout)findViewById(R.id.loadingContentLayout);
        errorContentLayout= (RelativeLayout)findViewById(R.id.errorContentLayout);

        shareDescription = (WebView) findViewById(R.id.shareDescription);
        shareDescription.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript must be on for the javascript: URL that onPageFinished loads.
        shareDescription.getSettings().setJavaScriptEnabled(true);
        shareDescription.setWebViewClient(new MyBrowser());
        // Both calls need API level 21. They let pages served over HTTPS load some plain-HTTP
        // content and set third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(shareDescription, true);
        }
        shareDescription.setVerticalScrollBarEnabled(false);
        shareDescription.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 19) {
            shareDescription.addJavascriptInterface(
                    new WebViewHeightResizer(this, getApplicationContext(), shareDescription),
                    "WebViewHeightResizer");
        }

        shareAboutList = (RecyclerView) findViewById(R.id.shareAboutList);
        shareAboutList.setHasFixedSize(true);
        shareAboutList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Forwards the fling to a nested-scrolling parent and returns false, so the list still
        // runs its own fling too.
        shareAboutList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                shareAboutList.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });

        myAppApi.getShare(numId,getResources().getString(R.string.language_for_api_request)).enqueue(new Callback<ShareAbout>() {
            @Override
            public void onResponse(Call<ShareAbout> call, Response<ShareAbout> response) {
                // When there is no body, no URL is loaded, so the loading layout stays in place
                // and the error layout is made visible.
                if(response.body()!=null){
                    shareData = response.body();
                    // Plain concatenation with no separators added. With baseUrl B, share_url S,
                    // record url U and mobile_view M, the loaded address is BSUM, so each piece
                    // must carry its own slashes or query marks.
                    shareDescription.loadUrl(baseUrl + api_setting.getString("share_url","") + response.body().getUrl().toString() + api_setting.getString("mobile_view",""));
                    ContentAdapterForProductsInShare  itemListDataAdapter =
                            new ContentAdapterForProductsInShare (shareData.getShareFor());
                    shareAboutList.setAdapter(itemListDataAdapter);
                    // An empty product list still gets an adapter, but the list is hidden so it
                    // takes no space under the page.
                    if(shareData.getShareFor().size()==0)
                       shareAboutList.setVisibility(View.GONE);
                }
                else
                    errorContentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ShareAbout> call, Throwable t) {
                errorContentLayout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Both the cancel icon and the button in the empty-content layout close the screen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageCancel2:
            case R.id.buttonInEmptyContent:
                finish();
                break;
        }
    }
}
