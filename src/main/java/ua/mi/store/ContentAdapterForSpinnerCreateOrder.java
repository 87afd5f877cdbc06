package ua.mi.store;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner items for the delivery and payment ways of an order, drawn with the app font
 * (assets/my_font.ttf). The items keep their order, since the selected position picks the code.
 */
public class ContentAdapterForSpinnerCreateOrder extends ArrayAdapter<String> {

    private Typeface font;

    public ContentAdapterForSpinnerCreateOrder(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        font = Typeface.createFromAsset(context.getAssets(), "my_font.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        setFont(view);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        setFont(view);
        return view;
    }

    private void setFont(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(font);
        }
    }
}
