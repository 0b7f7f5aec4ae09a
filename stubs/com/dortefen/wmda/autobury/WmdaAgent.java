// Stand-in for the maker's analytics agent, which no registry here serves. It sends nothing; it
// logs the start and the clicks reported to it.
package com.dortefen.wmda.autobury;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class WmdaAgent {

    private static final String TAG = "WmdaAgent";

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void onViewClick(View view) {
        Log.d(TAG, "click " + view.getId());
    }
}
