/*
 * Binds an official pick: setData loads the Guanfangtuijian's icon and sets its name. tvType and
 * the GradeRatingBar rb are exposed but not set here, so any type text or grade comes from the
 * caller, for example through rb.setGrade.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.gushenge.core.beans.Guanfangtuijian
import com.tellerel.core.R
import com.tellerel.core.uis.GradeRatingBar
import com.tellerel.core.utils.loadImage

/** Binding of item_home_recom_tui3: An official pick. */
class ItemHomeRecomTui3Binding(root: View) : ViewDataBinding(root) {
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    val tvName: TextView = root.findViewById(R.id.tvName)
    val tvType: TextView = root.findViewById(R.id.tvType)
    val rb: GradeRatingBar = root.findViewById(R.id.rb)

    fun setData(value: Guanfangtuijian) {
        ivIcon.loadImage(value.icon)
        tvName.text = value.name
    }
}
