/*
 * Lists the filters of one group as checkable rows, each showing a title and a checked or
 * unchecked icon. Tapping a row flips its choice flag on the model object reached through the
 * group list. It also updates the icon at once, so the state survives recycling. The group adapter
 * creates one of these per group and passes the group's own filter list and index.
 */
package ua.mi.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ua.mi.store.models.Filter;
import ua.mi.store.models.FiltersGroup;

public class ContentAdapterForCategoryFilters extends RecyclerView.Adapter<ContentAdapterForCategoryFilters.ViewHolder> {

    /**
     * Index of this adapter's group within filtersGroupList; the click handler uses it to reach
     * the model being toggled.
     */
    int parentPosition;
    ArrayList<Filter> filtersList;
    ArrayList<FiltersGroup> filtersGroupList;


    ContentAdapterForCategoryFilters(ArrayList<Filter> filtersList, ArrayList<FiltersGroup> filtersGroupList, int parentPosition) {
        this.filtersList = filtersList;
        this.filtersGroupList = filtersGroupList;
        this.parentPosition = parentPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_filters, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null entry is still counted as a row by getItemCount, but its views are not touched
        // here.
        if (filtersList.get(position) != null) {
            holder.textNameFilter.setText(filtersList.get(position).getTitle());

            // The icon always mirrors the model flag at bind time, so a recycled row shows its new
            // filter's state and not the old one.
            if (filtersList.get(position).getChoise()) {
                    holder.checkboxFilter.setBackgroundResource(R.drawable.brand_icon_checkbox_checked);
            } else {
                holder.checkboxFilter.setBackgroundResource(R.drawable.brand_icon_checkbox_checked_disable);
            }

            holder.buttonChoiseFilter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // It reads through filtersGroupList instead of filtersList. When the group
                    // adapter built this list, filtersList is that same group's getFilters(), so
                    // both paths reach one object. Example: a tap on row 0 of group 2 with the
                    // choice true sets it false and shows the disabled icon.
                    if (filtersGroupList.get(parentPosition).getFilters().get(position).getChoise()) {
                        holder.checkboxFilter.setBackgroundResource(R.drawable.brand_icon_checkbox_checked_disable);
                        filtersGroupList.get(parentPosition).getFilters().get(position).setChoise(false);
                    } else {
                        holder.checkboxFilter.setBackgroundResource(R.drawable.brand_icon_checkbox_checked);
                        filtersGroupList.get(parentPosition).getFilters().get(position).setChoise(true);
                    }
                }

            });
        }


    }


    @Override
    public int getItemCount() {
        // One row per entry, nulls included.
        return this.filtersList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textNameFilter;
        public ImageView checkboxFilter;
        public RelativeLayout buttonChoiseFilter;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            buttonChoiseFilter = (RelativeLayout) itemLayoutView.findViewById(R.id.buttonChoiseFilter);
            textNameFilter = (TextView) itemLayoutView.findViewById(R.id.textNameFilter);
            checkboxFilter = (ImageView) itemLayoutView.findViewById(R.id.checkboxFilter);
        }
    }
}
