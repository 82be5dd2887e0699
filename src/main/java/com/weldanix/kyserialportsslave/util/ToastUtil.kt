/*
 * Call from a thread with a Looper, such as the main thread, because a Toast needs one.
 */
package com.weldanix.kyserialportsslave.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun show(context: Context, msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
