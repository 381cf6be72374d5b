/*
 * A GSY video player that lays a white text label for the room's hot count over its own views.
 */
package com.tellerel.core.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** The live room's player, with the room's hot count. */
class SampleLiveVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {
    val tvHot = TextView(context).apply {
        setTextColor(Color.WHITE)
        // These padding values are raw pixels, not dp.
        setPadding(16, 8, 16, 8)
    }

    init {
        // The label keeps its wrap-content size and sits in the top end corner.
        addView(tvHot, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
}
