/*
 * Theme-switching demo: the screen shows a set of standard widgets plus two buttons that recolor
 * them between day and night color resources. Each switch first calls showAnimation, which
 * snapshots the whole window into a bitmap, lays it over the content and fades it out in 300 ms.
 * The old look therefore dissolves into the new colors applied right after it.
 * setWindowStatusBarColor and setProgressIndeterminate act only on Lollipop or newer. onCreate
 * applies the day text colors at start, while the status bar and toolbar keep their layout colors
 * until a button is pressed.
 */
package com.galnerex.caidou.ui.test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galnerex.caidou.R;

public class SkinPeelerActivity extends BaseDevelopActivity {

    private Toolbar mToolbar;
    private View mBaseLayoutView;
    private TextView mTextView;
    private Button mButton;
    private ToggleButton mToggleButton;
    private CheckBox mCheckBox;
    private RadioButton mRadioButton;
    private CheckedTextView mCheckedTextView;
    private Spinner mSpinner;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarHor;
    private SeekBar mSeekBar;
    private RatingBar mRatingBar;
    private Switch mSwitch;

    private Button mDayView;
    private Button mNightView;

    /**
     * The click handlers only dispatch to setDayMode or setNightMode; all of the recoloring lives
     * in those two methods.
     */
    private void setLinstener() {
        mDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDayMode();
            }
        });

        mNightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNightMode();
            }
        });
    }

    /**
     * The animation call comes first so that its snapshot captures the current colors. Moving it
     * after the color changes would fade between two identical images.
     */
    private void setNightMode() {
        showAnimation(this);

        // ContextCompat.getColor resolves the resource to an ARGB int, which setStatusBarColor
        // needs, whereas the setBackgroundResource calls below take the resource id directly.
        setWindowStatusBarColor(this, android.support.v4.content.ContextCompat.getColor(this, R.color.colorNightPrimaryDark));
        mBaseLayoutView.setBackgroundResource(R.color.colorNightPrimary);
        mToolbar.setBackgroundResource(R.color.colorNightPrimary);
        mToolbar.setTitleTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_ffffff));
        // The navigation icon is swapped to the variant whose name ends in fff, matching the white
        // title color set just above.
        mToolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_fff);
        mTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorNightText));
        mCheckBox.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorNightText));
        mRadioButton.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorNightText));
        mSwitch.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorNightText));
        mCheckedTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorNightText));
        // Both progress bars get the night accent through the same single-color tint helper.
        setProgressIndeterminate(SkinPeelerActivity.this, mProgressBar, R.color.colorNightAccent);
        setProgressIndeterminate(SkinPeelerActivity.this, mProgressBarHor, R.color.colorNightAccent);

    }

    /**
     * Mirror of setNightMode: the same widgets in the same order, but with day resources, a black
     * title and the default arrow icon.
     */
    private void setDayMode() {
        showAnimation(this);

        setWindowStatusBarColor(this, android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayPrimaryDark));
        mBaseLayoutView.setBackgroundResource(R.color.colorDayPrimary);
        mToolbar.setBackgroundResource(R.color.colorDayPrimary);
        mToolbar.setTitleTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_000000));
        mToolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        mTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));
        mCheckBox.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));
        mRadioButton.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));
        mSwitch.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));
        mCheckedTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));
        setProgressIndeterminate(SkinPeelerActivity.this, mProgressBar, R.color.colorDayAccent);
        setProgressIndeterminate(SkinPeelerActivity.this, mProgressBarHor, R.color.colorDayAccent);
    }

    /**
     * 设置颜色, 兼容处理
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        // Below API 21 nothing happens. On 21 or newer, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set for the window to paint the setStatusBarColor value. Any exception is printed and
        // swallowed, so a failure leaves the status bar unchanged without stopping the caller.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SkinPeelerActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_peeler);
        mBaseLayoutView = findViewById(R.id.base_layout);
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("换肤");
        mTextView = (TextView) findViewById(R.id.textView);
        mButton = (Button) findViewById(R.id.button);
        mToggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        mCheckBox = (CheckBox) findViewById(R.id.checkBox);
        mRadioButton = (RadioButton) findViewById(R.id.radioButton);
        mCheckedTextView = (CheckedTextView) findViewById(R.id.checkedTextView);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBarHor = (ProgressBar) findViewById(R.id.progressBar2);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar2);
        mSwitch = (Switch) findViewById(R.id.switch1);

        mDayView = (Button)findViewById(R.id.day);
        mNightView = (Button)findViewById(R.id.night);

        setLinstener();

        // At start only the circular bar gets the day accent; the horizontal bar is tinted further
        // down with its own state list.
        setProgressIndeterminate(SkinPeelerActivity.this, mProgressBar, R.color.colorDayAccent);

        mTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));
        mCheckBox.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));
        mRadioButton.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));
        mSwitch.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));
        mCheckedTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorDayText));

        // All three colors resolve to the same black resource, and the empty state set in the
        // middle matches any state. The horizontal bar is therefore black whichever entry matches.
        int[] colors = new int[]{
                android.support.v4.content.ContextCompat.getColor(this, R.color.color_000000),
                android.support.v4.content.ContextCompat.getColor(this, R.color.color_000000),
                android.support.v4.content.ContextCompat.getColor(this, R.color.color_000000)};
        int[][] states = {
                {android.R.attr.state_enabled},
                {},
                {android.R.attr.state_enabled, android.R.attr.state_pressed}
        };
        ColorStateList colorStateList = new ColorStateList(
                states, colors);



        // setIndeterminateTintList exists only from Lollipop on, hence the version check; on older
        // devices the bar keeps its default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressBarHor.setIndeterminateTintList(colorStateList);
        }


    }

    /**
     * A single entry with an empty state set matches every state, so the bar shows one constant
     * color. For example, passing colorNightAccent yields a one-entry list holding that resolved
     * color. Below API 21 the call does nothing.
     */
    public void setProgressIndeterminate(Context context, ProgressBar progressBar, int res) {
        int[] colors = new int[]{
                android.support.v4.content.ContextCompat.getColor(context, res)};
        int[][] states = {
                {}
        };
        ColorStateList colorStateList = new ColorStateList(
                states, colors);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(colorStateList);
        }
    }

    public void showAnimation(Activity activity) {
        // decorView is final because the end listener later removes the overlay from it.
        final View decorView = activity.getWindow().getDecorView();
        //Creates a bitmap out of our decor view
        Bitmap cacheBitmap = getCacheBitmapFromView(decorView);

        //If the decor view is a ViewGroup and a bitmap was captured (not null)
        if (decorView instanceof ViewGroup && cacheBitmap != null) {
            // The overlay is added as the last child of the decor view, so it draws above
            // everything and hides the recoloring until it fades.
            final View view = new View(activity);

            //Set the bitmap
            view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), cacheBitmap));
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            //Add a view on top of our current view
            ((ViewGroup) decorView).addView(view, layoutParam);

            // Animating alpha from 1 to 0 over 300 ms gradually reveals the already recolored
            // views beneath. The listener then removes the overlay, so the transparent view and
            // its bitmap do not stay in the hierarchy.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    //This is where we remove our custom view and show the inner activity view
                    ((ViewGroup) decorView).removeView(view);
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Returns a copy of the view's drawing cache, or null when no cache could be obtained, in
     * which case showAnimation skips the fade entirely.
     */
    private Bitmap getCacheBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            // The cache is copied before it is disabled, because disabling the drawing cache
            // discards the view's cached bitmap.
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
