package com.dortefen.huangye.libnet.netwrapper;

import android.app.Activity;

/**
 * Keeps the activity and observer passed in for the loading dialog calls.
 */
public class UNetLoading {

    private Activity activity;
    private RxObserver mRxObserver;

    public UNetLoading(Activity activity, RxObserver rxObserver) {
        this.activity = activity;
        this.mRxObserver = rxObserver;
    }

    public void showLoadingDialog() {

    }

    public void dismissLoadingDialog() {

    }
}
