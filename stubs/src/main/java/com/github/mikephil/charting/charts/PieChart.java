/*
 * Stand-in for MPAndroidChart's PieChart (not served): draws one slice per entry, sized by its
 * value, in the data set's colours, with the entry's label.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart {
    private PieData data;
    private int entryLabelColor;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float total = 0;
        for (PieEntry entry : data.getDataSet().getEntries()) {
            total += entry.getValue();
        }
        // No centre hole, value text or legend is drawn and slices start at 3 o'clock;
        // MPAndroidChart's PieChart draws all three by default and starts at the top.
        float size = Math.min(getWidth(), getHeight()), start = 0;
        RectF oval = new RectF(0, 0, size, size);
        paint.setTextSize(size / 10);
        int i = 0;
        for (PieEntry entry : data.getDataSet().getEntries()) {
            float sweep = 360 * entry.getValue() / total;
            paint.setColor(data.getDataSet().getColors()[i++ % data.getDataSet().getColors().length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(entryLabelColor);
            canvas.drawText(entry.getLabel(), size / 2 + (float) Math.cos(middle) * size / 4, size / 2 + (float) Math.sin(middle) * size / 4, paint);
            start += sweep;
        }
    }
}
