package com.gushenge.core.config

import com.gushenge.core.prefs.AppPrefs

/**
 * App-wide settings: the signed-in user and the backend's base URL.
 */
object Hins {
    /** The signed-in user's id, kept in AppPrefs; empty while nobody is signed in. */
    var userId: String
        get() = AppPrefs.userId
        set(value) {
            AppPrefs.userId = value
        }

    /** The backend every request goes to; this machine unless the core.baseUrl property says otherwise. */
    var baseUrl: String = System.getProperty("core.baseUrl") ?: "http://localhost:8080"
}
