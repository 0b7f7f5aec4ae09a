/*
 * Shows a message dialog that the user cannot dismiss by back or outside touch, whose only visible
 * button closes it and logs the user out through LoginAgent for the given activity. Any exception
 * raised while building or showing the dialog is swallowed.
 */
package com.dortefen.huangye.ultimate.dialog;

import android.app.Activity;
import android.view.View;

import com.dortefen.huangye.ultimate.login.LoginAgent;

public class LogoutDialog {

    private CommonDialog mLogoutDialog;

    public LogoutDialog(final Activity activity, String message) {
        try {
            if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                mLogoutDialog.dismiss();
            }
            // Nothing is shown for a null or finishing activity, since a dialog needs a live
            // window to attach to.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (mLogoutDialog == null) {
                synchronized (LogoutDialog.class) {
                    if (mLogoutDialog == null) {
                        mLogoutDialog = new CommonDialog(activity);
                    }
                }
            }
            mLogoutDialog.setCancelable(false);
            mLogoutDialog.setCanceledOnTouchOutside(false);
            mLogoutDialog.setContent(message);
            // The sure button is hidden, so the cancel button, relabelled as a confirm, is the
            // only button, and logout is wired to its callback.
            mLogoutDialog.setBtnSureVisible(View.GONE);
            mLogoutDialog.setBtnCancelText("确定");
            mLogoutDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onDialogClickSure() {

                }

                @Override
                public void onDialogClickCancel() {
                    // The dialog is dismissed first so it is not left showing when the logout
                    // runs.
                    mLogoutDialog.dismiss();
                    LoginAgent.Companion.getInstance().logout(activity);
                }
            });
            if (activity != null && !activity.isFinishing()) {
                mLogoutDialog.show();
            }
        } catch (Exception e) {
        }
    }
}
