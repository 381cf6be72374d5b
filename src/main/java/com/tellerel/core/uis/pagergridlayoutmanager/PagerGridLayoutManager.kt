/*
 * Keeps a single pixel offset along the paging axis. Every layout and every scroll scraps all
 * views and places the items of the pages that overlap the viewport. Scrolls clamp the offset to
 * the pages that exist and report progress and page changes to the PageListener; when scrolling
 * stops, the stored RecyclerView smooth-scrolls the rest of the way to the nearest page's start.
 */
package com.tellerel.core.uis.pagergridlayoutmanager

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out in pages of rows x columns, a page the width (orientation HORIZONTAL) or height
 * of the list, and settles on the nearest page when a scroll ends.
 */
class PagerGridLayoutManager(private val rows: Int, private val columns: Int, private val orientation: Int) :
    RecyclerView.LayoutManager() {
    /**
     * onPageScroll gets the offset within the page in pixels, the items per page and the nearest
     * page; onPageSelect gets a page index each time the nearest page changes.
     */
    interface PageListener {
        fun onPageSelect(pageIndex: Int)
        fun onPageScroll(positionInPage: Int, pageSize: Int, currentPage: Int)
    }

    private var listener: PageListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Pixels scrolled from the start of page 0, kept between 0 and maxOffset.
     */
    private var offset = 0
    /**
     * Nearest page at the last scroll; onPageSelect fires only when this changes.
     */
    private var page = 0
    private val horizontal get() = orientation == RecyclerView.HORIZONTAL
    private val pageSize get() = rows * columns
    /**
     * Size of one page in pixels: the list's width when horizontal, otherwise its height.
     */
    private val pageExtent get() = if (horizontal) width else height

    fun setPageListener(listener: PageListener) {
        this.listener = listener
    }

    /**
     * Ceiling division: 13 items with 3 rows of 4 give (13 + 11) / 12 = 2 pages; no items give 0.
     */
    fun getTotalPageCount(): Int = (itemCount + pageSize - 1) / pageSize

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled() = true

    override fun canScrollHorizontally() = horizontal

    override fun canScrollVertically() = !horizontal

    /**
     * Kept for onScrollStateChanged, which needs the view to start the snap scroll; before
     * attachment no snap happens.
     */
    override fun onAttachedToWindow(view: RecyclerView) {
        recyclerView = view
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Item count or size may have shrunk since the last scroll: offset 2000 with two
        // 1080-pixel pages becomes 1080.
        offset = offset.coerceIn(0, maxOffset())
        fill(recycler)
    }

    /**
     * An empty list gives -1 pages, raised to 0 so the clamp range in onLayoutChildren and
     * scrollBy never inverts.
     */
    private fun maxOffset() = (getTotalPageCount() - 1).coerceAtLeast(0) * pageExtent

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        // Before the list has a width there is no cell width, so nothing is placed.
        if (width == 0) return
        val cellWidth = width / columns
        for (i in 0 until itemCount) {
            val pageStart = i / pageSize * pageExtent - offset
            // Skips pages wholly outside the viewport; at most the page holding the offset and the
            // next one pass this test.
            if (pageStart >= pageExtent || pageStart + pageExtent <= 0) continue
            val view = recycler.getViewForPosition(i)
            addView(view)
            // Width is forced to one cell and height is the item's own; each cell's top is its row
            // in the page times that measured height.
            view.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val cellHeight = view.measuredHeight
            // Example with 2 rows of 4, width 1080, horizontal, offset 540: item 9 is on page 1
            // with pageStart 540 and column 1, so left = 270 + 540 = 810 and top = 0.
            val left = i % columns * cellWidth + if (horizontal) pageStart else 0
            val top = i % pageSize / columns * cellHeight + if (horizontal) 0 else pageStart
            layoutDecorated(view, left, top, left + cellWidth, top + cellHeight)
        }
    }

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler): Int {
        // Returning the clamped distance tells RecyclerView how much was really scrolled, which
        // stops flings at the first and last page.
        val target = (offset + delta).coerceIn(0, maxOffset())
        val consumed = target - offset
        offset = target
        fill(recycler)
        // Rounds to the nearest page: with 1080-pixel pages, offset 600 gives (600 + 540) / 1080 =
        // 1 and offset 500 gives 0.
        val current = if (pageExtent == 0) 0 else (offset + pageExtent / 2) / pageExtent
        // The position inside the page is the offset modulo the page size in pixels; that size is
        // raised to at least 1 so a zero extent cannot divide by zero.
        listener?.onPageScroll(offset % pageExtent.coerceAtLeast(1), pageSize, current)
        if (current != page) {
            page = current
            listener?.onPageSelect(current)
        }
        return consumed
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) = scrollBy(dx, recycler)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) = scrollBy(dy, recycler)

    override fun onScrollStateChanged(state: Int) {
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        // Runs only once scrolling is idle. With 1080-pixel pages, page 1 at offset 600 gives 480
        // forward, and page 0 at offset 500 gives -500; the smooth scroll passes back through
        // scrollBy until the distance is 0.
        val distance = page * pageExtent - offset
        if (distance != 0) recyclerView?.smoothScrollBy(if (horizontal) distance else 0, if (horizontal) 0 else distance)
    }
}
