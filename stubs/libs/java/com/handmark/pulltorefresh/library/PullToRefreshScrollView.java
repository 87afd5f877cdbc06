// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): no registry
// reachable here serves it. A pull-to-refresh wrapper around a ScrollView; a pull counts while the
// ScrollView is scrolled to its top.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        if (attrs != null) {
            scrollView.setFillViewport(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res/android", "fillViewport", false));
        }
        return scrollView;
    }

    @Override
    protected boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }
}
