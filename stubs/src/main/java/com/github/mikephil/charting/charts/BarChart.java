/*
 * Stand-in for MPAndroidChart's BarChart (not served): draws one bar per entry at its x, as high
 * as its y against the highest, in the data set's colours, with the x axis's label below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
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

    /**
     * This setter and the others down to animateY do nothing here, whereas MPAndroidChart applies
     * them, with animateY animating the bars' rise.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void animateY(int durationMillis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        // The value axis runs from zero to the highest y (at least 1), with no axis lines or value
        // text drawn; MPAndroidChart scales and draws its axes itself.
        float highest = 1, slots = 1;
        for (BarEntry entry : data.getDataSet().getEntries()) {
            highest = Math.max(highest, entry.getY());
            slots = Math.max(slots, entry.getX() + 1);
        }
        float slot = getWidth() / slots, bottom = getHeight() * 0.85f;
        paint.setTextSize(getHeight() / 10f);
        int i = 0;
        for (BarEntry entry : data.getDataSet().getEntries()) {
            float left = entry.getX() * slot + slot * (1 - data.getBarWidth()) / 2;
            paint.setColor(data.getDataSet().getColors()[i++ % data.getDataSet().getColors().length]);
            canvas.drawRect(left, bottom - bottom * entry.getY() / highest, left + slot * data.getBarWidth(), bottom, paint);
            paint.setColor(0xFF000000);
            canvas.drawText(xAxis.label(entry.getX()), left, getHeight() - 4, paint);
        }
    }
}
