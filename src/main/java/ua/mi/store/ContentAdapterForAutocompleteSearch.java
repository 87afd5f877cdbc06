/*
 * Supplies suggestion rows to a filtering list. getFilter's performFiltering calls find on a
 * background thread, and publishResults swaps in the result and notifies the list. Here find runs
 * the autocomplete request. Subclasses override only find and reuse the rest. resultList is the
 * only state the filter and the row methods share, and it is always replaced as a whole, never
 * edited in place.
 */
package ua.mi.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import ua.mi.store.models.SearchAutocomplete;

/**
 * Suggestions for the search box. The filter asks the API for requests matching the typed text;
 * each row shows one suggestion in its countryName view. Subclasses take suggestions elsewhere.
 */
public class ContentAdapterForAutocompleteSearch extends BaseAdapter implements Filterable {

    protected Context mContext;
    /**
     * Starts empty, so getCount is 0 before the first filter run; only publishResults assigns it
     * afterwards.
     */
    private List<String> resultList = new ArrayList<>();

    public ContentAdapterForAutocompleteSearch(Context context) {
        this.mContext = context;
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
        // The position is the id, so the same id points at a different suggestion after each new
        // result.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; a reused row just gets its text replaced.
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
            // Runs on the filter's own thread, so the request is executed synchronously.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<String> found = new ArrayList<>();
                // Null, empty or blank text such as "  " skips find and publishes an empty list
                // with count 0.
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    found = find(constraint.toString());
                }
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null results object or null values becomes an empty list, so getCount and
                // getItem never meet null.
                resultList = (results != null && results.values != null)
                        ? (List<String>) results.values
                        : new ArrayList<String>();
                // With suggestions the list redraws; with none it is invalidated, marking its data
                // as no longer available.
                if (resultList.size() > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Asks the API for suggestions; a failed request or an empty answer gives no suggestions.
     */
    protected List<String> find(String text) {
        List<String> found = new ArrayList<>();
        try {
            // Uses the shared ClientApi client rather than an injected one and sends the string
            // resource language_for_api_request with the text; execute() blocks until the answer
            // arrives.
            Response<List<SearchAutocomplete>> response = ClientApi.getApi()
                    .getSearchAutocomplete(text, mContext.getString(R.string.language_for_api_request))
                    .execute();
            // A failed HTTP status or a null body leaves found empty. Null items and items with a
            // null name are skipped, so a body of three items where one has no name gives two
            // suggestions.
            if (response.isSuccessful() && response.body() != null) {
                for (SearchAutocomplete item : response.body()) {
                    if (item != null && item.getNameRequest() != null) {
                        found.add(item.getNameRequest());
                    }
                }
            }
        } catch (IOException e) {
            // No network or no answer: no suggestions this time.
        }
        return found;
    }
}
