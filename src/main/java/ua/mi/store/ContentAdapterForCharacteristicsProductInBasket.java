/*
 * Binds each GroupCharacteristicItem of a product variant to a basket row. onBindViewHolder sets
 * the title, then tries to read the item's value as a colour. It then either shows a round swatch
 * or hides the swatch view. The adapter holds the list it is given and reads it at each bind.
 */
package ua.mi.store;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ua.mi.store.models.GroupCharacteristicItem;

/**
 * Shows the chosen characteristics (variant) of a product in a basket row: the title of each
 * chosen value, with a colour dot when the value is a hex colour ("#rrggbb" or "#rgb").
 */
public class ContentAdapterForCharacteristicsProductInBasket extends RecyclerView.Adapter<ContentAdapterForCharacteristicsProductInBasket.SingleItemRowHolder> {

    private ArrayList<GroupCharacteristicItem> itemsList;

    public ContentAdapterForCharacteristicsProductInBasket(ArrayList<GroupCharacteristicItem> itemsList) {
        this.itemsList = itemsList;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_characteristic_in_basket, viewGroup, false);

        SingleItemRowHolder viewHolder = new SingleItemRowHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        holder.title.setText(itemsList.get(i).getTitle());

        String value = itemsList.get(i).getValue();
        String colour = null;
        // Only lengths 7 and 4 are tried. Any other value, such as "Red" or an empty string,
        // leaves colour null and hides the swatch.
        if (value != null && value.length() == 7) {
            colour = value;
        } else if (value != null && value.length() == 4) {
            // Short "#rgb" form: "#0af" becomes "#00aaff".
            colour = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
        }

        int parsed = 0;
        boolean isColour = false;
        // Two guards stand before isColour is set. A 7-character value such as "1234567" fails the
        // '#' check, and one such as "#zzzzzz" makes parseColor throw. In both cases isColour
        // stays false.
        if (colour != null && colour.charAt(0) == '#') {
            try {
                parsed = Color.parseColor(colour);
                isColour = true;
            } catch (IllegalArgumentException e) {
                // Not a colour: the value is shown by its title only.
            }
        }

        if (isColour) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(parsed);
            // Every swatch gets a 1-pixel outline of one fixed colour, whatever its fill.
            dot.setStroke(1, Color.parseColor("#c2c2c2"));
            holder.colour.setBackground(dot);
            // Visibility is set in both branches because holders are recycled: a row that showed a
            // swatch must hide it when rebound to a value that is not a colour.
            holder.colour.setVisibility(View.VISIBLE);
        } else {
            holder.colour.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != itemsList ? itemsList.size() : 0);
    }


    /**
     * Looks up the swatch and title views once per inflated row, so binding does no view lookups.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private View colour;
        private TextView title;

        public SingleItemRowHolder(View view) {
            super(view);

            this.colour = view.findViewById(R.id.basketCharacteristicColour);
            this.title = (TextView) view.findViewById(R.id.basketCharacteristicTitle);
        }

    }

}
