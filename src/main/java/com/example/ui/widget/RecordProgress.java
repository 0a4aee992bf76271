/*
 * Button that draws a progress ring filling clockwise from the top over a set time. start drives a
 * 50 ms tick that redraws until the time is up, then releases and reports success. stop ends a run
 * early and reports it, while release ends it silently. mRunning decides both whether the arc is
 * drawn and whether stop reports.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Play/record button with a progress ring: start() fills the ring over the continued time, then reports
 * success; stop() stops it early and reports stop.
 */
public class RecordProgress extends TextView {

    public interface RecordProgressCallback {
        void recordProgressStart();

        void recordProgressStop();

        void recordProgressSuccess();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Runnable mTick = this::tick;
    private long mContinuedTime;
    private long mStartTime;
    private boolean mRunning;
    private RecordProgressCallback mCallback;

    public RecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke, scaled by the screen density.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Length of a run in ms. */
    public void setContinuedTime(long continuedTime) {
        mContinuedTime = continuedTime;
    }

    public void setRecordProgressCallback(RecordProgressCallback callback) {
        mCallback = callback;
    }

    public void setRecordProgressListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void start() {
        // Drops any pending tick so that a restart never runs two tick chains.
        removeCallbacks(mTick);
        mStartTime = SystemClock.uptimeMillis();
        mRunning = true;
        if (mCallback != null) {
            mCallback.recordProgressStart();
        }
        // The first tick runs at once, so with a continued time of 0 the run succeeds inside
        // start.
        tick();
    }

    /** Stops a run early. */
    public void stop() {
        // Reports only while running, so a stop after success, or a second stop, calls nothing.
        if (mRunning) {
            release();
            if (mCallback != null) {
                mCallback.recordProgressStop();
            }
        }
    }

    /** Stops without telling the callback. */
    public void release() {
        removeCallbacks(mTick);
        mRunning = false;
        invalidate();
    }

    private void tick() {
        // Elapsed time, not the count of ticks, decides the end, so delayed ticks don't stretch
        // the run.
        if (SystemClock.uptimeMillis() - mStartTime >= mContinuedTime) {
            release();
            if (mCallback != null) {
                mCallback.recordProgressSuccess();
            }
            return;
        }
        invalidate();
        postDelayed(mTick, 50);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the stroke width so the ring isn't clipped at the view's edges.
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawOval(mOval, mPaint);
        if (mRunning) {
            mPaint.setColor(0xFF2DB7F5);
            // The sweep is the elapsed share of 360°: 1500 ms into a 3000 ms run gives 180°.
            canvas.drawArc(mOval, -90, 360f * (SystemClock.uptimeMillis() - mStartTime) / mContinuedTime, false, mPaint);
        }
        // Text is drawn last, over the ring.
        super.onDraw(canvas);
    }
}
