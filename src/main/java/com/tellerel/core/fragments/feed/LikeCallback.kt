package com.tellerel.core.fragments.feed

import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.beans.Pinglun

/** Once the server took a comment's like, flips its is_zan between "1" and "0" and redraws its row. */
internal class LikeCallback private constructor(private val pinglun: Pinglun, private val holder: RecyclerView.ViewHolder) :
    (Int?) -> Unit {
    constructor(listener: PinglunLikeClickListener) : this(listener.pinglun, listener.holder)

    constructor(listener: GameDetailFragment.PinglunAdapter.LikeClickListener) : this(listener.pinglun, listener.holder)

    override fun invoke(result: Int?) {
        if (result != 1) return
        pinglun.is_zan = if (pinglun.is_zan == "1") "0" else "1"
        holder.bindingAdapter?.notifyItemChanged(holder.bindingAdapterPosition)
    }
}
