package com.gushenge.core.requests

import com.gushenge.core.beans.CentreBean
import com.gushenge.core.beans.PageBean
import com.gushenge.core.beans.VipCentreBottomBean
import com.gushenge.core.beans.VipCentreGift
import com.gushenge.core.beans.VipCouponBean

/** The VIP centre: its header, coupons, gift packs and wearables. */
object CouponApi {
    fun getVipCentre(block: (CentreBean?) -> Unit) = Http.get("vip/centre", block = block)

    fun getCoupons(key: String?, p: Int, block: (PageBean<VipCouponBean>?) -> Unit) =
        Http.get("vip/coupons", "key" to key, "p" to p, block = block)

    /** Answers an empty error once the coupon is claimed. */
    fun receiveCoupon(type: Int?, id: String, block: (String?) -> Unit) =
        Http.get("vip/coupons/receive", "type" to type, "id" to id, block = block)

    fun getVipCentreList(key: String?, p: Int, block: (PageBean<VipCentreBottomBean>?) -> Unit) =
        Http.get("vip/gifts", "key" to key, "p" to p, block = block)

    /** Answers a non-empty message once the gift pack is claimed. */
    fun receiveGift(type: Int?, id: String, block: (String?) -> Unit) =
        Http.get("vip/gifts/receive", "type" to type, "id" to id, block = block)

    fun getVipCentreGifts(type: Int?, block: (ArrayList<VipCentreGift>?) -> Unit) =
        Http.get("vip/wear", "type" to type, block = block)

    /** Wears the wearable, or takes it off when it is worn. */
    fun switchVipCentreGift(type: Int?, id: String, block: (Int?) -> Unit) =
        Http.get("vip/wear/switch", "type" to type, "id" to id, block = block)
}
