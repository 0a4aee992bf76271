/*
 * Runs one request and reports its outcome through ObserverCallback. The caller sets the source
 * observable and the callback, then calls subscribe, which maps each BaseEntity result and each
 * error onto the callback. A status of 1000 passes data to onSuccess. Any other status, an HTTP
 * error code or any other throwable goes to onFailure, and retryAble is true only for the last
 * kind. No result is delivered while the activity is finishing or when no callback is set.
 */
package com.ixnevel.corelib.core.network;

import android.app.Activity;

import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 发起一个请求并把 BaseEntity 结果交给 ObserverCallback：status 1000 为成功
 */
public class RetrofitRequestManager<T> {

    /**
     * Status value that marks a successful response.
     */
    private static final int SUCCESS = 1000;

    /**
     * May be null; in that case only the callback check guards delivery.
     */
    private final Activity mActivity;

    private Observable<BaseEntity<T>> mObservable;

    private ObserverCallback<T> mCallback;

    public RetrofitRequestManager(Activity activity) {
        mActivity = activity;
    }

    public void setSourceObservable(Observable<BaseEntity<T>> observable) {
        mObservable = observable;
    }

    public void setObserverCallback(ObserverCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * setSourceObservable must be called first. The Disposable passed to onSubscribe is not kept.
     */
    public void subscribe() {
        mObservable.subscribe(new Observer<BaseEntity<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseEntity<T> entity) {
                // && binds tighter than ||, so this reads as (activity set and finishing) or (no
                // callback).
                if (mActivity != null && mActivity.isFinishing() || mCallback == null) {
                    return;
                }
                if (entity.status == SUCCESS) {
                    mCallback.onSuccess(entity.data);
                } else {
                    // For example, status 1002 gives code "1002" with the server msg and retryAble
                    // false.
                    mCallback.onFailure(String.valueOf(entity.status), entity.msg, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mActivity != null && mActivity.isFinishing() || mCallback == null) {
                    return;
                }
                // HttpException means a non-2xx response, so its code, such as 404, becomes the
                // failure code. Other throwables had no response and become "-1" with retryAble
                // true.
                if (e instanceof HttpException) {
                    mCallback.onFailure(String.valueOf(((HttpException) e).code()), e.getMessage(), false);
                } else {
                    mCallback.onFailure("-1", e.getMessage(), true);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
