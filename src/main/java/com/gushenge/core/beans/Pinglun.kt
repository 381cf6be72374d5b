/*
 * Game comment and game detail models. Pinglun is Serializable because CommentDetailActivity
 * receives it as an Intent extra.
 */
package com.gushenge.core.beans

import java.io.Serializable

/** A game comment with its rating, media and replies. */
data class Pinglun(
    val id: String = "",
    val user_name: String = "",
    val content: String = "",
    val color: List<String>? = null,
    val video: String? = null,
    val images: ArrayList<String> = arrayListOf(),
    val son_list: ArrayList<Pinglun> = arrayListOf(),
    val point: String = "",
    var is_zan: String? = null
) : Serializable

/**
 * CommentRepository.register parses this from the game detail JSON before passing it to
 * GameDetailView. cnlike may be null.
 */
data class GameBottomDetail(
    val imgs: Imgs = Imgs(),
    val content: String = "",
    val fuli: String = "",
    val cnlike: ArrayList<Cnlike>? = null
) {
    data class Imgs(val imgs: ArrayList<String> = arrayListOf(), val video: Video = Video())
    data class Video(val video_url: String = "", val video_pic: String = "")
    data class Cnlike(val id: String = "", val name: String = "", val icon: String = "")
}
