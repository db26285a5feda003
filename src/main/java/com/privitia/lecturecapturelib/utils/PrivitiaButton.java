/*
 * The lecture screens' button, inflated from their layouts; it behaves as a Button does.
 */
package com.privitia.lecturecapturelib.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class PrivitiaButton extends AppCompatButton {

    public PrivitiaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
