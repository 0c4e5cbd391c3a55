/*
 * Loads a typeface from assets/fonts once per asset name and returns the same Typeface object on
 * later calls.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * The app's fonts (assets/fonts/), each loaded once.
 */
public class FontTypeface {

    /**
     * The cache is keyed by the asset name as given and lasts for the process, and its entries are
     * never removed.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface getTypeFace(Context context, String asset) {
        Typeface typeface = cache.get(asset);
        if (typeface == null) {
            // Nothing is cached for a name until this load succeeds.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + asset);
            cache.put(asset, typeface);
        }
        return typeface;
    }
}
