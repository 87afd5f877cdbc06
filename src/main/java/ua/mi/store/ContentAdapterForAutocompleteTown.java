package ua.mi.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Town suggestions for the delivery town dialog, taken from R.array.towns: the towns whose
 * name starts with the typed text, ignoring case. Each row shows one town in its countryName view.
 */
public class ContentAdapterForAutocompleteTown extends BaseAdapter implements Filterable {

    private Context mContext;
    private String[] towns;
    private List<String> resultList = new ArrayList<>();

    public ContentAdapterForAutocompleteTown(Context context) {
        this.mContext = context;
        this.towns = context.getResources().getStringArray(R.array.towns);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_autocomplete, parent, false);
        }
        TextView countryName = (TextView) convertView.findViewById(R.id.countryName);
        countryName.setText(getItem(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<String> found = new ArrayList<>();
                if (constraint != null) {
                    String prefix = constraint.toString().trim().toLowerCase();
                    if (prefix.length() > 0) {
                        for (String town : towns) {
                            if (town.toLowerCase().startsWith(prefix)) {
                                found.add(town);
                            }
                        }
                    }
                }
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                resultList = (results != null && results.values != null)
                        ? (List<String>) results.values
                        : new ArrayList<String>();
                if (resultList.size() > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
