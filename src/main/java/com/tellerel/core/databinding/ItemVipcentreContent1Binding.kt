/*
 * Binds a gift pack row: setData writes the Gift's name into tvName. tvGet is only exposed, so the
 * caller sets its text and behaviour.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.gushenge.core.beans.VipCentreBottomBean
import com.tellerel.core.R

/** Binding of item_vipcentre_content_1: A gift pack. */
class ItemVipcentreContent1Binding(root: View) : ViewDataBinding(root) {
    val tvName: TextView = root.findViewById(R.id.tvName)
    val tvGet: TextView = root.findViewById(R.id.tvGet)

    fun setData(value: VipCentreBottomBean.Gift) {
        tvName.text = value.name
    }
}
