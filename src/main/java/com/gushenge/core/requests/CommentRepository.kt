package com.gushenge.core.requests

import com.google.gson.JsonObject
import com.gushenge.core.beans.DynamicBean
import com.gushenge.core.beans.GameBottomDetail
import com.gushenge.core.beans.PageBean
import com.gushenge.core.beans.Pinglun
import com.gushenge.core.listeners.GameDetailView

/** Post comments, and the open game with its comments. */
object CommentRepository {
    /** The game that GameDetailActivity1 shows. */
    var gameId: String = ""

    fun getCommentList(postId: String, block: (PageBean<DynamicBean>?) -> Unit) =
        Http.get("comment/list", "id" to postId, block = block)

    /** A post, or a comment with its replies. */
    fun getCommentDetail(id: String, block: (DynamicBean?) -> Unit) = Http.get("comment/detail", "id" to id, block = block)

    fun zan(id: String, block: (Int?) -> Unit) = Http.get("zan", "id" to id, block = block)

    fun zanComment(id: String, type: String, block: (Int?) -> Unit) = Http.get("zan", "id" to id, "type" to type, block = block)

    /** Comments on a post, or replies to the comment parentId; true once it is added. */
    fun sendComment(postId: String, parentId: String?, images: String?, content: String, block: (Boolean) -> Unit) =
        Http.get<Boolean>("comment/send", "id" to postId, "pid" to parentId, "images" to images, "content" to content) {
            block(it == true)
        }

    /** Loads the open game and hands it to view, or the server's error. */
    fun register(view: GameDetailView) = Http.get<JsonObject>("game/detail", "id" to gameId) {
        when {
            it == null -> view.showError("网络错误")
            it.has("error") -> view.showError(it["error"].asString)
            else -> view.onGameDetailLoaded(Http.gson.fromJson(it, GameBottomDetail::class.java))
        }
    }

    fun getComments(block: (ArrayList<Pinglun>?) -> Unit) = Http.get("game/comments", "id" to gameId, block = block)

    fun like(id: String, block: (Int?) -> Unit) = zan(id, block)
}
