// Stand-in for the chart library, written from the SDK's calls: one plotted point.
package com.github.mikephil.charting.data;

public class Entry {

    private final float value;
    private final int xIndex;

    /** The callers pass the sample value first and the running sample index second. */
    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getValue() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
