/*
 * Changes three behaviours of DetailVideoView: which screen modes accept touch, which child views
 * each screen mode shows, and whether the start button is visible in each playback state. Screen
 * mode 1 is full screen, and modes 0 and 2 get the same layout. For each state,
 * setUiWitStateAndScreen lets the parent update the view first and then sets the start button, so
 * the last setting made here wins.
 */
package com.galnerex.caidou.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * @desc: 动态加载
 */

public class DynaimcVideoView extends DetailVideoView {

    public DynaimcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynaimcVideoView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For modes 0 and 2 touches are ignored and false is returned, so the event can reach
        // other views; any other mode, such as full screen, uses the parent's touch handling.
        switch (currentScreen){
            case 0:
            case 2:
                break;
            default:
                return super.onTouch(v, event);
        }
        return false;
    }

    @Override
    public void currentScreenUpdateView(int currentScreen) {
        Log.d("DetailVideoView","currentScreenUpdateView : "+ currentScreen);
        // The full-screen layout swaps to mFullMode and shows the definition control and
        // background, while hiding the fullscreen button and the definition switch panel.
        if (currentScreen == 1) {  //全屏
            mStandardMode.setVisibility(GONE);
            mFullMode.setVisibility(VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            currentTimeTextView.setVisibility(View.VISIBLE);
            totalTimeTextView.setVisibility(View.VISIBLE);
            mFullDefinition.setVisibility(View.VISIBLE);
            mCustomCover.setVisibility(View.VISIBLE);
            mBackground.setVisibility(VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            mCompleteLayout.setVisibility(GONE);
            fullscreenButton.setVisibility(GONE);
            mDefinitionSwitchLayout.setVisibility(GONE);
        } else if (currentScreen == 0) {
            mStandardMode.setVisibility(VISIBLE);
            mFullMode.setVisibility(GONE);
            progressBar.setVisibility(View.VISIBLE);
            currentTimeTextView.setVisibility(View.VISIBLE);
            totalTimeTextView.setVisibility(View.VISIBLE);
            mFullDefinition.setVisibility(GONE);
            mCustomCover.setVisibility(View.VISIBLE);
            mBackground.setVisibility(GONE);
            startButton.setVisibility(View.VISIBLE);
            mCompleteLayout.setVisibility(GONE);
            fullscreenButton.setVisibility(GONE);
            mDefinitionSwitchLayout.setVisibility(GONE);
        }else if (currentScreen == 2) {
            mStandardMode.setVisibility(VISIBLE);
            mFullMode.setVisibility(GONE);
            progressBar.setVisibility(View.VISIBLE);
            currentTimeTextView.setVisibility(View.VISIBLE);
            totalTimeTextView.setVisibility(View.VISIBLE);
            mFullDefinition.setVisibility(GONE);
            mCustomCover.setVisibility(View.VISIBLE);
            mBackground.setVisibility(GONE);
            startButton.setVisibility(View.VISIBLE);
            mCompleteLayout.setVisibility(GONE);
            fullscreenButton.setVisibility(GONE);
            mDefinitionSwitchLayout.setVisibility(GONE);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        // The parent runs first and may set its own start button visibility; each case below then
        // sets the final value.
        super.setUiWitStateAndScreen(state);
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
                startButton.setVisibility(View.VISIBLE);
                break;
            case CURRENT_STATE_PREPARING:
                startButton.setVisibility(View.INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                // Both branches show the button, and only outside full screen does the control
                // view auto-hide timer start.
                if(currentScreen == 1){
                    startButton.setVisibility(View.VISIBLE);
                }else {
                    startButton.setVisibility(View.VISIBLE);
                    startDismissControlViewTimer();
                }
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if(currentScreen == 1){
                    startButton.setVisibility(View.INVISIBLE);
                }else {
                    startButton.setVisibility(View.INVISIBLE);
                }
                break;
            case CURRENT_STATE_PAUSE:
                if(currentScreen == 1){
                    startButton.setVisibility(View.VISIBLE);
                }else {
                    startButton.setVisibility(View.VISIBLE);
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if(currentScreen == 1){
                    startButton.setVisibility(View.INVISIBLE);
                }else {
                    startButton.setVisibility(View.INVISIBLE);
                }
                break;
            case CURRENT_STATE_ERROR:
                startButton.setVisibility(View.VISIBLE);
                break;
            // State 8 hides the button and state 9 shows it, as the numbers are defined outside
            // this class. States that no case matches keep whatever the parent set.
            case 8:
                startButton.setVisibility(INVISIBLE);
                break;
            case 9:
                startButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
