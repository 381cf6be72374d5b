/*
 * Loads an image URL into an ImageView through Glide with rounded corners, converting the radius
 * from dp to pixels first.
 */
package com.tellerel.core.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageLoader {
    fun load(view: ImageView, url: String?, radiusDp: Int) = loadRound(view, url, radiusDp)

    /** Loads url with corners rounded by radiusDp. */
    fun loadRound(view: ImageView, url: String?, radiusDp: Int) {
        // The pixel radius is raised to at least 1, so a 0 dp radius still gives RoundedCorners a
        // radius of one pixel.
        Glide.with(view).load(url).transform(RoundedCorners(DimensionUtils.dp2px(view.context, radiusDp).coerceAtLeast(1))).into(view)
    }
}
