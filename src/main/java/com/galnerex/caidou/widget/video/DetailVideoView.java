/*
 * A video player view built on c_2 that adds a detail-screen control layer: top and bottom bars
 * that fade and slide away, a side list for switching definition (stream quality), and dialogs for
 * seek and volume gestures. setUp stores the title and definition list, then
 * currentScreenUpdateView picks the layout for screen value 0, 1 or 2. Every state change passes
 * through setUiWitStateAndScreen, which sets widget visibility for the state, starts or cancels
 * the 5-second auto-hide timer, and reports the state to an optional callback. When a full-screen
 * player is attached, it must be a DetailVideoView; the click and state listeners are copied to it
 * and stopVideo is forwarded to it. Progress updates go to an optional ProgressCallBack, and the
 * latest current time is kept so a definition switch resumes from it.
 */
package com.galnerex.caidou.widget.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.callback.IAnimatorListenerAdapter;

import fm.c.c_2;
import fm.manager.DefinitionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailVideoView extends c_2 {

    public static final String TAG = "DetailVideoView";

    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so every DetailVideoView shares one Timer: starting or cancelling the auto-hide
     * timer in any instance also cancels the one another instance scheduled.
     */
    protected static Timer DISSMISS_CONTROL_VIEW_TIMER;

    protected LinearLayout mStandardMode;

    protected ImageView mStandardBack;

    protected LinearLayout mFullMode;

    protected ImageView mFullBack;

    protected TextView mFullTitle;

    protected ImageView mFullFavorite;

    protected ImageView mFullShare;

    protected TextView mFullDefinition;

    protected LinearLayout mDefinitionSwitchLayout;

    protected Dialog mVolumeDialog;

    protected Dialog mProgressDialog;

    protected ProgressBar mDialogProgressBar;

    protected ProgressBar mDialogVolumeProgressBar;

    protected ImageView mVideoVolumeMin;

    protected TextView mDialogSeekTime;

    protected TextView mDialogTotalTime;

    protected ImageView mDialogIcon;

    protected ProgressBar mLoading;

    protected SimpleDraweeView mCustomCover;

    protected ImageView mBackground;

    protected LinearLayout mCompleteLayout;

    protected View mReplay;

    protected View mShare;

    protected String mCoverUrl;

    protected boolean mFavoriteLike;

    private DetailVideoView mDetailVideoView;

    protected AnimatorSet mOpenViewAnimSet;

    protected AnimatorSet mCloseViewAnimSet;

    /**
     * Kept so cancelDismissControlViewTimer can cancel the pending task itself as well as its
     * Timer.
     */
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;

    /**
     * Duration in milliseconds of the slide and fade of the definition list, in both directions.
     */
    protected final static int ANIM_DEFINITION_VIEW_DURATION = 300;

    /**
     * Duration in milliseconds of the slide and fade of the control bars, start button and
     * background, in both directions.
     */
    protected final static int ANIM_VIDEO_VIEW_DURATION = 445;

    /**
     * True while the definition list is shown. setDefinitionView toggles it, and onTouch clears it
     * when any touch closes the list.
     */
    protected boolean mIsDefinition = false;

    /**
     * Whether the control bars count as shown. Surface taps flip it, the bar animations set it
     * only when not run for the definition list, and entering full screen sets it back to true.
     */
    protected boolean mIsOpen = true;

    /**
     * Latest playback position received by setProgressAndTime; picking a definition row prepares
     * the new URL from this position.
     */
    protected int mCurrentTime;

    /**
     * Filled by setUp and never null after it: a missing or null list becomes an empty ArrayList.
     */
    protected List<DefinitionEntity> mDefinitionEntitys;

    /**
     * Optional receiver that gets a copy of each progress update and reset.
     */
    private ProgressCallBack mProgressCallBack;

    public OnVideoClickListener mOnVideoClickListener;

    public OnViewStateCallBack mOnViewStateCallBack;

    public interface OnVideoClickListener {

        void onVideoClick(View view);
    }

    public interface OnViewStateCallBack {

        void onViewStateCallBack(int status);
    }

    /**
     * Builds one full-width, centred row showing the entity's clarity label. Tapping it prepares
     * the entity's clarityUrl at mCurrentTime, slides the list out, and records the entity as the
     * current definition so the full-screen label shows its clarity.
     */
    private View addDefinitionSelectView(DefinitionEntity entity) {
        TextView view = new TextView(getContext());
        view.setText(entity.clarity);
        view.setTextSize(16f);
        view.setTextColor(getResources().getColor(R.color.color_ffffff));
        // 16 dp is converted to pixels so the padding keeps the same physical size at every screen
        // density.
        int padding = com.example.ui.d.DensityUtils.dp2px(getContext(), 16f);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        // The lambda captures this row's entity, so each row switches to its own URL and label.
        view.setOnClickListener(v -> {
            initPrepare(entity.clarityUrl, mCurrentTime);
            closeAnimDefinition();
            mDefinitionEntity = entity;
            mFullDefinition.setText(mDefinitionEntity.clarity);
        });
        return view;
    }

    protected void addDefinitionListView() {
        // The old entries are always removed; a non-empty list is rebuilt, one entry per view in
        // list order.
        mDefinitionSwitchLayout.removeAllViews();
        if (mDefinitionEntitys != null && mDefinitionEntitys.size() > 0) {
            for (int i = 0; i < mDefinitionEntitys.size(); i++) {
                DefinitionEntity entity = mDefinitionEntitys.get(i);
                mDefinitionSwitchLayout.addView(addDefinitionSelectView(entity));
            }
        }
    }

    private void setLoadingView() {
    }

    /**
     * Delegates to the inherited startVideo without checking the current state first.
     */
    public void startOrStopVideo() {
        startVideo();
    }

    /**
     * Prepares playback and schedules the control bars to hide. The Wi-Fi dialog's confirm button
     * uses this to start playing.
     */
    public void startPlayLocic() {
        prepareVideo();
        startDismissControlViewTimer();
    }

    /**
     * A cancelled java.util.Timer can't schedule new tasks, so the old one is cancelled and a
     * fresh Timer and task are created each time. The task runs once, 5000 ms (5 s) after this
     * call.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISSMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        DISSMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 5000);
    }

    /**
     * Cancelling the Timer drops its scheduled tasks and ends its thread; cancelling the task also
     * keeps it from running if it is still pending.
     */
    public void cancelDismissControlViewTimer() {
        if (DISSMISS_CONTROL_VIEW_TIMER != null) {
            DISSMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }
    }

    /**
     * Fades the bottom bar, top bar, start button and background to transparent over 445 ms,
     * sliding the bottom bar down and the top bar up by their own heights. At the end all four are
     * set INVISIBLE, so they stop taking touches. With isDefinitionList true, mIsOpen is left
     * unchanged, so bars hidden for the definition list still count as open.
     */
    public void closeViewAnim(final boolean isDefinitionList) {
        ObjectAnimator bottomViewAlpha = ObjectAnimator.ofFloat(bottomContainer, "alpha", 0f);
        ObjectAnimator bottomViewTranlateY =
            ObjectAnimator.ofFloat(bottomContainer, "translationY", bottomContainer.getHeight());

        ObjectAnimator topViewAlpha = ObjectAnimator.ofFloat(topContainer, "alpha", 0f);
        ObjectAnimator topViewTranlateY =
            ObjectAnimator.ofFloat(topContainer, "translationY", -topContainer.getHeight());

        ObjectAnimator startBtnAlpha = ObjectAnimator.ofFloat(startButton, "alpha", 0);

        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(mBackground, "alpha", 0);

        mCloseViewAnimSet = new AnimatorSet();
        mCloseViewAnimSet.playTogether(
            bottomViewAlpha, bottomViewTranlateY, topViewAlpha, topViewTranlateY, startBtnAlpha,
            backgroundAlpha);
        mCloseViewAnimSet.setDuration(ANIM_VIDEO_VIEW_DURATION);
        mCloseViewAnimSet.addListener(new IAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // mIsOpen is cleared when the animation starts, not when it ends, so a tap during
                // the animation already sees the bars as closed.
                if (!isDefinitionList) {
                    mIsOpen = false;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                bottomContainer.setVisibility(INVISIBLE);
                topContainer.setVisibility(INVISIBLE);
                startButton.setVisibility(INVISIBLE);
                mBackground.setVisibility(INVISIBLE);
            }
        });
        mCloseViewAnimSet.start();
    }

    /**
     * Reverses closeViewAnim: the bars slide back to translationY 0 and all four views fade to
     * opaque over 445 ms. They are made visible when the animation starts, so the fade-in can be
     * seen.
     */
    public void openViewAnim(final boolean isDefinitionList) {
        ObjectAnimator bottomViewAlpha = ObjectAnimator.ofFloat(bottomContainer, "alpha", 1f);
        ObjectAnimator bottomViewTranlateY = ObjectAnimator.ofFloat(bottomContainer, "translationY", 0f);

        ObjectAnimator topViewAlpha = ObjectAnimator.ofFloat(topContainer, "alpha", 1f);
        ObjectAnimator topViewTranlateY = ObjectAnimator.ofFloat(topContainer, "translationY", 0f);

        ObjectAnimator startBtnAlpha = ObjectAnimator.ofFloat(startButton, "alpha", 1);

        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(mBackground, "alpha", 1);

        mOpenViewAnimSet = new AnimatorSet();
        mOpenViewAnimSet.playTogether(
            bottomViewAlpha, bottomViewTranlateY, topViewAlpha, topViewTranlateY, startBtnAlpha,
            backgroundAlpha);
        mOpenViewAnimSet.setDuration(ANIM_VIDEO_VIEW_DURATION);
        mOpenViewAnimSet.addListener(new IAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                bottomContainer.setVisibility(VISIBLE);
                topContainer.setVisibility(VISIBLE);
                // In buffering, preparing and auto-complete states the start button stays GONE. In
                // those states setUiWitStateAndScreen shows the loading spinner or the complete
                // layout in its place.
                if (currentState == CURRENT_STATE_PLAYING_BUFFERING_START ||
                    currentState == CURRENT_STATE_PREPARING ||
                    currentState == CURRENT_STATE_AUTO_COMPLETE) {
                    startButton.setVisibility(GONE);
                } else {
                    startButton.setVisibility(VISIBLE);
                }

                mBackground.setVisibility(VISIBLE);
                // Only a plain open marks the bars as open; reopening after the definition list
                // closes leaves mIsOpen as it was.
                if (!isDefinitionList) {
                    mIsOpen = true;
                }
            }
        });
        mOpenViewAnimSet.start();
    }

    /**
     * Slides the definition list back to translationX 0 and fades it to opaque over 300 ms. It is
     * made VISIBLE at the start, because closeAnimDefinition leaves it GONE.
     */
    public void openAnimDefinition() {
        ObjectAnimator definitionViewAlpha = ObjectAnimator.ofFloat(mDefinitionSwitchLayout, "alpha", 1f);
        ObjectAnimator definitionViewTranlateY =
            ObjectAnimator.ofFloat(mDefinitionSwitchLayout, "translationX", 0f);

        AnimatorSet openAnimDefinitionSet = new AnimatorSet();
        openAnimDefinitionSet.playTogether(definitionViewAlpha, definitionViewTranlateY);
        openAnimDefinitionSet.setDuration(ANIM_DEFINITION_VIEW_DURATION);
        openAnimDefinitionSet
            .addListener(new IAnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mDefinitionSwitchLayout.setVisibility(VISIBLE);
                }
            });
        openAnimDefinitionSet.start();
    }

    /**
     * Slides the list right by its own width while fading it out, then sets it GONE so it no
     * longer takes up layout space or touches.
     */
    public void closeAnimDefinition() {
        ObjectAnimator definitionViewAlpha = ObjectAnimator.ofFloat(mDefinitionSwitchLayout, "alpha", 0);
        ObjectAnimator definitionViewTranlateY =
            ObjectAnimator.ofFloat(mDefinitionSwitchLayout, "translationX", mDefinitionSwitchLayout.getWidth());
        AnimatorSet closeAnimDefinitionSet = new AnimatorSet();
        closeAnimDefinitionSet.playTogether(definitionViewAlpha, definitionViewTranlateY);
        closeAnimDefinitionSet.setDuration(ANIM_DEFINITION_VIEW_DURATION);
        closeAnimDefinitionSet
            .addListener(new IAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mDefinitionSwitchLayout.setVisibility(GONE);
                }
            });
        closeAnimDefinitionSet.start();
    }

    /**
     * Cancelling an AnimatorSet also runs its onAnimationEnd. A cancelled close therefore still
     * sets the views INVISIBLE, so this must run before a new open starts, whose start listener
     * makes them visible again.
     */
    public void stopAnim() {
        if (mOpenViewAnimSet != null && mOpenViewAnimSet.isRunning()) {
            mOpenViewAnimSet.cancel();
        }
        if (mCloseViewAnimSet != null && mCloseViewAnimSet.isRunning()) {
            mCloseViewAnimSet.cancel();
        }
    }

    /**
     * Looks up the detail layout's views and routes clicks on the back, favorite, share,
     * definition, replay and share buttons to this view's onClick.
     */
    @Override public void init(Context context) {
        super.init(context);
        mStandardMode = (LinearLayout) findViewById(R.id.standard_mode);
        mStandardBack = (ImageView) findViewById(R.id.standard_back);
        mFullMode = (LinearLayout) findViewById(R.id.full_mode);
        mFullBack = (ImageView) findViewById(R.id.full_back);
        mFullTitle = (TextView) findViewById(R.id.full_title);
        mFullFavorite = (ImageView) findViewById(R.id.full_favorite);
        mFullShare = (ImageView) findViewById(R.id.full_share);
        mFullDefinition = (TextView) findViewById(R.id.definition);
        mDefinitionSwitchLayout = (LinearLayout) findViewById(R.id.definition_switch_layout);
        mLoading = (ProgressBar) findViewById(R.id.loading);
        mCustomCover = (SimpleDraweeView) findViewById(R.id.custom_cover);
        mBackground = (ImageView) findViewById(R.id.background);
        mCompleteLayout = (LinearLayout) findViewById(R.id.complete_layout);
        mReplay = findViewById(R.id.replay);
        mShare = findViewById(R.id.share);
        mStandardBack.setOnClickListener(this);
        mFullBack.setOnClickListener(this);
        mFullFavorite.setOnClickListener(this);
        mFullShare.setOnClickListener(this);
        mFullDefinition.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mShare.setOnClickListener(this);
        // swallow clicks on the definition list
        mDefinitionSwitchLayout.setOnClickListener(view -> {

        });
    }

    /**
     * Each argument is a View visibility constant (VISIBLE, INVISIBLE or GONE), applied in order
     * to the standard bar, full bar, progress bar, both time labels, definition label, cover,
     * background, start button, complete layout, fullscreen button and definition list.
     */
    protected void setCurrentScreenUpdateView(int standardView, int fullView, int showProgress,
        int showCurrentTime, int showTotalTime, int showDefinition, int showCoverImage, int showBackground,
        int showStartButton, int showComplete, int showFullScreenButton, int showDefinitionSwitch) {
        mStandardMode.setVisibility(standardView);
        mFullMode.setVisibility(fullView);
        progressBar.setVisibility(showProgress);
        currentTimeTextView.setVisibility(showCurrentTime);
        totalTimeTextView.setVisibility(showTotalTime);
        mFullDefinition.setVisibility(showDefinition);
        mCustomCover.setVisibility(showCoverImage);
        mBackground.setVisibility(showBackground);
        startButton.setVisibility(showStartButton);
        mCompleteLayout.setVisibility(showComplete);
        fullscreenButton.setVisibility(showFullScreenButton);
        mDefinitionSwitchLayout.setVisibility(showDefinitionSwitch);
    }

    /**
     * Applies the per-state visibilities: loading spinner, start button, cover, background,
     * complete layout and fullscreen button, in that order.
     */
    protected void setUiWitStateAndScreenUpdateView(int showLoading, int showStartButton,
        int showCoverImage, int showBackground, int showComplete, int showFullScreenButton) {
        mLoading.setVisibility(showLoading);
        startButton.setVisibility(showStartButton);
        mCustomCover.setVisibility(showCoverImage);
        mBackground.setVisibility(showBackground);
        mCompleteLayout.setVisibility(showComplete);
        fullscreenButton.setVisibility(showFullScreenButton);
    }

    /**
     * Screen 1 shows the full-mode bar with progress, times, definition label, cover, background
     * and start button, and hides the fullscreen button and definition list. Screens 0 and 2 get
     * the same layout: the standard bar and fullscreen button, with progress and times INVISIBLE
     * so they keep their layout space. Any other value leaves the views as they are.
     */
    public void currentScreenUpdateView(int currentScreen) {
        Log.d(TAG, "currentScreenUpdateView : " + currentScreen);
        switch (currentScreen) {
            case 1:
                setCurrentScreenUpdateView(View.GONE,
                    View.VISIBLE, View.VISIBLE, View.VISIBLE,
                    View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE,
                    View.VISIBLE, View.GONE, View.GONE, View.GONE);
                break;
            case 0:
                setCurrentScreenUpdateView(
                    View.VISIBLE, View.GONE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.VISIBLE, View.GONE, View.GONE,
                    View.GONE, View.VISIBLE, View.GONE);
                break;
            case 2:
                setCurrentScreenUpdateView(
                    View.VISIBLE, View.GONE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.VISIBLE, View.GONE, View.GONE,
                    View.GONE, View.VISIBLE, View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The switch reads the field currentState after the super call, while the callback at the end
     * receives the state argument. Screen 1 usually differs from the others only in showing the
     * start button and background.
     */
    @Override public void setUiWitStateAndScreen(int state) {
        Log.d(TAG, "setUiWitStateAndScreen : " + state);
        Log.d(TAG, "currentState " + currentState);
        super.setUiWitStateAndScreen(state);
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
                // Idle: the cover is shown on every screen, and the start button only on screen 1.
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(
                        View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.GONE, View.GONE);
                } else {
                    setUiWitStateAndScreenUpdateView(
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                        View.GONE, View.GONE);
                }
                updateStartImage();
                break;
            // Both branches are identical: the loading spinner replaces the start button and the
            // cover is removed.
            case CURRENT_STATE_PREPARING:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(
                        View.VISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE,
                        View.GONE, View.GONE);
                } else {
                    setUiWitStateAndScreenUpdateView(
                        View.VISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE,
                        View.GONE, View.GONE);
                }
                updateStartImage();
                break;
            // On screen 1 the hide timer is restarted, so the controls fade out 5 s after playback
            // begins; other screens show no controls at all.
            case CURRENT_STATE_PLAYING:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(
                        View.INVISIBLE, View.VISIBLE, View.GONE,
                        View.VISIBLE, View.GONE, View.GONE);
                    startDismissControlViewTimer();
                } else {
                    setUiWitStateAndScreenUpdateView(
                        View.INVISIBLE, View.INVISIBLE, View.GONE,
                        View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartImage();
                break;
            // Buffering shows the spinner instead of the start button on every screen; screen 1
            // also keeps the background.
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(
                        View.VISIBLE, View.INVISIBLE, View.GONE, View.VISIBLE,
                        View.GONE, View.GONE);
                } else {
                    setUiWitStateAndScreenUpdateView(
                        View.VISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE,
                        View.GONE, View.GONE);
                }
                updateStartImage();
                break;
            // Pausing cancels the hide timer, so on screen 1 the start button and background stay
            // up until the user acts.
            case CURRENT_STATE_PAUSE:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(
                        View.INVISIBLE, View.VISIBLE, View.GONE, View.VISIBLE,
                        View.GONE, View.GONE);
                } else {
                    setUiWitStateAndScreenUpdateView(
                        View.INVISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE,
                        View.GONE, View.GONE);
                }
                cancelDismissControlViewTimer();
                updateStartImage();
                break;
            // Both branches are identical. The cover and complete layout are shown, the hide timer
            // is cancelled and the bars are animated open. Open seek or volume dialogs are
            // dismissed, because no gesture follows completion.
            case CURRENT_STATE_AUTO_COMPLETE:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.GONE);

                    cancelDismissControlViewTimer();
                    openViewAnim(false);
                } else {
                    setUiWitStateAndScreenUpdateView(
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.GONE);

                    cancelDismissControlViewTimer();
                    openViewAnim(false);
                }
                dismissVolumDialog();
                dismissProgressDialog();
                updateStartImage();
                break;
            // The start button stays visible; updateStartImage gives it the error image.
            case CURRENT_STATE_ERROR:
                setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.VISIBLE,
                    View.GONE, View.INVISIBLE,
                    View.GONE, View.GONE);
                updateStartImage();
                break;
            // State 8 gets the same visibilities as preparing: spinner shown, start button hidden.
            case 8:
                setUiWitStateAndScreenUpdateView(View.VISIBLE, View.INVISIBLE,
                    View.GONE, View.INVISIBLE,
                    View.GONE, View.GONE);
                updateStartImage();
                setLoadingView();
                break;
            // State 9 gets the same visibilities as the error state, and updateStartImage gives it
            // the error image too.
            case 9:
                setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.VISIBLE,
                    View.GONE, View.INVISIBLE,
                    View.GONE, View.GONE);
                updateStartImage();
                break;
            default:
                break;
        }
        // The listener hears every state, including those the switch leaves unhandled.
        if (mOnViewStateCallBack != null) {
            mOnViewStateCallBack.onViewStateCallBack(state);
        }
    }

    /**
     * Stop icon while playing, error selector for CURRENT_STATE_ERROR and state 9, play icon for
     * every other state, pause and completion included.
     */
    public void updateStartImage() {
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.ic_video_stop);
        } else if (currentState == CURRENT_STATE_ERROR || currentState == 9) {
            startButton.setImageResource(R.drawable.jc_click_error_selector);
        } else {
            startButton.setImageResource(R.drawable.ic_video_player);
        }
    }

    @Override public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // A new full-screen player starts with the bars counted as open.
        mIsOpen = true;
    }

    /**
     * Stopping this player also stops the attached full-screen player, if there is one.
     */
    @Override public void stopVideo() {
        super.stopVideo();
        if (mDetailVideoView != null) {
            mDetailVideoView.stopVideo();
        }
    }

    @Override public void onClick(View v) {

        // The parent's click handling is skipped only for the start button in state 9. For
        // example, a start tap in state 9 reaches only the listener below, while a start tap in
        // any other state goes to both the parent and the listener.
        if (v.getId() != R.id.start || currentState != 9) {
            super.onClick(v);
        }

        switch (v.getId()) {
            case R.id.start:
            case R.id.share:
            case R.id.full_favorite:
            case R.id.full_share:
                if (mOnVideoClickListener != null) {
                    mOnVideoClickListener.onVideoClick(v);
                }
                break;
            // A tap on the video surface cancels any running bar animation, then toggles the bars.
            // The hide timer is restarted either way, so opened bars fade again 5 s after the tap.
            case R.id.surface_container:
                stopAnim();
                if (mIsOpen) {
                    mIsOpen = false;
                    closeViewAnim(false);
                } else {
                    mIsOpen = true;
                    openViewAnim(false);
                }
                cancelDismissControlViewTimer();
                startDismissControlViewTimer();
                break;
            case R.id.fullscreen:
            case R.id.standard_back:
            case R.id.full_back:
                // On screen 1 these buttons leave full screen through backPress; on other screens
                // the outside listener decides what happens.
                if (currentScreen == 1) {
                    mIsOpen = false;
                    backPress();
                } else if (mOnVideoClickListener != null) {
                    mOnVideoClickListener.onVideoClick(v);
                }

                break;
            case R.id.replay:
                startVideo();
                break;
            // The definition label toggles the side list.
            case R.id.definition:
                setDefinitionView();
                break;
            default:
                break;
        }
    }

    /**
     * Opening the list cancels the hide timer so the list stays up, and closes the bars without
     * changing mIsOpen. Closing it restarts the timer and reopens the bars the same way.
     */
    public void setDefinitionView() {
        if (mIsDefinition) {
            mIsDefinition = false;
            startDismissControlViewTimer();
            closeAnimDefinition();
            openViewAnim(true);
        } else {
            cancelDismissControlViewTimer();
            mIsDefinition = true;
            openAnimDefinition();
            closeViewAnim(true);
        }
    }

    /**
     * Confirm dismisses the dialog, starts playback and clears WIFI_TIP_DIALOG_SHOWED; cancel only
     * dismisses the dialog and does not start anything.
     */
    @Override public void showWifiDialog() {
        super.showWifiDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.string_not_wifi);
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
            (dialog, which) -> {
                dialog.dismiss();
                startPlayLocic();
                WIFI_TIP_DIALOG_SHOWED = false;
            });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
            (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Any touch while the definition list is shown closes the list, brings the bars back and
     * consumes the event. Otherwise the event is consumed without reaching the parent's gesture
     * handling on screens 0, 2 and -1 and after completion; the || short-circuits, so
     * super.onTouch runs only in the remaining cases.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        if (mIsDefinition) {
            mIsDefinition = false;
            startDismissControlViewTimer();
            closeAnimDefinition();
            openViewAnim(true);
            return true;
        } else {
            return currentScreen == 0 || currentScreen == 2
                || currentScreen == -1 || currentState == CURRENT_STATE_AUTO_COMPLETE
                || super.onTouch(v, event);
        }
    }

    /**
     * Forwards the reset to the optional progress callback after the parent has reset its own
     * views.
     */
    @Override public void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (mProgressCallBack != null) {
            mProgressCallBack.resetProgressAndTime();
        }
    }

    @Override public void setProgressAndTime(int progress, int secProgress, int currentTime,
        int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // Kept so that a definition switch can restart the new URL at this position.
        mCurrentTime = currentTime;
        if (mProgressCallBack != null) {
            mProgressCallBack.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        }
    }

    /**
     * Runs on the Timer's background thread, so it posts closeViewAnim to the UI thread. It does
     * nothing in the normal, error or auto-complete states, or when the view's context is not an
     * Activity instance.
     */
    public class DismissControlViewTimerTask extends TimerTask {

        @Override public void run() {
            if (currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE
                && getContext() != null
                && getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(() -> closeViewAnim(false));
            }
        }
    }

    public ImageView getFullFavorite() {
        return mFullFavorite;
    }

    /**
     * The seek dialog is built once and reused. Its window is not focusable and not touchable, so
     * the drag keeps going to the player underneath.
     */
    @Override public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition,
        String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);

        if (mProgressDialog == null) {
            View localView =
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_progress, null);
            localView.findViewById(R.id.content).setRotation(0);// 防止旋转
            mDialogProgressBar = ((ProgressBar) localView.findViewById(R.id.duration_progressbar));
            mDialogSeekTime = ((TextView) localView.findViewById(R.id.tv_current));
            mDialogTotalTime = ((TextView) localView.findViewById(R.id.tv_duration));
            mDialogIcon = ((ImageView) localView.findViewById(R.id.duration_image_tip));
            mProgressDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            mProgressDialog.setContentView(localView);
            mProgressDialog.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mProgressDialog.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mProgressDialog.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mProgressDialog.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mProgressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams =
                mProgressDialog.getWindow().getAttributes();
            // MATCH_PARENT replaces the WRAP_CONTENT set by setLayout above, because these
            // attributes are applied last.
            localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            localLayoutParams.gravity = Gravity.CENTER;
            mProgressDialog.getWindow().setAttributes(localLayoutParams);
        }
        // This is called repeatedly during a drag; show is only called while the dialog is hidden.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mDialogSeekTime.setText(seekTime);
        mDialogTotalTime.setText(" / " + totalTime);
        // Percentage of the seek target, with integer division. For example, 30000 of 120000 gives
        // 25; a duration of 0 or less gives 0 instead of dividing by zero.
        mDialogProgressBar.setProgress(
            totalTimeDuration <= 0 ? 0 : (seekTimePosition * 100 / totalTimeDuration));
        // A positive deltaX gets the right-pointing icon; zero or negative gets the left one.
        if (deltaX > 0) {
            mDialogIcon.setImageResource(R.drawable.ic_video_right);
        } else {
            mDialogIcon.setImageResource(R.drawable.ic_video_left);
        }
    }

    /**
     * The dialog is only hidden, not released, so the next drag shows the same instance.
     */
    @Override public void dismissProgressDialog() {
        super.dismissProgressDialog();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The volume dialog is also built once and reused. It is not focusable or touchable and is
     * placed at the left edge, unlike the centred seek dialog.
     */
    @Override public void showVolumDialog(float deltaY, int volumePercent) {
        super.showVolumDialog(deltaY, volumePercent);
        if (mVolumeDialog == null) {
            View localView =
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_volume, null);
            View content = localView.findViewById(R.id.content);
            mVideoVolumeMin = (ImageView) localView.findViewById(R.id.video_volume_min);
            content.setRotation(0);// 防止旋转
            mDialogVolumeProgressBar = ((ProgressBar) localView.findViewById(R.id.volume_progressbar));

            mVolumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            mVolumeDialog.setContentView(localView);
            mVolumeDialog.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeDialog.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeDialog.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            mVolumeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams =
                mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT;
            mVolumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
        if (mVideoVolumeMin != null) {
            // A volume of 0 or less shows the muted icon; any positive value shows the low-volume
            // icon.
            if (volumePercent <= 0) {
                mVideoVolumeMin.setImageResource(R.drawable.ic_video_volume_none);
            } else {
                mVideoVolumeMin.setImageResource(R.drawable.ic_video_volume_min);
            }
        }
        // volumePercent is passed to the progress bar unscaled.
        mDialogVolumeProgressBar.setProgress(volumePercent);
    }

    @Override public void dismissVolumDialog() {
        super.dismissVolumDialog();
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }

    /**
     * Lets code outside this view mirror the player's progress updates and resets.
     */
    public interface ProgressCallBack {

        void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime);

        void resetProgressAndTime();
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.mOnVideoClickListener = onVideoClickListener;
    }

    public void setOnViewStateCallBack(OnViewStateCallBack onViewStateCallBack) {
        this.mOnViewStateCallBack = onViewStateCallBack;
    }

    /**
     * Only stores the flag in mFavoriteLike; no view is updated here.
     */
    public void setFullFavorite(boolean isFavorite) {
        mFavoriteLike = isFavorite;
        if (mDetailVideoView != null) {
        }
    }

    /**
     * Stores the URL and hands it to ImageLoaderUtils to load into the custom cover view.
     */
    public void setCoverImageView(String url) {
        mCoverUrl = url;
        ImageLoaderUtils.loadImage(getCustomCover(), url);
    }

    public SimpleDraweeView getCustomCover() {
        return mCustomCover;
    }

    @Override public int getLayoutId() {
        return R.layout.view_details_video;
    }

    /**
     * Returns false when objects is empty, without calling the parent. With one element the
     * definition list is empty but the parent is still called. For example, setUp(entity, 1,
     * "Title", list) stores list, builds one row per entry, and after the parent accepts, shows
     * "Title" and the entity's clarity, then lays out screen 1.
     */
    @Override public boolean setUp(DefinitionEntity definitionEntity, int screen, Object... objects) {
        // objects[0] is the title, objects[1] the definition list
        if (objects.length < 2) {
            mDefinitionEntitys = new ArrayList<>();
        } else {
            // Unchecked cast: a non-list second element throws ClassCastException here.
            mDefinitionEntitys = (List<DefinitionEntity>) objects[1];
            if (mDefinitionEntitys == null) {
                mDefinitionEntitys = new ArrayList<>();
            }
        }
        // This runs before the empty check, so the list is rebuilt even when setUp returns false.
        // An empty list clears the previous entries from the layout.
        addDefinitionListView();
        Log.d(TAG, "currentScreen : " + currentScreen);
        if (objects.length == 0) {
            return false;
        }

        boolean isSet = super.setUp(definitionEntity, screen, objects);
        if (isSet) {
            // objects[0] must be non-null here, because toString is called on it.
            mFullTitle.setText(objects[0].toString());
            mFullDefinition.setText(definitionEntity.clarity);
            // Uses the currentScreen field as it stands after the parent's setUp, not the screen
            // argument.
            currentScreenUpdateView(currentScreen);
            return true;
        }

        return false;
    }

    @Override public void setFullScreenVideoPlayer(c_2 fullVideoPlayer) {
        super.setFullScreenVideoPlayer(fullVideoPlayer);
        // The cast requires the full-screen player to be a DetailVideoView. The listeners are
        // copied at this moment, so listeners set on this view later do not reach it.
        mDetailVideoView = (DetailVideoView) fullVideoPlayer;
        mDetailVideoView.setOnVideoClickListener(mOnVideoClickListener);
        mDetailVideoView.setOnViewStateCallBack(mOnViewStateCallBack);
        setFullFavorite(mFavoriteLike);
    }

    public void setProgressCallBack(ProgressCallBack progressCallBack) {
        // May be null; every progress update and reset checks for null before forwarding.
        this.mProgressCallBack = progressCallBack;
    }
}
