/*
 * Stand-in for SVGAPlayer's view: it keeps the item and the frame it was told to show. m() keeps
 * its obfuscated name: it stops and clears the view before a new animation.
 */
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var entity: SVGAVideoEntity? = null
        private set
    var frame = 0
        private set
    var isAnimating = false
        private set

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        entity = videoItem
    }

    fun stepToFrame(frame: Int, andPlay: Boolean) {
        this.frame = frame
        isAnimating = andPlay
    }

    /** Stops and clears. */
    fun m() {
        entity = null
        frame = 0
        isAnimating = false
    }
}
