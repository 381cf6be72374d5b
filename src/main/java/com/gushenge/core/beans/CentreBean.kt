/*
 * Response models of the VIP centre, filled from JSON by Gson. Every constructor parameter has a
 * default, so any bean can also be built empty.
 */
package com.gushenge.core.beans

/**
 * CouponApi.getVipCentre returns this: the nav entries plus the user's top card.
 */
data class CentreBean(val nav: List<Nav> = listOf(), val top: Top = Top()) {
    /**
     * style_img is the only nullable field here, so it needs a null check where the others fall
     * back to an empty string or zero.
     */
    data class Top(
        val name: String = "",
        val head: String = "",
        val end_time: String = "",
        val vip: Int = 0,
        val exp: Int = 0,
        val last_exp: Int = 0,
        val style_img: String? = null,
        val style_exp: String = "",
        val head_frame: String = "",
        val pay_url: String = ""
    )
}

/** A game's coupons. */
data class VipCouponBean(val icon: String = "", val gname: String = "", val list: MutableList<Item>? = null) {
    /**
     * status is mutable, so a row can be updated in place after a claim.
     */
    data class Item(val id: String = "", val name: String = "", var status: Int = 0)
}

/** A game's gift packs. */
data class VipCentreBottomBean(val icon: String = "", val gname: String = "", val list: MutableList<Gift>? = null) {
    /**
     * Same shape as VipCouponBean.Item, with a mutable status for the same reason.
     */
    data class Gift(val id: String = "", val name: String = "", var status: Int = 0)
}

/** A wearable (frame, name style, medal); is_peidai 1 while worn. */
data class VipCentreGift(
    val id: String = "",
    val name: String? = null,
    val title: String = "",
    var is_peidai: Int = 0,
    val color: List<String>? = null,
    val pet_name: String = "",
    val frame_img: String = "",
    val medal_img: String = ""
)
