/*
 * Holds a feed post's views: avatar, GradientTextView name, tags, content, the revImg list, a
 * StandardGSYVideoPlayer and tvZan. setData fills only the avatar, by loading face, and the
 * content text. Name, tags, images, video and tvZan are left to the caller.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.beans.DynamicBean
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tellerel.core.R
import com.tellerel.core.uis.GradientTextView
import com.tellerel.core.utils.loadImage

/** Binding of item_dynamic: A post in the feed. */
class ItemDynamicBinding(root: View) : ViewDataBinding(root) {
    val ivFace: ImageView = root.findViewById(R.id.ivFace)
    val tvName: GradientTextView = root.findViewById(R.id.tvName)
    val tvTags: TextView = root.findViewById(R.id.tvTags)
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val revImg: RecyclerView = root.findViewById(R.id.revImg)
    val videoPlayer: StandardGSYVideoPlayer = root.findViewById(R.id.videoPlayer)
    val tvZan: TextView = root.findViewById(R.id.tvZan)

    /**
     * Needs to run on every bind; otherwise a reused row keeps the previous post's avatar and
     * text.
     */
    fun setData(value: DynamicBean) {
        ivFace.loadImage(value.face)
        tvContent.text = value.content
    }
}
