/*
 * The stores sit on SharedPreferences reached through appContext, which must be assigned before
 * any store is built, or lateinit access throws. PrefsStore creates a new SpStore on each call.
 * getSharedPreferences returns the same cached instance for a given name, so separate calls see
 * each other's writes. put chooses the typed editor call from the value's runtime type.
 */
package com.common.utils

import android.content.Context

// The application context, set by the Application before any store is used.
lateinit var appContext: Context

/**
 * A named SharedPreferences file.
 */
class SpStore private constructor(name: String) {

    /**
     * This reads appContext at construction, so building a store before the Application's onCreate
     * throws UninitializedPropertyAccessException.
     */
    private val sp = appContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        val editor = sp.edit()
        // Double, String and every other type fall to putString via toString(). So 1.5 must be
        // read back with getString; getInt on that key throws ClassCastException.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory map at once and writes to disk later, so a read straight
        // after sees the new value.
        editor.apply()
    }

    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    fun getInt(key: String, default: Int): Int = sp.getInt(key, default)

    companion object {
        fun getInstance(name: String): SpStore = SpStore(name)
    }
}

/**
 * The app's settings and counters, in one SpStore.
 */
object PrefsStore {
    private const val NAME = "driver_prefs"

    fun getString(key: String, default: String = ""): String = SpStore.getInstance(NAME).getString(key, default)

    fun getInt(key: String, default: Int = 0): Int = SpStore.getInstance(NAME).getInt(key, default)

    /**
     * This operator lets callers write PrefsStore["key"] = value, as the tests do.
     */
    operator fun set(key: String, value: Any) = SpStore.getInstance(NAME).put(key, value)
}
