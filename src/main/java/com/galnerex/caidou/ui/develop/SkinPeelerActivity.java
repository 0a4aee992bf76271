/*
 * Day/night theme demo that recolours a set of standard widgets at runtime. onCreate binds the
 * widgets, applies the day text colours and accent tint, and wires the day and night buttons to
 * applyDayTheme and applyNightTheme. Each theme method first calls fadeOutScreenshot, which
 * captures the current window through captureView and lays the image over the decor view. It then
 * changes the status bar, backgrounds, toolbar, text colours and progress tints underneath, and
 * the overlay fades from opaque to transparent over 300 ms before removing itself, so the switch
 * looks like a cross-fade.
 */
package com.galnerex.caidou.ui.develop;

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
import android.support.v4.content.ContextCompat;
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

public class SkinPeelerActivity extends ToolbarActivity {

  private View baseLayout;
  private Toolbar toolbar;
  private TextView textView;
  private Button button;
  private ToggleButton toggleButton;
  private CheckBox checkBox;
  private RadioButton radioButton;
  private CheckedTextView checkedTextView;
  private Spinner spinner;
  private ProgressBar progressBar;
  private ProgressBar horizontalProgressBar;
  private SeekBar seekBar;
  private RatingBar ratingBar;
  private Switch switchView;
  private Button dayButton;
  private Button nightButton;

  /**
   * Renders the view into its drawing cache and returns the result of Bitmap.createBitmap on that
   * cache, or null when getDrawingCache yields nothing, in which case fadeOutScreenshot skips the
   * overlay. Caching is switched back off only after the bitmap has been obtained, and only on the
   * non-null path.
   */
  private Bitmap captureView(View view) {
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache(true);
    Bitmap bitmap = view.getDrawingCache();
    if (bitmap != null) {
      Bitmap screenshot = Bitmap.createBitmap(bitmap);
      view.setDrawingCacheEnabled(false);
      return screenshot;
    }
    return null;
  }

  /**
   * Every press takes a new screenshot, so two presses within 300 ms stack two overlays, and each
   * overlay is removed by its own animation listener.
   */
  private void bindListeners() {
    dayButton.setOnClickListener(view -> applyDayTheme());
    nightButton.setOnClickListener(view -> applyNightTheme());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_develop_skin_peeler);

    baseLayout = findViewById(R.id.base_layout);

    toolbar = initToolbar(0, true);
    toolbar.setTitle("");

    textView = (TextView) findViewById(R.id.textView);
    button = (Button) findViewById(R.id.button);
    toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
    checkBox = (CheckBox) findViewById(R.id.checkBox);
    radioButton = (RadioButton) findViewById(R.id.radioButton);
    checkedTextView = (CheckedTextView) findViewById(R.id.checkedTextView);
    spinner = (Spinner) findViewById(R.id.spinner);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    horizontalProgressBar = (ProgressBar) findViewById(R.id.progressBar2);
    seekBar = (SeekBar) findViewById(R.id.seekBar);
    ratingBar = (RatingBar) findViewById(R.id.ratingBar2);
    switchView = (Switch) findViewById(R.id.switch1);
    dayButton = (Button) findViewById(R.id.day);
    nightButton = (Button) findViewById(R.id.night);

    bindListeners();

    // default tint progressBar
    tintProgressBar(this, progressBar, R.color.colorDayAccent);

    // default
    textView.setTextColor(ContextCompat.getColor(this, R.color.colorDayText));
    checkBox.setTextColor(ContextCompat.getColor(this, R.color.colorDayText));
    radioButton.setTextColor(ContextCompat.getColor(this, R.color.colorDayText));
    switchView.setTextColor(ContextCompat.getColor(this, R.color.colorDayText));
    checkedTextView.setTextColor(ContextCompat.getColor(this, R.color.colorDayText));

    // ColorStateList picks the first state set that matches the view's current state, and the
    // empty set at index 1 matches any state. All three entries map to color_000000, so the list
    // yields that colour whether or not the bar is enabled.
    final int[][] states = new int[3][];
    states[0] = new int[] { android.R.attr.state_enabled };
    states[1] = new int[] {};
    states[2] = new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed };
    final int[] thumbColors = new int[3];
    int color = ContextCompat.getColor(this, R.color.color_000000);
    thumbColors[0] = color;
    thumbColors[1] = color;
    thumbColors[2] = color;

    ColorStateList progressCsl = new ColorStateList(states, thumbColors);
    // setIndeterminateTintList exists only from Lollipop on, so older devices keep the default
    // look. Until a theme button is pressed, the horizontal bar keeps this black tint rather than
    // the day accent given to progressBar above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      horizontalProgressBar.setIndeterminateTintList(progressCsl);
    }
  }

  public static void launch(Activity activity) {
    Intent intent = new Intent(activity, SkinPeelerActivity.class);
    activity.startActivity(intent);
  }

  /**
   * Takes a resolved ARGB colour, not a resource id, so callers pass it through
   * ContextCompat.getColor first. On Lollipop and later, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
   * added because the window only draws a status bar colour with that flag set. Below Lollipop
   * nothing happens. Exceptions are caught and printed, so a failed status bar change does not
   * stop the rest of the theme switch.
   */
  public static void applyStatusBarColor(Activity activity, int color) {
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

  /**
   * The screenshot must be taken before any colour changes, so the overlay shows the old look and
   * fades away to reveal the new one; capturing later would show the new theme and there would be
   * no visible transition. The status bar uses the darker primary colour, while the layout and
   * toolbar use the plain primary colour.
   */
  final void applyDayTheme() {
    final SkinPeelerActivity activity = this;
    fadeOutScreenshot(activity);

    applyStatusBarColor(activity,
        ContextCompat.getColor(activity, R.color.colorDayPrimaryDark));
    baseLayout.setBackgroundResource(R.color.colorDayPrimary);

    toolbar.setBackgroundResource(R.color.colorDayPrimary);
    toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.color_000000));
    toolbar.setNavigationIcon(R.drawable.ic_svg_navigation_back);

    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorDayText));
    checkBox.setTextColor(ContextCompat.getColor(activity, R.color.colorDayText));
    radioButton.setTextColor(ContextCompat.getColor(activity, R.color.colorDayText));
    switchView.setTextColor(ContextCompat.getColor(activity, R.color.colorDayText));
    checkedTextView.setTextColor(ContextCompat.getColor(activity, R.color.colorDayText));

    tintProgressBar(activity, progressBar, R.color.colorDayAccent);
    tintProgressBar(activity, horizontalProgressBar, R.color.colorDayAccent);
  }

  /**
   * Mirrors applyDayTheme step for step and on the same views, but with a white toolbar title, the
   * light back arrow and the night colours. A view recoloured in one method but not the other
   * would keep whichever theme last touched it.
   */
  final void applyNightTheme() {
    SkinPeelerActivity activity = this;
    fadeOutScreenshot(activity);

    applyStatusBarColor(activity,
        ContextCompat.getColor(activity, R.color.colorNightPrimaryDark));
    baseLayout.setBackgroundResource(R.color.colorNightPrimary);

    toolbar.setBackgroundResource(R.color.colorNightPrimary);
    toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
    toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_fff);

    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorNightText));
    checkBox.setTextColor(ContextCompat.getColor(activity, R.color.colorNightText));
    radioButton.setTextColor(ContextCompat.getColor(activity, R.color.colorNightText));
    switchView.setTextColor(ContextCompat.getColor(activity, R.color.colorNightText));
    checkedTextView.setTextColor(ContextCompat.getColor(activity, R.color.colorNightText));

    tintProgressBar(activity, progressBar, R.color.colorNightAccent);
    tintProgressBar(activity, horizontalProgressBar, R.color.colorNightAccent);
  }

  /**
   * Resolves the resource to a colour and wraps it in a ColorStateList with one empty state set,
   * which matches every state, so the bar shows that single colour whatever its state. Only the
   * indeterminate drawable is tinted, and below Lollipop the call does nothing.
   */
  public void tintProgressBar(Context context, ProgressBar progressBar, int colorResId) {
    int color = ContextCompat.getColor(context, colorResId);
    int[] colors = new int[1];
    colors[0] = color;
    int[][] states = new int[1][];
    states[0] = new int[] {};

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      progressBar.setIndeterminateTintList(new ColorStateList(states, colors));
    }
  }

  // Lays a screenshot of the window over it and fades it out, smoothing the theme change.
  public void fadeOutScreenshot(final Activity activity) {
    View decorView = activity.getWindow().getDecorView();
    Bitmap screenshot = captureView(decorView);
    // Two conditions are needed: the decor view must be a ViewGroup to hold the overlay, and the
    // capture must have succeeded. Otherwise the theme changes apply at once with no fade.
    if (decorView instanceof ViewGroup && screenshot != null) {
      final View fakeContent = new View(activity);
      fakeContent.setBackgroundDrawable(
          new BitmapDrawable(activity.getResources(), screenshot));
      // The overlay fills the decor view and is added as its last child, so it draws on top of the
      // existing content.
      final ViewGroup.LayoutParams
          params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      ((ViewGroup) decorView).addView(fakeContent, params);
      // Animates alpha from 1 to 0 over 300 ms. When the animation ends, the overlay is removed
      // from the decor view so the fully transparent view does not stay in the hierarchy.
      ObjectAnimator animator =
          ObjectAnimator.ofFloat(fakeContent, "alpha", 1f, 0f);
      animator.setDuration(300);
      animator.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          ((ViewGroup) decorView).removeView(fakeContent);
        }
      });
      animator.start();
    }
  }
}
