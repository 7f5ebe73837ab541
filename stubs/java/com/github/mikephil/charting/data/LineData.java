// Stand-in for the chart library, written from the SDK's calls: the data sets of a line chart and
// its x labels.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets = new ArrayList<>();
    private final List<String> xValues = new ArrayList<>();
    private int valueTextColor = Color.BLACK;

    public LineData() {
    }

    /** The data set at this index, or null when there is none. */
    public ILineDataSet a(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(ILineDataSet set) {
        dataSets.add(set);
    }

    /** Same as addDataSet. */
    public void a(ILineDataSet set) {
        addDataSet(set);
    }

    public void addXValue(String xValue) {
        xValues.add(xValue);
    }

    /** Same as addXValue. */
    public void a(String xValue) {
        addXValue(xValue);
    }

    /** Adds the entry to the data set at this index (ignored when there is none). */
    public void addEntry(Entry entry, int setIndex) {
        ILineDataSet set = a(setIndex);
        if (set != null) {
            set.addEntry(entry);
        }
    }

    /** Same as addEntry. */
    public void a(Entry entry, int setIndex) {
        addEntry(entry, setIndex);
    }

    /** Number of x values added. */
    public int m() {
        return xValues.size();
    }

    /** Value text colour for every set (kept). */
    public void b(int color) {
        valueTextColor = color;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /** Drops every data set and x value. */
    public void clear() {
        dataSets.clear();
        xValues.clear();
    }
}
