/*
 * Checks whether a given activity class is at the top of the foremost running task by comparing
 * class names.
 */
package com.weldanix.kyserialportsslave.util

import com.example.kydzremotegenerator.utils.LogUtils
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context

object ActivityUtil {

    /**
     * 判断Activity是否位于栈顶
     * @param cls 需要判断的Activity类
     * @param context
     * @return true/false
     */
    fun isActivityTop(cls: Class<*>, context: Context): Boolean {
        val manager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Since API 21 this sees only the caller's own tasks; an empty list or a null topActivity
        // throws.
        val topActivity: ComponentName = manager.getRunningTasks(1)[0].topActivity!!
        val isActivityTop: Boolean = topActivity.className == cls.name
        LogUtils.i("isActivityTop->$isActivityTop")
        return isActivityTop
    }
}
