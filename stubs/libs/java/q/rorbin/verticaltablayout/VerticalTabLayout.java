// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): no registry reachable
// here serves it. A scrolling column of TabViews built in code from a TabAdapter (no resources:
// the library's R classes are checked in with the app). A tap or setTabSelected() checks one tab
// and tells the listeners.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabContainer;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.VERTICAL);
        // No selection indicator is drawn, unlike the library, which draws a coloured indicator
        // beside the checked tab.
        addView(tabContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabContainer.removeAllViews();
        selected = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext());
            // Only the title and background come from the adapter, whereas the library's tabs also
            // show the adapter's icons and badges.
            tab.setTitle(adapter.getTitle(i));
            if (adapter.getBackground(i) != 0) {
                tab.setBackgroundResource(adapter.getBackground(i));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTabSelected(int position) {
        if (position < 0 || position >= tabContainer.getChildCount()) {
            return;
        }
        TabView tab = (TabView) tabContainer.getChildAt(position);
        List<OnTabSelectedListener> copy = new ArrayList<>(listeners);
        if (position == selected) {
            for (OnTabSelectedListener l : copy) {
                l.onTabReselected(tab, position);
            }
            return;
        }
        if (selected >= 0) {
            ((TabView) tabContainer.getChildAt(selected)).setChecked(false);
        }
        selected = position;
        tab.setChecked(true);
        for (OnTabSelectedListener l : copy) {
            l.onTabSelected(tab, position);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
