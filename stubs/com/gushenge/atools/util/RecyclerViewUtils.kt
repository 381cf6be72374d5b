/* Stand-in for the few helpers the app calls from its maker's utility library com.gushenge.atools. */
package com.gushenge.atools.util

import android.view.View
import android.view.ViewGroup

object RecyclerViewUtils {
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setMargins(left, top, right, bottom)
}

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        layoutParams = it
    }
}

/** Sets the view's height in pixels. */
fun View.setHeight(height: Int) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)).also { it.height = height }
}

fun View.size(height: Int) = setHeight(height)
