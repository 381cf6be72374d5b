/*
 * Stand-in for BannerViewPager, called only through obfuscated members: g0 lifecycle, i0 page
 * click listener, N adapter, f0 interval, k0 and p0 page margin and reveal width, l0 page style,
 * k(list) shows the pages and starts turning them, z0 stops and y0 starts the turning. Like the
 * library, it pauses the turning while it is off the window, as when its list row is recycled.
 */
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    fun interface OnPageClickListener {
        fun onPageClick(clickedView: View, position: Int)
    }

    private var lifecycle: Lifecycle? = null
    private var clickListener: OnPageClickListener? = null
    private var interval = 3000L
    var pageMargin = 0
        private set
    var revealWidth = 0
        private set
    var pageStyle = 0
        private set
    private var started = false
    val isLooping: Boolean
        get() = started && isAttachedToWindow
    var currentItem = 0
        private set
    private val turn = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (count > 0) {
                currentItem = (currentItem + 1) % count
                scrollToPosition(currentItem)
            }
            postDelayed(this, interval)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    fun g0(lifecycle: Lifecycle) = apply { this.lifecycle = lifecycle }
    fun i0(listener: OnPageClickListener) = apply { clickListener = listener }
    fun N(adapter: BaseQuickAdapter<*, *>) = apply {
        adapter.setOnItemClickListener { _, view, position -> clickListener?.onPageClick(view, position) }
        this.adapter = adapter
    }

    fun f0(interval: Int) = apply { this.interval = interval.toLong() }
    fun k0(margin: Int) = apply { pageMargin = margin }
    fun p0(width: Int) = apply { revealWidth = width }
    fun l0(style: Int) = apply { pageStyle = style }

    /** Shows the pages of list and starts turning them. */
    @Suppress("UNCHECKED_CAST")
    fun k(list: List<T>) {
        (adapter as BaseQuickAdapter<T, *>).setNewInstance(list.toMutableList())
        currentItem = 0
        y0()
    }

    /** Stops turning. */
    fun z0() {
        started = false
        removeCallbacks(turn)
    }

    /** Turns a page every interval. */
    fun y0() {
        started = true
        removeCallbacks(turn)
        postDelayed(turn, interval)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (started) y0()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }
}
