package com.tellerel.core.fragments.feed

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.Pinglun
import com.tellerel.core.databinding.ItemDynamicDiscussBinding

/** The grid of a comment's media inside a comment row; it never scrolls on its own. */
open class ImageGridLayoutManager(
    context: Context,
    spanCount: Int,
    val adapter: GameDetailFragment.PinglunAdapter,
    val pinglun: Pinglun,
    val holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>
) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically() = false

    override fun canScrollHorizontally() = false
}

typealias VideoLayoutManager = ImageGridLayoutManager

/** The list of a comment's replies inside a comment row; it never scrolls on its own. */
class CommentLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    val adapter: GameDetailFragment.PinglunAdapter,
    val pinglun: Pinglun,
    val holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>
) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun canScrollVertically() = false

    override fun canScrollHorizontally() = false
}
