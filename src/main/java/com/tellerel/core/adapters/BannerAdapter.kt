package com.tellerel.core.adapters

import android.content.Context
import com.tellerel.core.R

/** The media adapter for a comment's images, and the home banner's page adapter for its slides. */
class BannerAdapter(layoutResId: Int, images: List<Any>?, video: String?, showVideo: Boolean = true) :
    ImageAdapter<Any>(layoutResId, images?.toMutableList(), video, showVideo) {
    constructor(context: Context) : this(R.layout.game_detail_banner_item1, null, null, false)
}
