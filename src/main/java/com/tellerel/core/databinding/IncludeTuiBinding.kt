/*
 * Shows a featured Game1: setData loads its icon into ivIcon and writes its name into tvName. The
 * rev list is only exposed; its layout manager and adapter come from the caller.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.beans.Game1
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage

/** Binding of include_tui: A featured game. */
class IncludeTuiBinding(root: View) : ViewDataBinding(root) {
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    val tvName: TextView = root.findViewById(R.id.tvName)
    val rev: RecyclerView = root.findViewById(R.id.rev)

    /**
     * May be called again for another game; each call overwrites both views.
     */
    fun setData(value: Game1) {
        ivIcon.loadImage(value.icon)
        tvName.text = value.name
    }
}
