/*
 * Renders each reply Pinglun as one item_reply line that names the replier, then userName, then
 * the reply's content.
 */
package com.tellerel.core.fragments.feed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.beans.Pinglun
import com.tellerel.core.R

/** The replies under the comment id by userName, a line each. */
class CommentReplyAdapter(replies: ArrayList<Pinglun>, private val userName: String, val id: String, val comment: Pinglun) :
    BaseQuickAdapter<Pinglun, BaseViewHolder>(R.layout.item_reply, replies) {
    override fun convert(holder: BaseViewHolder, item: Pinglun) {
        // Example: user_name "A", userName "B" and content "ok" give "A 回复 B：ok".
        holder.setText(R.id.tvReply, "${item.user_name} 回复 $userName：${item.content}")
    }
}
