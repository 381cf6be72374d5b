/*
 * Binds a coupon: assigning item stores it and writes its name into tvName, or clears that text
 * when null. imgBG and tvGet are left to the caller.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.gushenge.core.beans.VipCouponBean
import com.tellerel.core.R

/** Binding of item_vipcentre_content_coupon: A coupon. */
class ItemVipcentreCouponBinding(root: View) : ViewDataBinding(root) {
    val imgBG: View = root.findViewById(R.id.imgBG)
    val tvName: TextView = root.findViewById(R.id.tvName)
    val tvGet: TextView = root.findViewById(R.id.tvGet)

    var item: VipCouponBean.Item? = null
        set(value) {
            field = value
            tvName.text = value?.name
        }
}
