/*
 * Fills one row per Cnlike entry: its name goes into tvName and its icon is loaded into ivIcon
 * through the loadImage extension.
 */
package com.tellerel.core.adapters

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.beans.GameBottomDetail
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage

/** Games you may like. */
class LikeAdapter(layoutResId: Int, games: ArrayList<GameBottomDetail.Cnlike>) :
    BaseQuickAdapter<GameBottomDetail.Cnlike, BaseViewHolder>(layoutResId, games) {
    /**
     * Runs on every bind, so a reused row always shows the current entry's name and icon.
     */
    override fun convert(holder: BaseViewHolder, item: GameBottomDetail.Cnlike) {
        holder.setText(R.id.tvName, item.name)
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
    }
}
