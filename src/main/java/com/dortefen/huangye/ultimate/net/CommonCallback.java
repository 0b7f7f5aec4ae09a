/*
 * Wraps every request with shared headers and an optional loading dialog, and turns two session
 * error markers into a logout dialog. The constructor reads T from the subclass's type argument
 * and can build the dialog. onBefore adds the headers and shows the dialog. onError toasts
 * messages other than the markers. onAfter dismisses the dialog and, for a marker message, opens
 * the logout dialog on the callback's activity or on the current top activity. isShow and a
 * 3-second timer keep one instance from opening that dialog repeatedly.
 */
package com.dortefen.huangye.ultimate.net;

import android.app.Activity;

import com.dortefen.huangye.libcommon.utils.AppInfoUtils;
import com.dortefen.huangye.libnet.okhttputils.callback.AbsCallback;
import com.dortefen.huangye.libnet.okhttputils.request.BaseRequest;
import com.dortefen.huangye.ultimate.UltimateApplication;
import com.dortefen.huangye.ultimate.loadview.ShapeLoadingDialog;
import com.dortefen.huangye.ultimate.login.LoginAgent;
import com.dortefen.huangye.ultimate.sp.UserDataManager;
import com.dortefen.huangye.ultimate.util.AppManager;
import com.dortefen.huangye.ultimate.util.DeviceUuidFactory;
import com.dortefen.loginsdk.utils.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CommonCallback<T> extends AbsCallback<T> {
    /**
     * These are marker messages: ResponseCallback throws an IllegalStateException carrying one of
     * them for codes 200 and 201, and onError and onAfter compare against them.
     */
    protected static final String PPU_EXPIRE = "ppu_expire";
    protected static final String SINGLE_DEVICE_LOGIN = "single_device_login";
    /**
     * The target type for parsing, filled in from the subclass's type argument during
     * construction; setClass can replace it.
     */
    protected Class<T> clazz;

    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * An empty key means ResponseCallback does not cache the response body to disk.
     */
    protected String mCacheKey = "";
    /**
     * The value 2 selects FastJson in ResponseCallback.parseContent; any other value selects Gson.
     */
    protected int mParseType = 2;

    /**
     * When true, ResponseCallback parses the reply's "result" field instead of the whole body.
     */
    protected boolean isResultCallback = false;

    protected boolean isToast = false;
    /**
     * Throttles the logout dialog; it is volatile because the Timer thread clears it.
     */
    private volatile Boolean isShow = false;

    protected Activity activity;

    /**
     * The no-argument form builds no dialog; the single-activity form shows one that cannot be
     * cancelled.
     */
    public CommonCallback() {
        init(null, false, false);
    }

    public CommonCallback(Activity activity) {
        this.activity = activity;
        init(activity, true, false);
    }

    public CommonCallback(Activity activity, boolean showLoading) {
        this.activity = activity;
        init(activity, showLoading, false);
    }

    protected CommonCallback(Activity activity, boolean showLoading, boolean cancelable) {
        this.activity = activity;
        init(activity, showLoading, cancelable);
    }

    private void init(Activity activity, boolean showLoading, boolean cancelable) {
        initClass();
        if (showLoading) {
            initDialog(activity, cancelable);
        }
    }

    /**
     * This needs a subclass whose direct superclass carries a concrete class argument, e.g. new
     * ResultCallback<LoginCommonResult>(){}; a raw superclass or a type-variable argument makes a
     * cast here throw ClassCastException during construction.
     */
    private void initClass() {
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        clazz = (Class<T>) type;
    }

    private void initDialog(Activity activity, boolean cancelable) {
        shapeLoadingDialog = new ShapeLoadingDialog(activity, cancelable);
    }

    public void setClass(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    public void setParseType(int type) {
        mParseType = type;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // Header failures are caught so the request still goes out; any headers added before the
        // failing call are kept.
        try {
            request.headers("ppu", UserDataManager.Companion.getInstance().getUserPPU())
                    .headers("version", AppInfoUtils.getVersionCode(UltimateApplication.instance))
                    .headers("subversion", AppInfoUtils.getVersionName(UltimateApplication.instance))
                    .headers("imei", DeviceUuidFactory.getInstance().getDeviceUuidString())
                    .headers("platform", "1")
                    .headers("channel", AppInfoUtils.getChannelId(UltimateApplication.instance));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog appears only for a live activity, and the isShowing check keeps it from being
        // shown twice.
        if (activity != null && !activity.isFinishing()) {
            if (shapeLoadingDialog != null && !shapeLoadingDialog.isShowing()) {
                shapeLoadingDialog.show();
            }
        }
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        super.onError(isFromCache, call, response, e);
        // The two markers set isToast, so no toast appears for them because the logout dialog in
        // onAfter covers them; other messages are toasted only while isToast is false.
        if (e != null && e.getMessage() != null) {
            if (e.getMessage().equals(PPU_EXPIRE)) {
                isToast = true;
            } else if (e.getMessage().equals(SINGLE_DEVICE_LOGIN)) {
                isToast = true;
            }
            if (!isToast) {
                ToastUtils.showToast(e.getMessage());
            }
        }
    }

    @Override
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
        super.onAfter(isFromCache, t, call, response, e);
        // When the callback's own activity is absent or finishing, this falls back to AppManager's
        // top activity so the logout dialog still has a host.
        Activity context = activity;
        if (activity != null && !activity.isFinishing()) {
            if (shapeLoadingDialog != null && shapeLoadingDialog.isShowing()) {
                shapeLoadingDialog.dismiss();
            }
        }
        else {
            try {
                context = AppManager.getInstance().getTopActivity();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Only the two marker messages lead to the logout dialog; other errors went through
        // onError.
        if (context != null && !context.isFinishing()) {
            if (e != null) {
                if (PPU_EXPIRE.equals(e.getMessage())) {
                    errorCode(context, "登录信息过期");
                }

                if (SINGLE_DEVICE_LOGIN.equals(e.getMessage())) {
                    errorCode(context, "有其他设备登录");
                }
            }
        }
    }


    private void errorCode(Activity context, String msg) {
        // A second marker within 3 seconds on this instance is ignored, so several failing
        // responses do not stack logout dialogs.
        if (isShow) {
            return;
        }
        isShow = true;

        exitTimeRunTask();

        LoginAgent.Companion.getInstance().showLogoutDialog(context, msg);
    }

    // Allows the logout dialog to be shown again after 3 seconds
    private void exitTimeRunTask() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                isShow = false;
            }
        }, 3000);
    }
}
