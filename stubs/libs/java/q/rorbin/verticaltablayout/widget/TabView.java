// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): no registry reachable
// here serves it. One tab: shows its title, coloured by whether it is checked.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TabView extends FrameLayout implements Checkable, ITabView {

    private final TextView titleView;
    private ITabView.TabTitle title = new ITabView.TabTitle.Builder().build();
    private boolean checked;

    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        int h = (int) (8 * getResources().getDisplayMetrics().density);
        int v = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(h, v, h, v);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
        showTitle();
    }

    public TabView setTitle(ITabView.TabTitle title) {
        if (title != null) {
            this.title = title;
        }
        showTitle();
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        showTitle();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void showTitle() {
        titleView.setText(title.content);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSize);
        titleView.setTextColor(checked ? title.colorSelected : title.colorNormal);
    }
}
