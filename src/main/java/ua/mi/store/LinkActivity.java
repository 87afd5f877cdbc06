/*
 * Opens the URL passed in the "numId" intent extra in a WebView. It shows an error layout when the
 * device is offline on resume or when the main page fails to load. The inner client uses the
 * shared firstStartView flag to let only the first navigation request load inside the WebView, and
 * it sends every later one to an outside app. After each page load it runs the same
 * height-measuring script as the license screen, and onClick closes the screen from the
 * empty-content button.
 */
package ua.mi.store;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ua.mi.store.other.CheckNetworkState;
import ua.mi.store.other.WebViewHeightResizer;

public class LinkActivity extends AppCompatActivity {

    WebView content;
    /**
     * Starts at 0 and becomes 1 once the first intercepted URL has been loaded in place; nothing
     * in this file resets it.
     */
    int firstStartView = 0;
    RelativeLayout errorContentLayout;
    ConnectivityManager cm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_activity);

        errorContentLayout = (RelativeLayout) findViewById(R.id.errorContentLayout);
        cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // The "numId" extra carries the full URL, which is passed to loadUrl as is.
        String url = getIntent().getStringExtra("numId");
        content = (WebView) findViewById(R.id.content);

        content.getSettings().setJavaScriptEnabled(true);
        // Both scroll bars are off here, unlike the license screen, which keeps the vertical one.
        content.setVerticalScrollBarEnabled(false);
        content.setHorizontalScrollBarEnabled(false);

        if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 19) {
            content.addJavascriptInterface(new WebViewHeightResizer(this, getApplicationContext(), content), "WebViewHeightResizer");
        }

        content.setWebViewClient(new MyBrowser());

        if (Build.VERSION.SDK_INT >= 21){
            content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(content, true);
        }

        content.loadUrl(url);

    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.buttonInEmptyContent:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {

        // Runs on every resume, including the first one after onCreate; this file only ever makes
        // the layout visible, so once shown it stays shown.
        if(!new CheckNetworkState().isOnline(cm)){
            errorContentLayout.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The first URL the page tries to open, whether a redirect or a tap, loads inside this
            // WebView and flips the flag; any later link, such as a tap after that, goes to
            // ACTION_VIEW.
            if(firstStartView == 0){
                view.loadUrl(url);
                firstStartView = 1;
            }
            else{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            // True in both branches, so the WebView never loads the URL on its own; the first
            // branch loads it explicitly instead.
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {


            // Shares the flag with the String overload, so whichever overload fires first uses up
            // the in-place load.
            if(firstStartView == 0){
                view.loadUrl(request.getUrl().toString());
                firstStartView = 1;
            }
            else{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                startActivity(intent);
            }
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:window.WebViewHeightResizer.processHeight" +
                    "(document.body.scrollHeight, document.body.offsetHeight, " +
                    "document.body.clientHeight, document.documentElement.scrollHeight, " +
                    "document.documentElement.offsetHeight, document.documentElement.clientHeight, " +
                    "document.getElementsByTagName('body')[0].clientHeight" +
                    ");");

            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Puts the error layout in view; the WebView content is left as it is.
            errorContentLayout.setVisibility(View.VISIBLE);

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // Redirect to deprecated method (which reports the page itself only), so you can use it in all SDK versions
            if (req.isForMainFrame())
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
        }


    }

}
