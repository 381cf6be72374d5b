/*
 * Stand-in for BaseRecyclerViewAdapterHelper's load-more module. After loadMoreFail() the
 * load-more row asks again when it is tapped.
 */
package com.chad.library.adapter.base.module

import android.os.Handler
import android.os.Looper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener

/** Marks an adapter that loads more when its last row binds. */
interface LoadMoreModule

class BaseLoadMoreModule(private val adapter: BaseQuickAdapter<*, *>) {
    private var listener: OnLoadMoreListener? = null
    private var loading = false
    private var failed = false

    /** True once the last page is in: no more loads are asked for. */
    var isLoadEndMoreGone = false
        private set

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        this.listener = listener
    }

    /** A page has arrived: the load-more row binds again, so the next page loads when it shows. */
    fun loadMoreComplete() {
        loading = false
        val last = adapter.itemCount - 1
        if (last >= 0 && adapter.getItemViewType(last) == BaseQuickAdapter.LOAD_MORE_VIEW) adapter.notifyItemChanged(last)
    }

    /** The page did not arrive: the load-more row asks for it again when it is tapped. */
    fun loadMoreFail() {
        loading = false
        failed = true
    }

    /** No page is left: no more loads are asked for. */
    fun loadMoreEnd(gone: Boolean = false) {
        loading = false
        isLoadEndMoreGone = true
    }

    internal fun reset() {
        loading = false
        failed = false
        isLoadEndMoreGone = false
    }

    internal fun onLoadMoreRowClicked() {
        if (!failed) return
        failed = false
        onLastRowBound()
    }

    internal fun onLastRowBound() {
        if (loading || failed || isLoadEndMoreGone) return
        loading = true
        // Posted: the adapter may not change while the row binds.
        Handler(Looper.getMainLooper()).post { listener?.onLoadMore() }
    }
}
