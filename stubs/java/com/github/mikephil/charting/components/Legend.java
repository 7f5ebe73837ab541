// Stand-in for the chart library, written from the SDK's calls: the chart's legend settings (the
// stand-in draws no legend).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {

    public enum LegendForm {
        LINE
    }

    private LegendForm form = LegendForm.LINE;
    private int textColor = Color.BLACK;
    private boolean enabled = true;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    /** Same as setForm. */
    public void a(LegendForm form) {
        setForm(form);
    }

    /** Text colour. */
    public void a(int color) {
        textColor = color;
    }

    /** Whether the legend is shown. */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }
}
