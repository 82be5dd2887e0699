/*
 * Tracks open activities on a shared static stack so they can be finished from anywhere.
 * Activities register with addActivity and leave with removeActivity.
 */
package com.weldanix.kyserialportsslave.util;

import android.app.Activity;

import java.util.Stack;

public class ActivitysUtils {
    private static Stack<Activity> mActivitys = new Stack<Activity>();

    public static void addActivity(Activity activity) {
        mActivitys.push(activity);
    }

    public static void removeActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    /**
     * Finishes only the most recently added activity still on the stack, and does nothing when the
     * stack is empty.
     */
    public static void removeAndCloseActivity() {
        if (!mActivitys.empty()) {
            Activity act = mActivitys.pop();
            act.finish();
        }
    }

    //返回到主界面，关闭其余界面
    public static void backToMain() {
        // Pops and finishes every tracked activity, newest first, leaving the stack empty.
        while (mActivitys.size() > 0) {
            Activity act = mActivitys.pop();
            act.finish();
        }
    }

    // 关闭全部activity并结束程序
    public static void closeTask() {
        while (mActivitys.size() > 0) {
            Activity act = mActivitys.pop();
            act.finish();
        }
    }
}
