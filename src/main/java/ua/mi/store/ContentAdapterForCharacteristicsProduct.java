/*
 * Shows a product's characteristics as name and value rows, decoding any HTML in both texts before
 * display. A null list is treated as empty.
 */
package ua.mi.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ua.mi.store.models.CharacteristicInProduct;
import ua.mi.store.other.DecodeTextWithHtml;

public class ContentAdapterForCharacteristicsProduct extends RecyclerView.Adapter<ContentAdapterForCharacteristicsProduct.SingleItemRowHolder> {

    private ArrayList<CharacteristicInProduct> itemsList;

    public ContentAdapterForCharacteristicsProduct(ArrayList<CharacteristicInProduct> itemsList) {
        this.itemsList = itemsList;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_characteristics_product, viewGroup, false);

        SingleItemRowHolder viewHolder = new SingleItemRowHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        // A new decoder is made for each text; the name and value are decoded separately, so one
        // bad field does not affect the other.
        holder.name.setText(new DecodeTextWithHtml().startDecode(itemsList.get(i).getName()));
        holder.value.setText(new DecodeTextWithHtml().startDecode(itemsList.get(i).getValue()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and never reads the
        // null list.
        return (null != itemsList ? itemsList.size() : 0);
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView value;

        public SingleItemRowHolder(View view) {
            super(view);

            this.name = (TextView) view.findViewById(R.id.textName);
            this.value = (TextView) view.findViewById(R.id.textValue);

        }

    }

}
