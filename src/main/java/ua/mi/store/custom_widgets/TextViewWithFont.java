package ua.mi.store.custom_widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn with the app font, assets/my_font.ttf.
 */
public class TextViewWithFont extends TextView {

    public TextViewWithFont(Context context) {
        super(context);
        setFont();
    }

    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    private void setFont() {
        // Keeps a textStyle (bold/italic) set in the layout.
        int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "my_font.ttf"), style);
    }
}
