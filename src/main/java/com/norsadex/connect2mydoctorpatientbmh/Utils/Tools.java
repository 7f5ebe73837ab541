package com.norsadex.connect2mydoctorpatientbmh.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norsadex.connect2mydoctorpatientbmh.R;

public class Tools {

    /** Colours the status bar with the app's dark primary colour. */
    public static void setSystemBarColor(Activity act) {
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        act.getWindow().setStatusBarColor(act.getResources().getColor(R.color.colorPrimaryDark));
    }

    /** Tints the icon of every menu item that has one. */
    public static void changeMenuIconColor(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public static int dpToPx(Context c, int dp) {
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    /** Shows a drawable of the app as it is. */
    public static void displayImageOriginal(Context ctx, ImageView img, int drawable) {
        img.setImageResource(drawable);
    }
}
