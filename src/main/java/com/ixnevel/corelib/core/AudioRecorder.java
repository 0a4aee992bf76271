/*
 * Wraps one MediaPlayer to play audio from a file descriptor, a single URL, or a list of URLs in
 * sequence, and reports to one registered AudioStateCallback. Each start call resets the player,
 * sets the source and prepares it asynchronously. The prepared listener then either starts
 * playback or, if a stop request arrived in the meantime, stops through the shared mCancel flag.
 * The completion listener moves through mPlayingList and fires the completion callback after the
 * last item. GetInstance hands out one lazily created shared instance.
 */
package com.ixnevel.corelib.core;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixnevel.corelib.utils.LogUtils;

import java.io.FileDescriptor;
import java.util.ArrayList;

public class AudioRecorder {

    private static final String TAG = "AudioRecord";

    // 远程播放用到的成员

    private MediaPlayer mPlayer = null;
    private String mPlayingUrl = "";  // 当前正在播放的URL
    /**
     * Non-null only during list playback. The single-source onPlay overloads clear it, so the
     * listeners treat null as a single item.
     */
    private ArrayList<String> mPlayingList ;
    private FileDescriptor mPlayFile;
    /**
     * Index of the item now playing in mPlayingList; onPlayList resets it to 0.
     */
    private int mPlayListPos = 0;   // 播放列表的游标
    private AudioStateCallback mCallBack;
    /**
     * Set by a stop request and consumed by the prepared listener, so a stop issued while
     * prepareAsync is still pending keeps the track from starting.
     */
    private boolean mCancel = false;
    private static AudioRecorder sInstance;

    /**
     * 页面共用的播放器
     */
    public static AudioRecorder GetInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecorder();
        }
        return sInstance;
    }

    public AudioRecorder() {
        mPlayer = new MediaPlayer();
        // With a three-item list, finishing item 0 moves to 1 and finishing 1 moves to 2.
        // Finishing 2 fails the test 2 < 2, so audioPlayCompelete fires only after the last item.
        mPlayer.setOnCompletionListener(mp -> {
            if (mPlayingList != null && mPlayListPos < mPlayingList.size() - 1) {
                mPlayListPos ++;
                startPlaying(mPlayingList.get(mPlayListPos));
            }
            else {
                if (mCallBack != null) {
                    mCallBack.audioPlayCompelete();
                }

            }

        });

        mPlayer.setOnPreparedListener(mp -> {
            try {
                // 如果是单URL的话，则返回音频文件的长度
                if (mPlayingList == null || mPlayingList.size() <= 1) {
                    long duration = mp.getDuration();
                    if (mCallBack != null) {
                        mCallBack.audioUrlDuration(duration);
                    }
                }
                if (mCancel) {
                    mPlayer.stop();
                    mCancel = false;
                }
                else {
                    mPlayer.start();
                }

            }catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener and advance the list.
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mCallBack != null) {
                mCallBack.audioPlayError();
            }

            return true;
        });

    }


    private void startPlaying(FileDescriptor fd) {
        if (fd == null) {
            return ;
        }

        try {
            mPlayFile = fd;
            // reset returns the player to the idle state that setDataSource requires, whatever
            // state the previous track left it in.
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mPlayer.setDataSource(mPlayFile);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error(TAG, "prepare() failed");
        }
    }

    private void startPlaying(String url) {

        // A null or empty URL is ignored without touching the player, the stored URL or the
        // callback.
        if (url == null || url.equals("")) {
            return ;
        }

        try {
            mPlayingUrl = url;
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(mPlayingUrl);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error(TAG, "prepare() failed");
        }

    }

    private void stopPlaying() {
        try {
            if (mPlayer != null) {
                // Calling stop from an invalid player state throws IllegalStateException, which is
                // caught here and logged.
                mPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "prepare() failed");
        }
    }

    /**
     * 获取播放器
     */
    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }
    /**
     * 获取播放器是否处于播放状态
     */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 播放开始、停止
     */
    public void onPlay(boolean start, FileDescriptor fd) {
        mPlayingList = null;

        if (start) {
            mCancel = false;
            startPlaying(fd);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public void onPlay(boolean start, String url) {
        mPlayingList = null;

        if (start) {
            mCancel = false;
            startPlaying(url);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }
    /**
     * When start is true, list must be non-null and non-empty, because item 0 is read directly.
     * When start is false, the list is still stored and the cursor reset.
     */
    public void onPlayList(boolean start, ArrayList<String> list) {
        mPlayingList = list;
        mPlayListPos = 0;

        if (start) {
            mCancel = false;
            startPlaying(mPlayingList.get(mPlayListPos));

        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public void pausePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "prepare() failed");
        }
    }

    public void regist(AudioStateCallback callBack) {
        mCallBack = callBack;
    }

    public void seekTo(int msec) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(msec);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "prepare() failed");
        }
    }

    public void startContinuePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "prepare() failed");
        }
    }

    /**
     * Clears whichever callback is registered; the argument is not compared against it.
     */
    public void unregist(AudioStateCallback callBack) {
        mCallBack = null;
    }

}
