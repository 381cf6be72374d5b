/* Stand-in for com.gushenge.atools' status bar helpers. */
package com.gushenge.atools.util

import android.app.Activity
import android.content.Context
import android.view.View

object StatusBarUtils {
    /** dark: dark icons on a light bar. */
    fun setStatusBarStyle(activity: Activity, dark: Boolean) = setStatusBarMode(activity, dark)

    fun setStatusBarMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
