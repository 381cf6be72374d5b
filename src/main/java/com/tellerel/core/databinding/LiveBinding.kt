/*
 * Holds the live room's views: the SampleLiveVideo player, a ViewPager2 with its TabLayout, the
 * collect text, an SVGAImageView, a gif image and the room name. Assigning info stores the
 * LiveRoomInfo and shows its name in tvName; null clears the name. Player, pages, tabs and
 * animations are driven by the caller.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.beans.LiveRoomInfo
import com.opensource.svgaplayer.SVGAImageView
import com.tellerel.core.R
import com.tellerel.core.utils.SampleLiveVideo

/** Binding of activity_live: The live room. */
class LiveBinding(root: View) : ViewDataBinding(root) {
    val video: SampleLiveVideo = root.findViewById(R.id.video)
    val viewpage: ViewPager2 = root.findViewById(R.id.viewpage)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val mbtCollect: TextView = root.findViewById(R.id.mbtCollect)
    val ivSvg: SVGAImageView = root.findViewById(R.id.ivSvg)
    val ivShowGif: ImageView = root.findViewById(R.id.ivShowGif)
    val tvName: TextView = root.findViewById(R.id.tvName)

    var info: LiveRoomInfo? = null
        set(value) {
            field = value
            tvName.text = value?.name
        }
}
