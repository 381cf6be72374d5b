/*
 * Stand-in for the few anko members the app calls (the served anko is for the old support
 * library).
 */
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundResource: Int
    @Deprecated("No getter", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setBackgroundResource(value)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
