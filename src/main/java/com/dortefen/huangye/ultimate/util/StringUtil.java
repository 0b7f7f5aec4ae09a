package com.dortefen.huangye.ultimate.util;

import android.text.TextUtils;

public class StringUtil {

    /**
     * True for a text with at least one character; null and "" are empty.
     */
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
