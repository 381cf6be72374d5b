/*
 * Exposes one RecyclerView for the circle groups. inflate creates it from item_rev with no parent
 * and without attaching, leaving the caller to add the root, such as a list header.
 */
package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.R

/** Binding of item_rev: The circle groups above the posts. */
class ItemRevBinding(root: View) : ViewDataBinding(root) {
    val rev: RecyclerView = root.findViewById(R.id.rev)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemRevBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_rev, null, false)
    }
}
