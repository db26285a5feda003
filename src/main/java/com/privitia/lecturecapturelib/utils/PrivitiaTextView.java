/*
 * The lecture screens' text view, inflated from their layouts; it shows text as a TextView does.
 */
package com.privitia.lecturecapturelib.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PrivitiaTextView extends AppCompatTextView {

    public PrivitiaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
