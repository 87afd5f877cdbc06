/*
 * Shows a product's description page in a WebView and coordinates its touch gestures with two
 * ScrollViews: one taken from the hosting activity's view tree and one from this fragment's own
 * layout. onAttach injects context. onCreateView then reads the page URL from the arguments and
 * sizes the inner ScrollView to the screen height left after the activity's panels and status bar.
 * It also wires the touch listener and loads the page. MyBrowser keeps clicked links in the same
 * WebView, and below API 19 it sends the page's height measures to the JavaScript bridge.
 */
package ua.mi.store;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import javax.inject.Inject;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.other.WebViewHeightResizer;

public class ProductDescriptionFragment extends Fragment {
    private WebView productWebView;
    /**
     * downY and upY hold the Y of the last ACTION_DOWN and ACTION_UP on the WebView; their
     * difference picks the scroll direction.
     */
    private float downY;
    @Inject
    Context context;
    private float upY;
    String url;
    View v;
    RelativeLayout scrollFlag, panelNavigation;
    TabLayout tabProd;
    LinearLayout panelManipulateBot;
    ScrollView sv;
    ScrollView scrollView;
    LinearLayout.LayoutParams params;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here, before onCreateView, so context is set by the time the
        // JavaScript bridge is built.
        DaggerProjectApp.dataComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_product_description, null);

        //region Get Content url from calling Activity
        if (getArguments() != null) {
            // Without arguments the URL is the empty string, which is still passed to loadUrl.
            url = getArguments().getString("content");
        } else url = "";
        //endregion

        //region Find permissible for this container sizes
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int heightScreen = size.y;
        //endregion

        //region Find Animated Object fields by ID
        View parent = container.getRootView();
        sv = (ScrollView) parent.findViewById(R.id.scrollProduct);
        tabProd = (TabLayout) parent.findViewById(R.id.tabProduct);
        scrollFlag = (RelativeLayout) parent.findViewById(R.id.scrollFlag);
        scrollView = (ScrollView) v.findViewById(R.id.scrollProduct2);
        panelNavigation = (RelativeLayout) parent.findViewById(R.id.panelNavigation);
        panelManipulateBot = (LinearLayout) parent.findViewById(R.id.pppanel);
        // endregion

        //region Get StatusBar height
        int statusBarHeight = 0;
        // The platform's status_bar_height dimension is looked up by name; if it is absent the id
        // is 0 and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        //endregion

        //region Init WebView
        productWebView = (WebView) v.findViewById(R.id.viewProductDescription);
        productWebView.getSettings().setLoadsImagesAutomatically(true);
        productWebView.getSettings().setJavaScriptEnabled(true);
        productWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While scrollFlag is not fully inside the outer ScrollView's visible area, the
                // outer view is told not to intercept the gesture. The inner view is told the same
                // when it sits at its top, so the WebView receives the touch.
                if (!isViewVisible(scrollFlag)) {
                    sv.requestDisallowInterceptTouchEvent(true);
                    if (scrollView.getScrollY() == 0) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // save the original position of
                        // the event
                        downY = event.getY();
                        // Returning true consumes the down event, so the WebView's own touch
                        // handling does not receive it.
                        result = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upY = event.getY();
                        // the difference between the start and
                        // end position
                        float yDiff = downY - upY;
                        // yDiff is positive when the finger moved up. Down at 500 and up at 420
                        // give 80, so the inner ScrollView is released and animated to Y 300. Down
                        // at 420 and up at 500 give -80, so the outer one scrolls back 300 pixels
                        // from its current position.
                        if (Math.abs(yDiff) > 0) {
                            // any vertical movement is handled as a swipe
                            if (yDiff >= 0) {
                                // bottom to top swipe

                                scrollView.requestDisallowInterceptTouchEvent(false);
                                scrollView.smoothScrollTo(0, 300);
                            } else {
                                sv.requestDisallowInterceptTouchEvent(false);
                                sv.smoothScrollTo(0, sv.getScrollY() - 300);
                                // top to bottom swipe

                            }
                            result = true;
                        }
                        break;
                    }
                }
                return result;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            productWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(productWebView, true);
        }
        //endregion

        //region Set WebView Settings and url
        params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // The cast needs scrollView's parent to be a LinearLayout. Example: a 1920-pixel screen,
        // 168-pixel navigation panel, 144-pixel bottom panel and 72-pixel status bar give 1920 -
        // 168 - 144 - 72 = 1536.
        params.height = heightScreen - panelNavigation.getHeight() - panelManipulateBot.getHeight() - statusBarHeight;
        scrollView.setLayoutParams(params);
        // On API 17 and 18 a JavaScript bridge named "WebViewHeightResizer" is registered. The name
        // must match the one used by the script in onPageFinished.
        if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 19)
            productWebView.addJavascriptInterface(
                    new WebViewHeightResizer(getActivity(), context, productWebView), "WebViewHeightResizer");
        productWebView.setVerticalScrollBarEnabled(false);
        productWebView.setHorizontalScrollBarEnabled(false);
        productWebView.setWebViewClient(new MyBrowser());
        productWebView.loadUrl(url);
        //endregion

        return v;
    }

    //region check visibility view on the screen by coordination
    private boolean isViewVisible(View view) {
        // Compares the outer ScrollView's visible rectangle, in scrolled coordinates, with the
        // view's Y within its parent; the view counts only when strictly inside. Example: scrolled
        // to 200 with height 1000 gives 200..1200, so a 100-pixel view at 300 is visible and one
        // at 150 is not.
        Rect scrollBounds = new Rect();
        sv.getDrawingRect(scrollBounds);

        float top = view.getY();
        float bottom = top + view.getHeight();

        return (scrollBounds.top < top) && (scrollBounds.bottom > bottom);
    }
    //endregion

    //region Trigger for change page inside product description fragment
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL into the same view and returning true keeps every link inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }

        /**
         * The platform calls this overload only from API 24; older versions call the String
         * overload above, so both must behave the same.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only below API 19, where the bridge can exist (from API 17), are the page's seven
            // height measures passed to it.
            if (Build.VERSION.SDK_INT < 19)
                view.loadUrl("javascript:window.WebViewHeightResizer.processHeight"
                        + "(document.body.scrollHeight, document.body.offsetHeight,"
                        + " document.body.clientHeight, document.documentElement.scrollHeight, document.documentElement.offsetHeight,"
                        + " document.documentElement.clientHeight,"
                        + " document.getElementsByTagName('body')[0].clientHeight);");

            super.onPageFinished(view, url);
        }
    }
    //endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
