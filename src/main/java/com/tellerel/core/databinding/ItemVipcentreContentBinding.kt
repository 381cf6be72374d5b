/*
 * Holds a game's icon, its name and the revItem list of its coupons or gift packs. Nothing is
 * bound here, so the caller fills all three and sets revItem's adapter.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.R

/** Binding of item_vipcentre_content: A game's coupons or gift packs. */
class ItemVipcentreContentBinding(root: View) : ViewDataBinding(root) {
    val icon: ImageView = root.findViewById(R.id.icon)
    val tvName: TextView = root.findViewById(R.id.tvName)
    val revItem: RecyclerView = root.findViewById(R.id.revItem)
}
