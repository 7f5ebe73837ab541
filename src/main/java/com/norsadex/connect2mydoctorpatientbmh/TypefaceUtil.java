package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Font helper for the app's screens.
 */
public class TypefaceUtil {

    /**
     * Makes one of Typeface's default typefaces (its static field of that name, e.g. "DEFAULT" or
     * "SERIF") the font in the given asset, so every view that draws with that default uses it
     * from then on, in the whole app. Where the platform does not let the field be replaced, the
     * default stays and the failure is logged.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e("TypefaceUtil", "Font " + customFontFileNameInAssets + " not set as " + defaultFontNameToOverride, e);
        }
    }
}
