/*
 * Holds a live room tab's title and ivLine view. inflate builds one from tab_item with no parent
 * and without attaching, so it can be handed to a tab as its custom view.
 */
package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tellerel.core.R

/** Binding of tab_item: A live room tab. */
class TabItemBinding(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById(R.id.title)
    val ivLine: View = root.findViewById(R.id.ivLine)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TabItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.tab_item, null, false)
    }
}
