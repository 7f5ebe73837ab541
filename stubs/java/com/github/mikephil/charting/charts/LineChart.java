// Stand-in for the chart library, written from the SDK's calls: a plain view that keeps the data
// it is given and draws each data set as a line over the visible x window.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Keeps the LineData it is given and, in onDraw, strokes each data set as one path over an x
 * window of at most visibleXRangeMaximum units that starts at viewX, scaled to the padded view.
 * Unlike the library's LineChart, it draws no axes, grid, labels, legend, description or point
 * circles.
 */
public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private String description = "";
    private float visibleXRangeMaximum = Float.NaN;
    private float viewX;

    public LineChart(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** The data changed: redraw. */
    public void h() {
        invalidate();
    }

    /** At most this many x units are shown at once; wider data scrolls. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Moves the visible window to start at this x (kept inside the data's x extent). */
    public void a(float x) {
        viewX = x;
        invalidate();
    }

    /** Clears the chart: drops every data set and x value, and redraws it empty. */
    public void t() {
        if (data != null) {
            data.clear();
        }
        viewX = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the view stays blank, whereas the library's chart draws its no-data text.
        if (data == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // x extent of all entries
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getXIndex());
                xMax = Math.max(xMax, e.getXIndex());
            }
        }
        if (xMin > xMax) {
            return;
        }
        float range = Math.max(1f, xMax - xMin);
        if (!Float.isNaN(visibleXRangeMaximum) && visibleXRangeMaximum > 0) {
            range = Math.min(range, visibleXRangeMaximum);
        }
        float start = Math.max(xMin, Math.min(viewX, xMax - range));
        float end = start + range;

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float density = getResources().getDisplayMetrics().density;

        canvas.save();
        canvas.clipRect(left, top, left + width, top + height);
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
            // y range: the axis range where set, else the visible values
            float yMin = Float.MAX_VALUE;
            float yMax = -Float.MAX_VALUE;
            for (Entry e : entries) {
                if (e.getXIndex() >= start && e.getXIndex() <= end) {
                    yMin = Math.min(yMin, e.getValue());
                    yMax = Math.max(yMax, e.getValue());
                }
            }
            if (axis.getMinimum() != null) {
                yMin = axis.getMinimum();
            }
            if (axis.getMaximum() != null) {
                yMax = axis.getMaximum();
            }
            if (yMin > yMax) {
                continue;
            }
            float yRange = yMax > yMin ? yMax - yMin : 1f;

            path.reset();
            boolean first = true;
            for (Entry e : entries) {
                if (e.getXIndex() < start || e.getXIndex() > end) {
                    continue;
                }
                float px = left + (e.getXIndex() - start) / range * width;
                float py = top + height - (e.getValue() - yMin) / yRange * height;
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setColor(set.getLineColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, linePaint);
        }
        canvas.restore();
    }
}
