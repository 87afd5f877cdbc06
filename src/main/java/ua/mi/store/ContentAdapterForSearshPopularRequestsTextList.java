/*
 * Shows popular search requests as rows of text, each background tinted by the request's priority
 * string. The adapter keeps the list it is given and reads it again at each bind.
 */
package ua.mi.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ua.mi.store.models.PopularSearchRequest;

public class ContentAdapterForSearshPopularRequestsTextList extends RecyclerView.Adapter<ContentAdapterForSearshPopularRequestsTextList.SingleItemRowHolder> {

    //Fields----------------------------------------------------------------------------------


    // initial objects
    ArrayList<PopularSearchRequest> requestsArray;

    //Constructor-----------------------------------------------------------------------------

    public ContentAdapterForSearshPopularRequestsTextList(ArrayList<PopularSearchRequest> requestsArray) {
        // Keeps the caller's list reference, so later edits to that list appear after the adapter
        // is notified.
        this.requestsArray = requestsArray;
    }

    //Methods---------------------------------------------------------------------------------

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_popular_request, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
        // The request name is set as given, with no HTML decoding.
        holder.textRequest.setText(requestsArray.get(position).getNameRequest());
        // Priorities "1" to "3" pick a color. Any other value has no background. A null priority
        // throws in this switch.
        switch (requestsArray.get(position).getPrioritet()) {
            case "1":
                holder.textContainer.setBackgroundResource(R.color.request_prior1);
                break;
            case "2":
                holder.textContainer.setBackgroundResource(R.color.request_prior2);
                break;
            case "3":
                holder.textContainer.setBackgroundResource(R.color.request_prior3);
                break;
            default:
                // Resource 0 removes any color left on a recycled row by an earlier priority.
                holder.textContainer.setBackgroundResource(0);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != requestsArray ? requestsArray.size() : 0);
    }

    /**
     * Looks up the text and its container once per holder, so binds only set text and background.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView textRequest;
        protected LinearLayout textContainer;

        public SingleItemRowHolder(View view) {
            super(view);

            textRequest = (TextView) view.findViewById(R.id.request);
            textContainer = (LinearLayout) view.findViewById(R.id.cv);
        }
    }

}
