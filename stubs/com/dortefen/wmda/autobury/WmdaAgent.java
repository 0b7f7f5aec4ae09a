// Stand-in for the maker's analytics agent, which no registry here serves. It sends nothing; it
// records the clicks reported to it since init.
package com.dortefen.wmda.autobury;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WmdaAgent {
    private static final List<Integer> sClickedViewIds = new ArrayList<>();
    private static Context sContext;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        sClickedViewIds.clear();
    }

    public static synchronized boolean isInited() {
        return sContext != null;
    }

    public static synchronized void onViewClick(View view) {
        sClickedViewIds.add(view.getId());
    }

    public static synchronized List<Integer> getClickedViewIds() {
        return new ArrayList<>(sClickedViewIds);
    }
}
