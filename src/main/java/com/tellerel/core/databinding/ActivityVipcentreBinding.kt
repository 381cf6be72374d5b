/*
 * Holds direct references to the VIP centre header's views: the tvName, tvTime, tvOpen, tvExp and
 * tvUp texts, the progress bar and three images. Each field is found by id under the given root
 * once, when the binding is built. No data is bound here, so callers fill every view themselves.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.tellerel.core.R

/** Binding of activity_vipcentre: The VIP centre header. */
class ActivityVipcentreBinding(root: View) : ViewDataBinding(root) {
    val tvName: TextView = root.findViewById(R.id.tvName)
    val tvTime: TextView = root.findViewById(R.id.tvTime)
    val tvOpen: TextView = root.findViewById(R.id.tvOpen)
    val tvExp: TextView = root.findViewById(R.id.tvExp)
    val tvUp: TextView = root.findViewById(R.id.tvUp)
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val iconHead: ImageView = root.findViewById(R.id.iconHead)
    val imgUp: ImageView = root.findViewById(R.id.imgUp)
    val igBg: ImageView = root.findViewById(R.id.igBg)
}
