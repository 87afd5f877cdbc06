/*
 * Shows the values of one characteristic group as clickable items, each with its title and, when a
 * colour value is given, a round colour swatch. The currently selected value (itemThis == 1) gets
 * an oval highlight and is disabled. Clicking another value scores each candidate product id of
 * that value by how many of the other groups' selected values also list that id. It then finishes
 * the current Activity and opens ProductActivity for the best-scoring id.
 */
package ua.mi.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ua.mi.store.models.ChoiseCharacteristic;
import ua.mi.store.models.GroupCharacteristicItem;

public class ContentAdapterForProductChoiseCharacteristicGroup extends RecyclerView.Adapter<ContentAdapterForProductChoiseCharacteristicGroup.ItemRowHolder> {

    private ArrayList<GroupCharacteristicItem> dataList;
    private Context mContext;
    String numId;
    /**
     * Identifies this adapter's own group, which is skipped when scoring so only the other groups
     * count.
     */
    String thisGroupId;
    /**
     * Every group of the product, shared with the parent adapter and read on click to find the
     * other groups' selected values.
     */
    ArrayList<ChoiseCharacteristic> globalGroupList;

    public ContentAdapterForProductChoiseCharacteristicGroup(Context context, ArrayList<GroupCharacteristicItem> dataList, String numId, ArrayList<ChoiseCharacteristic> globalGroupList, String thisGroupId) {
        this.dataList = dataList;
        this.mContext = context;
        this.numId = numId;
        this.globalGroupList = globalGroupList;
        this.thisGroupId = thisGroupId;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_choise_characteristic_group, null);

        ItemRowHolder mh = new ItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {

        itemRowHolder.textCharacteristic.setText(dataList.get(i).getTitle());

        // A swatch is shown only for a non-empty value; otherwise the image is removed from layout
        // with GONE.
        if (((dataList.get(i).getValue() != null) && (dataList.get(i).getValue().length() > 0))) {

            itemRowHolder.imageCharacteristic.setVisibility(View.VISIBLE);

            // The background must be a GradientDrawable, or this cast throws. It is mutated so each
            // swatch keeps its own colour instead of sharing one drawable state.
            GradientDrawable backgroundGradient = (GradientDrawable) itemRowHolder.imageCharacteristic.getBackground().mutate();

            // A seven-character value such as "#ff8800" is parsed as it is, and anything
            // unparsable falls back to black; values whose length is neither 7 nor 4 leave the
            // swatch colour unchanged.
            if (dataList.get(i).getValue().length() == 7) {

                try {
                    backgroundGradient.setColor(Color.parseColor(dataList.get(i).getValue()));
                } catch (Exception e) {
                    backgroundGradient.setColor(Color.parseColor("#000000"));
                }

            } else if (dataList.get(i).getValue().length() == 4) {

                // Short "#rgb" form: expand each digit to "#rrggbb"
                String firstSymbol = String.valueOf(dataList.get(i).getValue().charAt(1));
                String secondSymbol = String.valueOf(dataList.get(i).getValue().charAt(2));
                String thirdSymbol = String.valueOf(dataList.get(i).getValue().charAt(3));

                // For example "#f80" becomes "#ff8800"; the first character is not checked, and a
                // non-hex digit falls back to black.
                try {
                    backgroundGradient.setColor(Color.parseColor("#" + firstSymbol + firstSymbol + secondSymbol + secondSymbol + thirdSymbol + thirdSymbol));
                } catch (Exception e) {
                    backgroundGradient.setColor(Color.parseColor("#000000"));
                }

            }

        } else {
            itemRowHolder.imageCharacteristic.setVisibility(View.GONE);
        }

        // Re-enabled on every bind because a reused holder may have been disabled as the selected
        // value further down.
        itemRowHolder.thisCharacteristic.setEnabled(true);

        // The position is stored in the tag so the click reads the row's latest binding.
        itemRowHolder.thisCharacteristic.setTag(i);
        itemRowHolder.thisCharacteristic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int position = (int) view.getTag();

                Intent productIntent = new Intent(mContext, ProductActivity.class);

                // For each candidate product, count how many currently selected values of the other groups it shares
                int[] prioritetId = new int[dataList.get(position).getItemsId().size()];

                // Example: candidates [12, 15]; the other groups' selected values list ids [12,
                // 15] and [15]; id 12 scores 1 and 15 scores 2.
                for (int bi=0; bi<dataList.get(position).getItemsId().size(); bi++) {
                    prioritetId[bi] = 0;

                    String thisOne = dataList.get(position).getItemsId().get(bi).toString();

                    for (int bj=0; bj<globalGroupList.size(); bj++) {

                        // Skips this adapter's own group, since its selection is the one being
                        // changed.
                        if (!globalGroupList.get(bj).getGroupId().equals(thisGroupId)) {

                            for (int bk=0; bk<globalGroupList.get(bj).getGroupItems().size(); bk++) {

                                // Only the currently selected value of each other group
                                // contributes to the score.
                                if (globalGroupList.get(bj).getGroupItems().get(bk).getItemThis()==1) {

                                    for (int bm=0; bm<globalGroupList.get(bj).getGroupItems().get(bk).getItemsId().size(); bm++) {

                                        if (thisOne.equals(globalGroupList.get(bj).getGroupItems().get(bk).getItemsId().get(bm))) {
                                            prioritetId[bi] = prioritetId[bi] + 1;
                                        }

                                    }

                                }

                            }

                        }

                    }

                }

                // A strict greater-than keeps the earliest index on ties, so when every score is 0
                // the first candidate id is chosen.
                int indexOfMax = 0;

                for (int z=0; z<prioritetId.length; z++) {

                    if (prioritetId[z] > prioritetId[indexOfMax]) {
                        indexOfMax = z;
                    }

                }

                String goTo = dataList.get(position).getItemsId().get(indexOfMax).toString();

                productIntent.putExtra("numId", goTo);
                productIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity) mContext).finish();
                mContext.startActivity(productIntent);

            }
        });

        // The selected value gets the oval background and is disabled so clicking it does nothing;
        // every other value has its background cleared with resource 0.
        if (dataList.get(i).getItemThis()==1) {

            itemRowHolder.thisCharacteristic.setBackgroundResource(R.drawable.oval_for_product_color_item);
            itemRowHolder.thisCharacteristic.setEnabled(false);

        } else {
            itemRowHolder.thisCharacteristic.setBackgroundResource(0);
        }

    }


    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Finds the title, swatch and clickable container once per inflated item.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView textCharacteristic;
        protected ImageView imageCharacteristic;
        protected RelativeLayout thisCharacteristic;

        public ItemRowHolder(View view) {
            super(view);

            this.textCharacteristic = (TextView) view.findViewById(R.id.textCharacteristic);
            this.imageCharacteristic = (ImageView) view.findViewById(R.id.imageCharacteristic);
            this.thisCharacteristic = (RelativeLayout) view.findViewById(R.id.this_item_characteristic);

        }
    }

}
