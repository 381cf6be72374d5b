/*
 * Holds a circle tab's title, img and ivLine views. inflate builds one from item_quanzi_tab with
 * no parent and without attaching, so the returned root can be handed to a tab as its custom view.
 */
package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tellerel.core.R

/** Binding of item_quanzi_tab: A circle tab. */
class ItemQuanziTabBinding(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById(R.id.title)
    val img: ImageView = root.findViewById(R.id.img)
    val ivLine: View = root.findViewById(R.id.ivLine)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemQuanziTabBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_quanzi_tab, null, false)
    }
}
