/*
 * Shows filter groups as rows whose title panel expands or collapses a nested vertical list of
 * that group's filters. Each bind makes a fresh child adapter, passing the group's filters, the
 * whole group list and the row's position. The child adapter writes filter choices back into that
 * shared list. Expansion is tracked per position in a SparseBooleanArray, so a reused row shows
 * the right state.
 */
package ua.mi.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ua.mi.store.models.FiltersGroup;

public class ContentAdapterForCategoryFiltersGroup extends RecyclerView.Adapter<ContentAdapterForCategoryFiltersGroup.ViewHolder> {

    /**
     * Both are static and set by the constructor, so a second instance replaces them for every
     * instance.
     */
    static ArrayList<FiltersGroup> filtersGroupList;
    static Context context;
    // Positions of the groups the user has opened; a reused row takes its group's state on bind.
    SparseBooleanArray expanded = new SparseBooleanArray();

    ContentAdapterForCategoryFiltersGroup(Context context, ArrayList<FiltersGroup> filtersGroupList) {
        this.context = context;
        this.filtersGroupList = filtersGroupList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_filters_group, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.nameGroup.setText(filtersGroupList.get(position).getTitle());

        // A new child adapter and layout manager on every bind; the filter choices persist because
        // they live in the model objects, not in the adapter.
        ContentAdapterForCategoryFilters itemListDataAdapter = new ContentAdapterForCategoryFilters(filtersGroupList.get(position).getFilters(), filtersGroupList, position);
        holder.filters.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.filters.setAdapter(itemListDataAdapter);

        // Unknown positions read false, so each group starts collapsed with the down arrow.
        holder.filters.setVisibility(expanded.get(position) ? View.VISIBLE : View.GONE);
        holder.arrowMoreList.setBackgroundResource(expanded.get(position) ? R.drawable.arrow_more_list_up : R.drawable.arrow_more_list);

        holder.panelNameGroup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles from what is on screen, which the bind above has already synced with the
                // map for this position.
                if (holder.filters.getVisibility() == View.VISIBLE) {
                    holder.filters.setVisibility(View.GONE);
                    holder.arrowMoreList.setBackgroundResource(R.drawable.arrow_more_list);
                } else {
                    holder.filters.setVisibility(View.VISIBLE);
                    holder.arrowMoreList.setBackgroundResource(R.drawable.arrow_more_list_up);
                }
                // Stored after the toggle. Example: tapping group 1 while collapsed shows the
                // list, sets the up arrow and records 1 → true, so rebinding row 1 keeps it open.
                expanded.put(position, holder.filters.getVisibility() == View.VISIBLE);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.filtersGroupList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameGroup;
        public RelativeLayout panelNameGroup;
        public RecyclerView filters;
        public ImageView arrowMoreList;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            nameGroup = (TextView) itemLayoutView.findViewById(R.id.textNameGroup);
            filters = (RecyclerView) itemLayoutView.findViewById(R.id.filters);
            panelNameGroup = (RelativeLayout) itemLayoutView.findViewById(R.id.panelNameGroup);
            arrowMoreList = (ImageView) itemLayoutView.findViewById(R.id.arrowMoreList);
        }
    }
}
