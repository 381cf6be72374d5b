/*
 * Binds a post comment: setting data writes its content into tvContent and its zan value into
 * tvZan, and loads its face into ivFace. tvName, rvList, tvShow and tvReply are only exposed for
 * the caller to fill.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.beans.DynamicBean
import com.tellerel.core.R
import com.tellerel.core.uis.GradientTextView
import com.tellerel.core.utils.loadImage

/** Binding of item_dynamic_discuss2: A post comment with its replies. */
class ItemDynamicDiscussBinding2(root: View) : ViewDataBinding(root) {
    val ivFace: ImageView = root.findViewById(R.id.ivFace)
    val tvName: GradientTextView = root.findViewById(R.id.tvName)
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val rvList: RecyclerView = root.findViewById(R.id.rvList)
    val tvShow: TextView = root.findViewById(R.id.tvShow)
    val tvZan: TextView = root.findViewById(R.id.tvZan)
    val tvReply: TextView = root.findViewById(R.id.tvReply)

    var data: DynamicBean? = null
        set(value) {
            // Assigning null clears both texts, because each ?. chain yields null text, and passes
            // null to loadImage.
            field = value
            tvContent.text = value?.content
            // The zan value is shown through toString, so 12 shows as "12"; a null zan leaves the
            // text empty.
            tvZan.text = value?.zan?.toString()
            ivFace.loadImage(value?.face)
        }
}
