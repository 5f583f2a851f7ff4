/*
 * Keeps a stack of live activities so other code can find, finish or unwind screens without
 * holding references itself. BaseActivity pushes each screen in onCreate and removes it in
 * onDestroy. The finish calls here therefore only mark screens as finishing; each screen leaves
 * the stack later, when it is destroyed.
 */
package com.quaretec.dulala.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityManager {
    private static ActivityManager instance;
    /**
     * The bottom holds the oldest registered screen and the last element holds the newest.
     */
    private Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity getCurrentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    public Activity getActivity(Class<?> cls) {
        // Scans from the top, so when two instances of cls are open, the newer one is returned.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                return activityStack.get(i);
            }
        }
        return null;
    }

    public void finishActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity above the topmost one of class cls; false when none is registered.
     */
    public boolean popToActivity(Class<?> cls) {
        Activity target = getActivity(cls);
        if (target == null) {
            return false;
        }
        // Example: for the stack [A, B, C, D] and cls B, C and then D are finished. The range is
        // copied because subList is a view backed by the stack, and removeActivity shrinks that
        // stack as each screen is destroyed.
        List<Activity> above = new ArrayList<>(activityStack.subList(activityStack.lastIndexOf(target) + 1, activityStack.size()));
        for (Activity activity : above) {
            activity.finish();
        }
        return true;
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }
}
