/*
 * Converts dp to pixels, rounding to nearest: 3dp at density 1.5 gives 5.
 */
package com.tellerel.core.utils

import android.content.Context

object DimensionUtils {
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
