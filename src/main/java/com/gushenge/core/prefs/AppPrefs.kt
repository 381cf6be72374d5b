package com.gushenge.core.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Values kept across starts. init is called once by the application.
 */
object AppPrefs {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)
    }

    var userId: String
        get() = prefs.getString("userId", "") ?: ""
        set(value) = prefs.edit().putString("userId", value).apply()

    /** The circle tabs as a JSON list of IndexTop. */
    fun getIndexTop(): String = prefs.getString("indexTop", "[]") ?: "[]"

    fun setIndexTop(json: String) = prefs.edit().putString("indexTop", json).apply()
}
