// Stand-in for the chart library, written from the SDK's calls: a y axis, its value range and
// settings (the range scales the line; the stand-in draws no axis).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private int textColor = Color.BLACK;
    private Float minimum;
    private Float maximum;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean enabled = true;

    /** Text colour. */
    public void a(int color) {
        textColor = color;
    }

    /** Lowest value shown. */
    public void a(float value) {
        minimum = value;
    }

    /** Highest value shown. */
    public void b(float value) {
        maximum = value;
    }

    /** Whether grid lines are drawn. */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Whether the axis line is drawn. */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Whether the value labels are drawn. */
    public void c(boolean enabled) {
        drawLabels = enabled;
    }

    /** Whether the axis is shown. */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }

    /** The set lowest value, or null when none was set. */
    public Float getMinimum() {
        return minimum;
    }

    /** The set highest value, or null when none was set. */
    public Float getMaximum() {
        return maximum;
    }
}
