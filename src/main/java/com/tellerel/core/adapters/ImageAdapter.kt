package com.tellerel.core.adapters

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.beans.Slide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.setVisible
import com.tellerel.core.utils.setup

/**
 * A post's or comment's media: with a video (and showVideo) the first cell plays it with the
 * first image as its cover, every other cell shows its image.
 */
open class ImageAdapter<T>(
    layoutResId: Int,
    images: MutableList<T>?,
    private val video: String?,
    private val showVideo: Boolean = true
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, images) {
    override fun convert(holder: BaseViewHolder, item: T) {
        val url = if (item is Slide) item.pic else item.toString()
        val player = holder.getView<StandardGSYVideoPlayer>(R.id.player)
        val playsVideo = showVideo && !video.isNullOrEmpty() && holder.bindingAdapterPosition == 0
        player.setVisible(playsVideo)
        holder.getView<ImageView>(R.id.image).setVisible(!playsVideo)
        if (playsVideo) player.setup(video!!, url) else holder.getView<ImageView>(R.id.image).loadImage(url)
    }
}

typealias BannerAdapter2 = ImageAdapter<String>

typealias BannerMediaAdapter = ImageAdapter<String>
