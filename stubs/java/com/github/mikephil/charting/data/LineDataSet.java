// Stand-in for the chart library, written from the SDK's calls: one line, its entries and style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries = new ArrayList<>();
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int lineColor = Color.BLACK;
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private int circleColor = Color.BLACK;
    private int highlightColor = Color.BLACK;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    private boolean drawValues = true;

    /** The callers pass null entries: the set starts empty. */
    public LineDataSet(List<Entry> entries, String label) {
        if (entries != null) {
            this.entries.addAll(entries);
        }
        this.label = label;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    /** Same as setAxisDependency. */
    public void a(YAxis.AxisDependency dependency) {
        setAxisDependency(dependency);
    }

    /** Line colour. */
    public void c(int color) {
        lineColor = color;
    }

    /** Line width in dp. */
    public void b(float width) {
        lineWidth = width;
    }

    /** Whether a circle marks each point (kept; the stand-in draws only the line). */
    public void b(boolean enabled) {
        drawCircles = enabled;
    }

    /** Circle colour (kept). */
    public void j(int color) {
        circleColor = color;
    }

    /** Highlight colour (kept). */
    public void a(int color) {
        highlightColor = color;
    }

    /** Value text colour (kept). */
    public void d(int color) {
        valueTextColor = color;
    }

    /** Value text size (kept). */
    public void a(float size) {
        valueTextSize = size;
    }

    /** Whether values are written beside the points (kept). */
    public void a(boolean enabled) {
        drawValues = enabled;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public void addEntry(Entry entry) {
        entries.add(entry);
    }

    @Override
    public int getLineColor() {
        return lineColor;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
