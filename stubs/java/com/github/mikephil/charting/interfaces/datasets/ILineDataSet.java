// Stand-in for the chart library, written from the SDK's calls: what the chart reads from a line
// data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();

    void addEntry(Entry entry);

    int getLineColor();

    float getLineWidth();

    YAxis.AxisDependency getAxisDependency();
}
