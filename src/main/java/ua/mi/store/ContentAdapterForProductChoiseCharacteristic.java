/*
 * Lists a product's characteristic groups, one row per group, showing the group title followed by
 * a colon above a horizontal strip of that group's values. Each strip is driven by its own
 * ContentAdapterForProductChoiseCharacteristicGroup. That nested adapter receives the product id,
 * the whole group list and the row's group id, so a click in one group can weigh the values
 * selected in the other groups.
 */
package ua.mi.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ua.mi.store.models.ChoiseCharacteristic;
import ua.mi.store.models.GroupCharacteristicItem;

public class ContentAdapterForProductChoiseCharacteristic extends RecyclerView.Adapter<ContentAdapterForProductChoiseCharacteristic.ItemRowHolder> {

    /**
     * Rows index straight into this list; a null list yields zero rows.
     */
    private ArrayList<ChoiseCharacteristic> dataList;
    private Context mContext;
    /**
     * Not read here; only handed to each nested group adapter.
     */
    String numId;

    public ContentAdapterForProductChoiseCharacteristic(Context context, ArrayList<ChoiseCharacteristic> dataList, String numId) {
        this.dataList = dataList;
        this.mContext = context;
        this.numId = numId;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_choise_characteristic, viewGroup, false);

        ItemRowHolder mh = new ItemRowHolder(v);
        // Added once, when the holder is made, so rebinding a reused row does not stack more
        // decorations.
        mh.characteristicList.addItemDecoration(new SpacesItemDecoration(1));

        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {

        String sectionName = dataList.get(i).getGroupTitle();

        ArrayList<GroupCharacteristicItem> singleSectionCharacteristics = dataList.get(i).getGroupItems();

        itemRowHolder.itemTitle.setText(sectionName+":");

        // Passes the full list, not only this group, so the nested adapter can inspect the other
        // groups' current selections.
        ContentAdapterForProductChoiseCharacteristicGroup itemListDataAdapter = new ContentAdapterForProductChoiseCharacteristicGroup(mContext, singleSectionCharacteristics, numId, dataList, dataList.get(i).getGroupId());

        // Set again on every bind, together with a fresh horizontal layout manager and adapter,
        // replacing whatever a reused row held before.
        itemRowHolder.characteristicList.setHasFixedSize(true);
        itemRowHolder.characteristicList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.characteristicList.setAdapter(itemListDataAdapter);

    }


    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView characteristicList;

        public ItemRowHolder(View view) {
            super(view);

            this.itemTitle = (TextView) view.findViewById(R.id.titleCharacteristic);
            this.characteristicList = (RecyclerView) view.findViewById(R.id.choiseCharacteristic);

        }
    }

}
