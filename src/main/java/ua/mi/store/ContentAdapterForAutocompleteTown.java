package ua.mi.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Town suggestions for the delivery town dialog, taken from R.array.towns: the towns whose
 * name starts with the typed text, ignoring case. Each row shows one town in its countryName view.
 */
public class ContentAdapterForAutocompleteTown extends ContentAdapterForAutocompleteSearch {

    private String[] towns;

    public ContentAdapterForAutocompleteTown(Context context) {
        super(context);
        this.towns = context.getResources().getStringArray(R.array.towns);
    }

    @Override
    protected List<String> find(String text) {
        String prefix = text.trim().toLowerCase();
        List<String> found = new ArrayList<>();
        for (String town : towns) {
            if (town.toLowerCase().startsWith(prefix)) {
                found.add(town);
            }
        }
        return found;
    }
}
