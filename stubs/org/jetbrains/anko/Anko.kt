/*
 * Stand-in for the few anko members the app calls (the served anko is for the old support
 * library). Obfuscated names kept: g0.h is dip, View.E is backgroundResource, TextView.b0 is the
 * text colour.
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

object g0 {
    fun h(context: Context, value: Int): Int = context.dip(value)
}

fun View.E(resource: Int) = setBackgroundResource(resource)

fun TextView.b0(color: Int) = setTextColor(color)
