package com.gushenge.core.beans

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** A post, or a comment on one; data holds its nested replies, data_num how many there are. */
data class DynamicBean(
    val id: String = "",
    val pet_name: String = "",
    val face: String = "",
    val content: String = "",
    val color: List<String>? = null,
    val img: ArrayList<String> = arrayListOf(),
    val video: String? = null,
    var is_zan: Int = 0,
    var zan: Int = 0,
    val data_num: Int = 0,
    var pinglun: String = "",
    val data: ArrayList<DynamicBean>? = null,
    val note: String? = null
) : Serializable, MultiItemEntity {
    override val itemType: Int
        get() = 0
}

data class DynamicGameBean(
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    val tuijianzhishu: String = "",
    val point: String = "",
    val type: String = "",
    val size: String = ""
) : MultiItemEntity {
    override var itemType: Int = 0
}

data class QunBean(val name: String = "", val url: String = "")

/** A circle tab; type 1 posts, 2 circles, 3 content. */
data class IndexTop(val name: String = "", val type: Int = 0, val status: Boolean = false)

/** One page of a paged list; p is this page, max_p the last. */
data class PageBean<T>(val p: Int = 1, val max_p: Int = 1, val data: ArrayList<T> = arrayListOf())
