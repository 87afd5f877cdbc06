/*
 * Shows the privacy policy page in a WebView. The page address is built from a base URL and two
 * entries of the injected "api_setting" preferences. onCreate first fills the injected fields
 * through Dagger, then sets the toolbar title, configures the WebView and loads the page. The
 * inner WebViewClient sends every link the page tries to open to an outside app through
 * ACTION_VIEW, and after each load it runs a script that passes the page's height readings to the
 * JavaScript bridge. onClick closes the screen.
 */
package ua.mi.store;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.other.WebViewHeightResizer;

public class LicenseAboutActivity extends AppCompatActivity {

    private WebView licenseWebView;
    private Toolbar mToolbar;
    /**
     * Read from ConfigApiManipulator in onCreate and used as the first part of the policy URL.
     */
    String baseUrl;

    /**
     * Set by the members injector during the inject call in onCreate, and null before that call.
     */
    @Inject @Named("api_setting") SharedPreferences api_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_about_activity);

        // Must run before the loadUrl call further down reads api_setting, otherwise that field is
        // still null there.
        DaggerProjectApp.dataComponent().inject(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_user);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowCustomEnabled(true);

        TextView namePage = (TextView) findViewById(R.id.namePage);
        namePage.setText(getResources().getString(R.string.license_activity_title));


        baseUrl = new ConfigApiManipulator().getBaseUrl();

        licenseWebView = (WebView) findViewById(R.id.licenseWebContent);
        licenseWebView.getSettings().setJavaScriptEnabled(true);

        licenseWebView.setVerticalScrollBarEnabled(true);
        licenseWebView.setHorizontalScrollBarEnabled(false);

        // The resizer is registered only on API 17 and 18, under the same name that the
        // onPageFinished script calls as window.WebViewHeightResizer.
        if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 19) {
            licenseWebView.addJavascriptInterface(new WebViewHeightResizer(this, getApplicationContext(), licenseWebView), "WebViewHeightResizer");
        }

        licenseWebView.setWebViewClient(new MyBrowser());

        // Mixed content mode and the third-party cookie switch exist only from API 21, hence the
        // guard.
        if (Build.VERSION.SDK_INT >= 21){
            licenseWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(licenseWebView, true);
        }

        // The three parts are joined with no separator added, so base B, path P and suffix S give
        // exactly B+P+S, and each part must carry its own slashes or query marks; a missing key
        // yields the default given here.
        licenseWebView.loadUrl(baseUrl + api_setting.getString("privacy_policy_url","") + api_setting.getString("mobile_view","") );

    }


    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            // Returning true stops the WebView from loading the link itself, so this screen never
            // navigates away from the policy page.
            return true;
        }

        /**
         * Overload taking a WebResourceRequest, marked for API 24 and up; it behaves the same as
         * the String version above.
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
            // Loading a javascript: URL runs the snippet inside the current page and hands seven
            // body and document height measures to processHeight.
            view.loadUrl("javascript:window.WebViewHeightResizer.processHeight" +
                    "(document.body.scrollHeight, document.body.offsetHeight, " +
                    "document.body.clientHeight, document.documentElement.scrollHeight, " +
                    "document.documentElement.offsetHeight, document.documentElement.clientHeight, " +
                    "document.getElementsByTagName('body')[0].clientHeight" +
                    ");");

            super.onPageFinished(view, url);
        }
    }


    /**
     * The namePage title and the layoutStPage view both close the activity; clicks from any other
     * id do nothing.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.namePage:
                finish();
                break;
            case R.id.layoutStPage:
                finish();
                break;
        }
    }


}
