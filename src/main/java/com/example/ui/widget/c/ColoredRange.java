/*
 * Holds one range and its colour. The fields are package-private for ColorSpanUtils.setSpan, which
 * needs text set first.
 */
package com.example.ui.widget.c;

import android.text.SpannableStringBuilder;

/**
 * A coloured range of a text; ColorSpanUtils.setSpan applies it.
 */
public class ColoredRange {
    int start;
    int end;
    int color;
    SpannableStringBuilder text;

    /**
     * Start is inclusive and end is exclusive, as for any span.
     */
    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
