package com.example.ui.widget.c;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Colours text ranges.
 */
public class ColorSpanUtils {

    /** Colours the range of span in its text. */
    public static void setSpan(ColoredRange span) {
        span.text.setSpan(new ForegroundColorSpan(span.color), span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Shows text in view; highlightColor marks selected text. */
    public static void setText(TextView view, SpannableStringBuilder text, int highlightColor) {
        view.setText(text);
        view.setHighlightColor(highlightColor);
    }
}
