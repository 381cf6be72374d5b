package com.gushenge.core.requests

import com.gushenge.core.beans.DynamicBean
import com.gushenge.core.beans.DynamicGameBean
import com.gushenge.core.beans.PageBean
import com.gushenge.core.beans.QunBean

/** The circle's posts, games and groups. */
object DynamicRequest {
    fun getDynamicList(p: Int, block: (PageBean<DynamicBean>?) -> Unit) = Http.get("dynamic/list", "p" to p, block = block)

    fun getDynamicGames(block: (ArrayList<DynamicGameBean>?) -> Unit) = Http.get("dynamic/games", block = block)

    fun getQunList(block: (MutableList<QunBean>?) -> Unit) = Http.get<ArrayList<QunBean>>("dynamic/qun", block = block)

    /** Likes a post, or takes the like back. */
    fun zan(id: String, block: (Int?) -> Unit) = CommentRepository.zan(id, block)

    /** Publishes a post by the signed-in user; true once it is added. */
    fun publish(content: String, block: (Boolean?) -> Unit) = Http.get("dynamic/publish", "content" to content, block = block)
}
