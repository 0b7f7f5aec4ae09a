// Stand-in for the login SDK's toast helper, which no registry here serves.
package com.dortefen.loginsdk.utils;

import android.widget.Toast;

import com.dortefen.loginsdk.external.LoginClient;

public class ToastUtils {

    /**
     * Shows a short toast through the context the client was started with.
     */
    public static void showToast(String text) {
        Toast.makeText(LoginClient.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
