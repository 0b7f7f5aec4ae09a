package com.dortefen.huangye.ultimate.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's open activities, oldest first. ActivityStackManager's lifecycle callbacks add and
 * remove them.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The newest open activity, or null when none is open.
     */
    public synchronized Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes every open activity except the given one. They leave the stack when destroyed.
     */
    public void finishOtherActivity(Activity activity) {
        List<Activity> others;
        synchronized (this) {
            others = new ArrayList<>(activityStack);
        }
        for (Activity other : others) {
            if (other != activity && !other.isFinishing()) {
                other.finish();
            }
        }
    }
}
