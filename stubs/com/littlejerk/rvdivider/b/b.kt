/*
 * Stand-in for rvdivider's grid divider builder, called by its obfuscated names: N spacing, T and K
 * the vertical and horizontal line spacing (dp), C, G and P the colours, M and V whether the outer
 * edges are spaced, and r() builds the decoration.
 */
package com.littlejerk.rvdivider.b

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class b(private val context: Context) {
    private var spacing = 0f
    private var vSpacing = -1f
    private var hSpacing = -1f
    var color = 0
        private set
    private var vColor = 0
    private var hColor = 0
    private var includeEdge = false
    private var verticalEdge = false

    fun N(dp: Float) = apply { spacing = dp }
    fun T(dp: Float) = apply { vSpacing = dp }
    fun K(dp: Float) = apply { hSpacing = dp }
    fun C(color: Int) = apply { this.color = color }
    fun G(color: Int) = apply { vColor = color }
    fun P(color: Int) = apply { hColor = color }
    fun M(include: Boolean) = apply { includeEdge = include }
    fun V(include: Boolean) = apply { verticalEdge = include }

    fun r(): RecyclerView.ItemDecoration {
        val density = context.resources.displayMetrics.density
        val h = ((if (hSpacing >= 0) hSpacing else spacing) * density).toInt()
        val v = ((if (vSpacing >= 0) vSpacing else spacing) * density).toInt()
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val manager = parent.layoutManager as? GridLayoutManager
                val spanCount = manager?.spanCount ?: 1
                val column = manager?.spanSizeLookup?.getSpanIndex(position, spanCount) ?: 0
                val size = manager?.spanSizeLookup?.getSpanSize(position) ?: spanCount
                outRect.left = if (column == 0) (if (includeEdge) h else 0) else h / 2
                outRect.right = if (column + size >= spanCount) (if (includeEdge) h else 0) else h / 2
                outRect.top = if (position == 0 && !verticalEdge) 0 else v / 2
                outRect.bottom = v / 2
            }
        }
    }
}
