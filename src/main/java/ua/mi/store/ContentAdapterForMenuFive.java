/*
 * Supplies one text row per name of the given array to a list or grid. It reuses recycled rows and
 * uses the position as the item id.
 */
package ua.mi.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the profile menu, one per entry of R.array.profile_menu. Clicks are handled by the
 * grid that shows them (FragmentFive).
 */
public class ContentAdapterForMenuFive extends BaseAdapter {

    private Context mContext;
    private String[] names;

    public ContentAdapterForMenuFive(Context context, String[] names) {
        this.mContext = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so the list asks for no item or view.
        return (null != names ? names.length : 0);
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view; a reused row just gets its title replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_five, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.menuFiveTitle);
        title.setText(names[position]);
        return convertView;
    }
}
