/*
 * Stand-in for MPAndroidChart's Chart (not served): a plain view holding the chart's legend and
 * description switches; the charts draw their data plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setTouchEnabled(boolean enabled) {
    }
}
