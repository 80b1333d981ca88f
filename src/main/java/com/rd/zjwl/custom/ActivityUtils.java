/*
 * Keeps a process-wide stack of weak references to activities, pushed by MyActivity.onCreate, so
 * finishAll can finish them from the most recent down. Entries whose activity was already
 * collected are skipped and discarded by both popFromStack and topFromStack.
 */
package com.rd.zjwl.custom;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * activity管理类，可以关闭app所有activity
 */
public class ActivityUtils {
    private static ActivityStack stack = new ActivityStack();

    public static void registerActivityOnCreate(Activity act) {
        stack.pushToStack(act);
    }

    public static void finishAll() {
        // popFromStack returns null only after it has emptied the stack while skipping cleared
        // references, so the loop ends in either case.
        while (!stack.isEmpty()) {
            Activity act = stack.popFromStack();
            if (act != null) {
                act.finish();
            }
        }
    }

    public static class ActivityStack {
        private final Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();

        public boolean isEmpty() {
            return activityStack.isEmpty();
        }

        public void pushToStack(Activity act) {
            activityStack.push(new WeakReference<Activity>(act));
        }

        /**
         * Cleared references are popped and dropped until a live activity is found. That
         * activity's entry is removed as well.
         */
        public Activity popFromStack() {
            while (!activityStack.isEmpty()) {
                Activity act = activityStack.pop().get();
                if (act != null) {
                    return act;
                }
            }
            return null;
        }

        /**
         * Unlike popFromStack, this leaves the live top entry in place and discards only the
         * cleared references above it.
         */
        public Activity topFromStack() {
            while (!activityStack.isEmpty()) {
                Activity act = activityStack.peek().get();
                if (act != null) {
                    return act;
                }else{
                	activityStack.pop();
                }
            }
            return null;
        }
    }

}
