/*
 * Binds a wearable card: setItem writes the VipCentreGift's name into tvTab. content, the
 * GradientTextView tvName, tvTips and tvAction are exposed for the caller to fill and wire up.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.gushenge.core.beans.VipCentreGift
import com.tellerel.core.R
import com.tellerel.core.uis.GradientTextView

/** Binding of item_vipcentre_content_header: A wearable. */
class VipGiftItemBinding(root: View) : ViewDataBinding(root) {
    val content: View = root.findViewById(R.id.content)
    val tvTab: TextView = root.findViewById(R.id.tvTab)
    val tvName: GradientTextView = root.findViewById(R.id.tvName)
    val tvTips: TextView = root.findViewById(R.id.tvTips)
    val tvAction: TextView = root.findViewById(R.id.tvAction)

    fun setItem(value: VipCentreGift) {
        tvTab.text = value.name
    }
}
