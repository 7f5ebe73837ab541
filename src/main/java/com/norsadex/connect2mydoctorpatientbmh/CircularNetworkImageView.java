/*
 * Draws a Volley network image clipped to a circle: each onDraw rebuilds one reused Path as a
 * circle centred in the view, with a radius of half the shorter side, and clips the canvas to it
 * around the parent's drawing.
 */
package com.norsadex.connect2mydoctorpatientbmh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley NetworkImageView whose picture is shown in a circle.
 */
public class CircularNetworkImageView extends NetworkImageView {

    private final Path circle = new Path();

    public CircularNetworkImageView(Context context) {
        super(context);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // reset drops the previous frame's circle so the path never accumulates; a 200×100 view
        // gets centre (100, 50) and radius 50.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
