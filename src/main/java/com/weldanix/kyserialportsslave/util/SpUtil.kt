/*
 * Typed get and put helpers over one private preferences file, where the runtime type of default
 * or value picks the accessor. Any other type is stored and read as its toString() text, so a
 * Double 1.5 is saved as "1.5" and read back as a String.
 */
package com.weldanix.kyserialportsslave.util

import android.content.Context

private fun prefs(context: Context) = context.getSharedPreferences(Constances.SP_NAME, Context.MODE_PRIVATE)

/**
 * The value stored under key, of the same type as default (String, Int, Long, Float or Boolean);
 * default when there is none.
 */
fun getSpValue(context: Context, key: String, default: Any): Any = with(prefs(context)) {
    when (default) {
        is Int -> getInt(key, default)
        is Long -> getLong(key, default)
        is Float -> getFloat(key, default)
        is Boolean -> getBoolean(key, default)
        else -> getString(key, default.toString())!!
    }
}

fun putSpValue(context: Context, key: String, value: Any) = with(prefs(context).edit()) {
    when (value) {
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        is Boolean -> putBoolean(key, value)
        else -> putString(key, value.toString())
    }.apply()
}
