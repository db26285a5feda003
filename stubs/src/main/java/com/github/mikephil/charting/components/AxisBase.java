/*
 * Stand-in for MPAndroidChart's AxisBase (not served): an axis's settings and the formatter of its
 * labels.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter formatter;

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label shown at value, as the formatter gives it. */
    public String label(float value) {
        return formatter == null ? String.valueOf(value) : formatter.getAxisLabel(value, this);
    }
}
