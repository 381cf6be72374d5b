/*
 * Binds a home function entry: setData loads the GongNeng's icon into ivIcon and writes its name
 * into tvName, overwriting whatever a reused view showed.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.gushenge.core.beans.GongNeng
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage

/** Binding of item_home_recom_gongneng: A home function entry. */
class ItemHomeRecomGongnengBinding(root: View) : ViewDataBinding(root) {
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    val tvName: TextView = root.findViewById(R.id.tvName)

    fun setData(value: GongNeng) {
        ivIcon.loadImage(value.icon)
        tvName.text = value.name
    }
}
