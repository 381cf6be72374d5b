/*
 * Binds a Game1 row: name and icon, a horizontal tag list built from the game's biaoqian with
 * TagAdapter, and a tap that starts GameDetailActivity1 with the game's id. The class is open, so
 * subclasses can override convert.
 */
package com.tellerel.core.adapters.v3

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.beans.Game1
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.adapters.TagAdapter
import com.tellerel.core.utils.loadImage

/** Game rows with their tags; a row opens its game. */
open class GameBorderAdapter(layoutResId: Int, games: ArrayList<Game1>) : BaseQuickAdapter<Game1, BaseViewHolder>(layoutResId, games) {
    override fun convert(holder: BaseViewHolder, item: Game1) {
        holder.setText(R.id.tvName, item.name)
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
        // A new layout manager and TagAdapter are set on every bind, so a reused row never keeps
        // the previous game's tags.
        holder.getView<RecyclerView>(R.id.rvTags).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = TagAdapter(R.layout.bq_item, item.biaoqian)
        }
        // The listener is replaced on each bind, so the item it captures is always the one now
        // shown.
        holder.itemView.setOnClickListener { GameDetailActivity1.start(context, item.id) }
    }
}
