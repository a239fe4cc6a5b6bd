package tv.talvinix.marodivod.utils;

import android.content.Context;
import android.content.res.Configuration;

public class CompatibilityUtil {

    /**
     * Vrai sur les grands écrans (tablettes) : taille d'écran large ou plus.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits. Size constants grow with the screen, so xlarge also
        // counts.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
