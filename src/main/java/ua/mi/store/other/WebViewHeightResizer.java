/*
 * Resizes a WebView to fit its page. Page JavaScript passes seven height strings, and the tallest
 * one sets the view's height. The page reaches this through @JavascriptInterface, so the layout
 * change is posted to the UI thread.
 */
package ua.mi.store.other;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class WebViewHeightResizer{

    WebView webView;
    Activity activity;
    Context context;

    public WebViewHeightResizer(Activity activity, Context context, WebView webView){
        this.activity = activity;
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void processHeight(String height_1, String height_2, String height_3, String height_4, String height_5, String height_6, String height_7) {

        final String [] arrayHeights = new String[]{height_1, height_2, height_3, height_4, height_5, height_6, height_7};

        // parseInt throws NumberFormatException on any value that is not an integer string, such
        // as "12.5" or null. With a strict less-than, ties keep the earliest index.
        int maxHeight = Integer.parseInt(arrayHeights[0]);
        int itemNum = 0;
        for (int i = 0; i < arrayHeights.length; i++) {
            if(maxHeight<Integer.parseInt(arrayHeights[i])){
                maxHeight = Integer.parseInt(arrayHeights[i]);
                itemNum = i;
            }
        }

        final int itemNumLast = itemNum;

        // JavaScript interface calls arrive on a background thread, so the view must be changed on
        // the UI thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                        // The CSS pixel height is scaled by density into device pixels, for
                        // example 300 at density 2.0 gives 600; the width is set to the full
                        // screen width.
                        webView.setLayoutParams(new LinearLayout.LayoutParams(
                                context.getResources().getDisplayMetrics().widthPixels,
                                (int) (Integer.parseInt(arrayHeights[itemNumLast])*context.getResources().getDisplayMetrics().density)));
            }
        });
    }
}
