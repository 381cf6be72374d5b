/*
 * A text view capped at three lines that toggles between that cap and no limit on each tap.
 */
package com.tellerel.core.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text that shows three lines until expanded; a tap expands or folds it. */
class TextViewExpandableAnimation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var isExpanded = false
        private set

    init {
        maxLines = FOLDED_LINES
        setOnClickListener { setExpanded(!isExpanded) }
    }

    /**
     * Expanding sets maxLines to Int.MAX_VALUE, which lifts the limit. Folding restores the cap of
     * three. isExpanded is updated in step, so the click listener's next tap flips the state back.
     */
    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        maxLines = if (expanded) Int.MAX_VALUE else FOLDED_LINES
    }

    fun setExpandable(expanded: Boolean) = setExpanded(expanded)

    private companion object {
        const val FOLDED_LINES = 3
    }
}
