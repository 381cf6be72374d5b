/*
 * Holds a game comment row's views: the GradientTextView name, the rvList and rvPingLun lists, the
 * star bar, the content block and the all-replies, reply and like texts. setData only stores the
 * Pinglun in pinglun and changes no view, so callers set every view and can read the comment back
 * later.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.beans.Pinglun
import com.tellerel.core.R
import com.tellerel.core.uis.GradientTextView

/** Binding of item_dynamic_discuss: A game comment. */
class ItemDynamicDiscussBinding(root: View) : ViewDataBinding(root) {
    val tvName: GradientTextView = root.findViewById(R.id.tvName)
    val rvList: RecyclerView = root.findViewById(R.id.rvList)
    val rvPingLun: RecyclerView = root.findViewById(R.id.rvPingLun)
    val rbStar: RatingBar = root.findViewById(R.id.rbStar)
    val clContent: View = root.findViewById(R.id.clContent)
    val tvPingLunAll: TextView = root.findViewById(R.id.tvPingLunAll)
    val tvReply: TextView = root.findViewById(R.id.tvReply)
    val tvLike: TextView = root.findViewById(R.id.tvLike)

    /** The same view as clContent. */
    val clComment: View get() = clContent

    /**
     * Null until setData runs.
     */
    var pinglun: Pinglun? = null

    fun setData(value: Pinglun) {
        pinglun = value
    }
}
