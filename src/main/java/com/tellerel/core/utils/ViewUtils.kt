package com.tellerel.core.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

object ViewUtils {
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    /** fixed: the list keeps still inside its parent, with no nested scrolling and no change animation. */
    fun setup(recyclerView: RecyclerView, fixed: Boolean) {
        recyclerView.isNestedScrollingEnabled = !fixed
        if (fixed) recyclerView.itemAnimator = null
    }
}
