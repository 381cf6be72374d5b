/*
 * Binds the post shown above its comments: setting data writes the content into tvContent and the
 * zan value into tvDianzan. The avatar, the GradientTextView name and rvList2 are only exposed;
 * nothing here loads the face.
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

/** Binding of item_dynamic_top: A post above its comments. */
class ItemDynamicTopBinding(root: View) : ViewDataBinding(root) {
    val ivFace: ImageView = root.findViewById(R.id.ivFace)
    val tvName: GradientTextView = root.findViewById(R.id.tvName)
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val rvList2: RecyclerView = root.findViewById(R.id.rvList2)
    val tvDianzan: TextView = root.findViewById(R.id.tvDianzan)

    var data: DynamicBean? = null
        set(value) {
            // Assigning null clears both texts, since both expressions then evaluate to null.
            field = value
            tvContent.text = value?.content
            tvDianzan.text = value?.zan?.toString()
        }
}
