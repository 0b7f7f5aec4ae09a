package com.dortefen.huangye.ultimate.loadview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading indicator shown over an activity while a request or an upload runs.
 */
public class ShapeLoadingDialog extends Dialog {

    /**
     * Keeps Dialog's own default: back closes it.
     */
    public ShapeLoadingDialog(Activity activity) {
        this(activity, true);
    }

    public ShapeLoadingDialog(Activity activity, boolean cancelable) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
