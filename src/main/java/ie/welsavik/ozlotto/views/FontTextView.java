/*
 * Gives each text view inflated from layout XML a font loaded from the app's assets, set once in
 * the constructor.
 */
package ie.welsavik.ozlotto.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the app's asset font (assets/Roboto-Light.ttf).
 */
public class FontTextView extends TextView {

    public static final String FONT = "Roboto-Light.ttf";

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Each new view loads its own Typeface from the assets.
        setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }
}
