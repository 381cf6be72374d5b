/*
 * Shows each tag string as the text of tvTag in one row of the given layout; the list passed in
 * becomes the adapter's data.
 */
package com.tellerel.core.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R

/** A game's tags. */
class TagAdapter(layoutResId: Int, tags: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, tags) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvTag, item)
    }
}
