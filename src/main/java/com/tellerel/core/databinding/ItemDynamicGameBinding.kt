/*
 * Holds a feed game card's icon, name, GradeRatingBar, type text and detail button. setData loads
 * the icon and sets the name only; the rating, the type and the button's listener are left to the
 * caller.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.gushenge.core.beans.DynamicGameBean
import com.tellerel.core.R
import com.tellerel.core.uis.GradeRatingBar
import com.tellerel.core.utils.loadImage

/** Binding of item_dynamic_game: A game card in the feed. */
class ItemDynamicGameBinding(root: View) : ViewDataBinding(root) {
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    val tvName: TextView = root.findViewById(R.id.tvName)
    val ratingBar: GradeRatingBar = root.findViewById(R.id.ratingBar)
    val tvType: TextView = root.findViewById(R.id.tvType)
    val btnDetail: View = root.findViewById(R.id.btnDetail)

    /**
     * Overwrites both views on each call, so a reused card shows only the latest game.
     */
    fun setData(value: DynamicGameBean) {
        ivIcon.loadImage(value.icon)
        tvName.text = value.name
    }
}
