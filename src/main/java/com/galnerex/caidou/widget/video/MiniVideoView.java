package com.galnerex.caidou.widget.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.galnerex.caidou.R;

import fm.c.a_2;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCResizeTextureView;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 视频小窗
 */

public class MiniVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, a_2 {
    /**
     * Small video window whose playback goes through the static JCMediaManager members, so every
     * instance drives the same shared player.
     */
    private static final String TAG = "MiniVideoView";
    public ViewGroup mTextureViewContainer;
    /**
     * Headers and the looping flag are read only in initPrepared, so changes apply from the next
     * call on.
     */
    public Map<String, String> mapHeadData = new HashMap<>();
    public boolean mLooping = false;
    public ImageView mVideoBack;
    public SimpleDraweeView mCoverView;
    public ProgressBar mProgress;
    public Surface surface;

    protected OnVideoBackListener mOnVideoBackListener;
    protected OnPreparedListener mOnPreparedListener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;

    /**
     * Constructor
     *
     * @param context
     */
    public MiniVideoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public MiniVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for
     *                 the view. Can be 0 to not look for defaults.
     */
    public MiniVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_mini_video, this);
        // The container must be a RelativeLayout, because addTextureView gives it RelativeLayout
        // params.
        mTextureViewContainer = (RelativeLayout) findViewById(R.id.surface_container);
        mVideoBack = (ImageView) findViewById(R.id.video_back);
        mCoverView = (SimpleDraweeView) findViewById(R.id.cover);
        mVideoBack.setOnClickListener(view -> {
            if (mOnVideoBackListener != null) {
                mOnVideoBackListener.onVideoBack();
            }
        });
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void addTextureView() {
        Log.d(TAG, "addTextureView [" + this.hashCode() + "] ");
        // Drops any earlier texture view so the container never holds more than one.
        if ((mTextureViewContainer.getChildCount() > 0)) {
            mTextureViewContainer.removeAllViews();
        }
        // The static field is replaced on every call, so whichever instance called this last owns
        // it.
        JCMediaManager.textureView = null;
        JCMediaManager.textureView = new JCResizeTextureView(getContext());
        JCMediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextureViewContainer.addView(JCMediaManager.textureView, layoutParams);
    }

    public void initPrepared(String url, String cover) {
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.putListener(this);
        addTextureView();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The returned focus result is ignored. The source is set up even if focus is denied.
        audioManager.requestAudioFocus(fm.c.c_2.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        //设置启动视频的信息
        JCMediaManager.instance().prepare(url, mapHeadData, mLooping);
        //加载封面图
        ImageLoaderUtils.loadImage(mCoverView, cover);
    }

    @Override
    public void onPrepared() {
        Log.w(TAG, "onPrepared 视频准备完成");
        //视频准备好后先暂停
        JCMediaManager.instance().mediaPlayer.pause();
        if (mOnPreparedListener!=null){
            mOnPreparedListener.onPrepared();
        }
    }

    @Override
    public void onAutoCompletion() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onBufferingUpdate( int percent) {
    }

    @Override
    public void onSeekComplete() {
        // The cover and spinner are hidden only here, so a seekTo is needed to reveal the video
        // frame.
        mCoverView.setVisibility(GONE);
        if (mProgress != null) {
            mProgress.setVisibility(GONE);
        }
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete();
        }
        Log.w(TAG, "onSeekComplete 定位完成");
    }

    @Override
    public void onError( int what, int extra) {

    }

    @Override
    public void onInfo( int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void goBackThisListener() {

    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    public void autoFullscreenLeft() {

    }

    public void autoFullscreenRight() {

    }

    public void autoQuitFullscreen() {

    }

    /**
     * @desc: 开始播放视频
     */
    public void videoStart() {
        // Any exception is swallowed, so a call before the player exists has no effect and reports
        // nothing.
        try {
            JCMediaManager.instance().mediaPlayer.start();
        } catch (Exception e) {

        }
    }

    /**
     * @desc: 暂停播放视频
     */
    public void videoStop() {
        try {
            JCMediaManager.instance().mediaPlayer.pause();
        } catch (Exception e) {

        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // Wraps the new texture in a Surface and hands it to the player. The field keeps the
        // reference.
        this.surface = new Surface(surface);
        JCMediaManager.instance().setDisplay(this.surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Releases the texture and its Surface wrapper here and returns true, so TextureView does
        // no further rendering into it.
        surface.release();
        if (this.surface != null) {
            this.surface.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // Not guarded like videoStart/videoStop, so exceptions from the player reach the caller.
        JCMediaManager.instance().mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        mOnVideoBackListener = listener;
    }

    public interface OnVideoBackListener {
        void onVideoBack();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * Shows the spinner until onSeekComplete hides it again.
     */
    public void seekTo(long time) {
        if (mProgress != null) {
            mProgress.setVisibility(VISIBLE);
        }
        JCMediaManager.instance().mediaPlayer.seekTo(time);
    }
}
