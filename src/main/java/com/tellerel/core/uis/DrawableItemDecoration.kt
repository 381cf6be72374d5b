/*
 * Reserves the divider's intrinsic height below every child and paints the divider in that gap,
 * across the list's padded width.
 */
package com.tellerel.core.uis

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws divider between rows, inset by padding pixels on both sides. */
class DrawableItemDecoration(private val divider: Drawable, private val padding: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = divider.intrinsicHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Example: width 1080, list paddings 0 and padding 32 give bounds 32 to 1048, running
            // from the child's bottom down by the divider's height; the last child gets one too.
            divider.setBounds(parent.paddingLeft + padding, child.bottom, parent.width - parent.paddingRight - padding, child.bottom + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}
