package com.norsadex.connect2mydoctorpatientbmh.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimation {

    /** Fades the view out and takes it off the screen (GONE) when the fade ends. */
    public static void fadeOut(final View v) {
        v.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
    }
}
