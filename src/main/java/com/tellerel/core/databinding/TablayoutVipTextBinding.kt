/*
 * Holds a VIP centre tab's tv text and its view. inflate makes one from tablayout_vip_text with no
 * parent and returns it detached, so the caller places the root, for example as a tab's custom
 * view.
 */
package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tellerel.core.R

/** Binding of tablayout_vip_text: A VIP centre tab. */
class TablayoutVipTextBinding(root: View) : ViewDataBinding(root) {
    val tv: TextView = root.findViewById(R.id.tv)
    val view: View = root.findViewById(R.id.view)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TablayoutVipTextBinding =
            DataBindingUtil.inflate(inflater, R.layout.tablayout_vip_text, null, false)
    }
}
