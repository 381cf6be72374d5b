/*
 * Shows one game as two swipeable tabs linked by TabLayoutMediator. The game id arrives in the id
 * extra and is published through CommentRepository.gameId, because CommentRepository.register and
 * getComments read that shared field rather than taking an id.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gushenge.core.requests.CommentRepository
import com.tellerel.core.fragments.feed.CommentFragment
import com.tellerel.core.fragments.feed.GameDetailFragment

/** A game: its detail and its comments, as two tabs. */
class GameDetailActivity1 : BaseActivity() {
    /**
     * Kept as a field so showTab can switch pages after onCreate.
     */
    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tabs = TabLayout(this)
        pager = ViewPager2(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            // Position 0 is the detail tab and 1 the comments; the titles given at attach must
            // follow this same order.
            override fun createFragment(position: Int): Fragment = if (position == 0) GameDetailFragment() else CommentFragment()
        }
        // attach is what gives the tabs their titles and keeps them in step with pager swipes.
        TabLayoutMediator(tabs, pager) { tab, position -> tab.text = if (position == 0) "详情" else "评论" }.attach()
    }

    override fun onResume() {
        // GameDetailFragment's registration loads the open game, and both tabs list its comments;
        // set on every resume, before the tabs resume, as another game may have opened since.
        CommentRepository.gameId = intent.getStringExtra("id") ?: ""
        super.onResume()
    }

    /**
     * index follows the adapter's order: 0 is the detail tab, 1 the comments.
     */
    fun showTab(index: Int) {
        pager.currentItem = index
    }

    companion object {
        /**
         * The id is only stored as an extra here and is read in onResume.
         */
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, GameDetailActivity1::class.java).putExtra("id", id))
        }
    }
}
