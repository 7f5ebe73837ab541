// Stand-in for the chart library, written from the SDK's calls: the x axis settings (kept; the
// stand-in draws no axis).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {

    private int textColor = Color.BLACK;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean enabled = true;

    /** Text colour. */
    public void a(int color) {
        textColor = color;
    }

    /** Whether grid lines are drawn. */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Whether the axis line is drawn. */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Whether the axis is shown. */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }
}
