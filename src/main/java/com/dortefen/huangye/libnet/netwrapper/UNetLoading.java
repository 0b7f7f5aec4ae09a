/*
 * Shows a ProgressDialog with no title or message on the given activity and dismisses it later.
 * The observer passed in is stored alongside it. Dismissing without a dialog shown does nothing.
 */
package com.dortefen.huangye.libnet.netwrapper;

import android.app.Activity;
import android.app.ProgressDialog;

public class UNetLoading {

    private Activity activity;
    private RxObserver mRxObserver;
    private ProgressDialog mDialog;

    public UNetLoading(Activity activity, RxObserver rxObserver) {
        this.activity = activity;
        this.mRxObserver = rxObserver;
    }

    public void showLoadingDialog() {
        mDialog = ProgressDialog.show(activity, null, null);
    }

    public void dismissLoadingDialog() {
        if (mDialog != null) mDialog.dismiss();
    }
}
