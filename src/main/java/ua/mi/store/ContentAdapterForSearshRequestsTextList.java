/*
 * Shows one text row per entry of the array it is given. onCreateViewHolder inflates
 * item_search_request, and the holder finds its text view once. onBindViewHolder writes the entry
 * at the bound position. The adapter keeps a reference to the caller's array.
 */
package ua.mi.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the saved search history as plain text rows. Taps are handled by a
 * RecyclerItemClickListener on the list (SearchActivity).
 */
public class ContentAdapterForSearshRequestsTextList extends RecyclerView.Adapter<ContentAdapterForSearshRequestsTextList.SingleItemRowHolder> {

    String[] requestsArray;

    public ContentAdapterForSearshRequestsTextList(String[] requestsArray) {
        this.requestsArray = requestsArray;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_request, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
        // The position comes from the RecyclerView and stays below getItemCount, so it indexes the
        // array directly.
        holder.textRequest.setText(requestsArray[position]);
    }

    @Override
    public int getItemCount() {
        // A null array shows no rows.
        return (null != requestsArray ? requestsArray.length : 0);
    }

    /**
     * Keeps the row's text view, so binding does not search the layout again.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView textRequest;

        public SingleItemRowHolder(View view) {
            super(view);

            textRequest = (TextView) view.findViewById(R.id.searchRequestText);
        }
    }

}
