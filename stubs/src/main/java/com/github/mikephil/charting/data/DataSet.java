/*
 * Stand-in for MPAndroidChart's DataSet (not served): entries, a label and their colours.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T> {
    private final List<T> entries;
    private int[] colors = {0xFF3498DB};

    /**
     * The label is dropped here; MPAndroidChart keeps it for the legend.
     */
    DataSet(List<T> entries, String label) {
        this.entries = new ArrayList<>(entries);
    }

    public List<T> getEntries() {
        return entries;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public void setValueTextSize(float size) {
    }
}
