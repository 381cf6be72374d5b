/*
 * Handles taps on a comment's like button by sending a like request for that comment's id with a
 * LikeCallback wrapping this listener, which keeps the adapter, comment and row holder it was
 * built with.
 */
package com.tellerel.core.fragments.feed

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.Pinglun
import com.gushenge.core.requests.CommentRequest
import com.tellerel.core.databinding.ItemDynamicDiscussBinding

internal class PinglunLikeClickListener(
    val adapter: CommentFragment.PinglunAdapter,
    val pinglun: Pinglun,
    val holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommentRequest.like(pinglun.id, LikeCallback(this))
    }
}
