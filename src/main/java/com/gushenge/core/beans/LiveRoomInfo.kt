package com.gushenge.core.beans

data class LiveRoomInfo(
    val room_id: String = "",
    val name: String = "",
    val play_url: String = "",
    val hot: String = "",
    val is_guanzhu: Int = 0,
    val supadmin_uid: String = ""
)

/** A gift sent in a live room; time is how many seconds it shows. */
data class RoomGift(
    val img_type: String = "",
    val img: String = "",
    val icon: String = "",
    val time: Int = 0
)
