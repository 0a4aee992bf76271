// Stand-in for the video player base of the app's fork of the JieCao video player (package fm.*), which
// is not published. It is the served JieCao JCVideoPlayer plus the fork's members the app calls:
// a definition (clarity) per source, start/stop, listeners for prepared, completion and seeks, the
// full-screen player hook, and the fork's names showVolumDialog/dismissVolumDialog.
package fm.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.manager.DefinitionEntity;

public abstract class c_2 extends JCVideoPlayer {
    public DefinitionEntity mDefinitionEntity;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private VideoPlayerSeekToCallback mSeekToCallback;

    public c_2(Context context) {
        super(context);
    }

    public c_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(DefinitionEntity definitionEntity, int screen, Object... objects) {
        mDefinitionEntity = definitionEntity;
        return setUp(definitionEntity.clarityUrl, screen, objects);
    }

    /** Plays another source of the same video from position (ms). */
    public void initPrepare(String url, int position) {
        this.url = url;
        seekToInAdvance = position;
        prepareVideo();
    }

    /** The start button: pauses a playing video, resumes a paused one, else prepares and plays. */
    public void startVideo() {
        if (currentState == CURRENT_STATE_PLAYING) {
            stopVideo();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            JCMediaManager.instance().mediaPlayer.start();
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
        } else {
            prepareVideo();
        }
    }

    public void stopVideo() {
        if (currentState == CURRENT_STATE_PLAYING) {
            JCMediaManager.instance().mediaPlayer.pause();
            setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        View full = JCUtils.scanForActivity(getContext()).findViewById(FULLSCREEN_ID);
        if (full instanceof c_2) {
            setFullScreenVideoPlayer((c_2) full);
        }
    }

    /** Called with the player JieCao opened for full screen. */
    public void setFullScreenVideoPlayer(c_2 fullVideoPlayer) {
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        showVolumDialog(deltaY, volumePercent);
    }

    public void showVolumDialog(float deltaY, int volumePercent) {
    }

    @Override
    public void dismissVolumeDialog() {
        dismissVolumDialog();
    }

    public void dismissVolumDialog() {
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    /** JieCao seeks the video only while playing or paused; the callback follows the same seek. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        if (mSeekToCallback != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            mSeekToCallback.seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setVideoPlayerSeekToCallback(VideoPlayerSeekToCallback callback) {
        mSeekToCallback = callback;
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface VideoPlayerSeekToCallback {
        void seekTo(int position);
    }
}
