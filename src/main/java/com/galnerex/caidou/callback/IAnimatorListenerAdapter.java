package com.galnerex.caidou.callback;

import android.animation.AnimatorListenerAdapter;

/**
 * 动画监听，只覆写需要的回调
 */
public class IAnimatorListenerAdapter extends AnimatorListenerAdapter {
}
