/*
 * Links an RxJava request to UI feedback configured in a UNetHelper.Builder. Subscribing shows a
 * loading dialog, and each non-null bean goes to the builder's netResponse. The first bean not
 * flagged as cached, or any error, closes the dialog and disposes the subscription. Errors also
 * toast a network tip when enabled.
 */
package com.dortefen.huangye.libnet.netwrapper;

import android.util.Log;
import android.widget.Toast;

import com.dortefen.huangye.libnet.entry.UBaseType;

import io.reactivex.disposables.Disposable;

public class UCommonObserver<T extends UBaseType> extends RxObserver<T> {

    private static final String TAG = UCommonObserver.class.getSimpleName();

    private Disposable disposable;
    private UNetHelper.Builder<T> mBuilder;
    private UNetLoading hyNetLoading;

    /**
     * The builder is required; a null one throws RuntimeException right after assignment.
     */
    public UCommonObserver(UNetHelper.Builder<T> builder) {
        this.mBuilder = builder;
        if (this.mBuilder == null) {
            throw new RuntimeException("build is null, please check the build");
        }
    }

    private void showLoading() {
        // closeLoading repeats this same check, so the dialog is only closed where it could have
        // been opened.
        if (mBuilder.enableLoading && mBuilder.activity != null) {
            hyNetLoading = new UNetLoading(mBuilder.activity, this);
            hyNetLoading.showLoadingDialog();
        }
    }

    private void closeLoading() {
        if (mBuilder.enableLoading && mBuilder.activity != null) {
            if (hyNetLoading != null) {
                hyNetLoading.dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        showLoading();
    }

    @Override
    public void onNext(T bean) {
        Log.d(TAG, "CommonSubscriber onNext");
        if (bean == null) {
            // A null bean becomes an error, so netResponse gets onError, not onNext.
            onError(new RuntimeException("response data is null"));
        } else {
            if (mBuilder.netResponse != null) mBuilder.netResponse.onNext(bean);

            //取消订阅和loading关闭
            if (!bean.isCache) {
                closeLoading();
                autoUnSubscribe();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "CommonSubscriber onError");

        closeLoading();
        processNetError();

        autoUnSubscribe();

        if (mBuilder.netResponse != null) mBuilder.netResponse.onError(e);

    }

    private void autoUnSubscribe() {
        try {
            // The check avoids a second dispose, and any throwable from dispose is ignored.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "CommonSubscriber onComplete");
        // Completion closes the dialog but does not dispose; that is left to onNext and onError.
        closeLoading();
    }

    private void processNetError() {
        if (mBuilder.enableNetTip) {
            // Shown for any error whenever enableNetTip is set.
            Toast.makeText(mBuilder.activity, "网络不给力呀，请稍后再试~", Toast.LENGTH_SHORT).show();
        }
    }

}
