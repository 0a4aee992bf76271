package com.example.ui.widget.c;

import android.text.SpannableStringBuilder;

/**
 * A coloured range of a text: b(start), c(end), a(text), a(colour); b_2.a applies it.
 */
public class a_2 {
    int start;
    int end;
    int color;
    SpannableStringBuilder text;

    public void b(int start) {
        this.start = start;
    }

    public void c(int end) {
        this.end = end;
    }

    public void a(SpannableStringBuilder text) {
        this.text = text;
    }

    public void a(int color) {
        this.color = color;
    }
}
