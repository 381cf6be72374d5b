/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library.adapter.base), which is not
 * served in the form this app calls. A small working RecyclerView adapter: data, convert, item
 * types, header views, an empty view, item and child clicks, getViewByPosition and load-more.
 */
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.ParameterizedType

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    private val headers = arrayListOf<View>()
    private var emptyView: View? = null
    private var emptyLayout = 0
    private var onItemClickListener: OnItemClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()
    private var recyclerView: RecyclerView? = null

    val context: Context
        get() = recyclerView!!.context

    /** Present when the adapter implements LoadMoreModule. */
    val loadMoreModule: BaseLoadMoreModule by lazy { BaseLoadMoreModule(this) }

    protected abstract fun convert(holder: VH, item: T)

    protected open fun getDefItemViewType(position: Int): Int = 0

    protected open fun getLayoutId(viewType: Int): Int = layoutResId

    /** Shows list, keeping that very list as the adapter's data. */
    fun setNewInstance(list: MutableList<T>?) {
        data = list ?: arrayListOf()
        if (this is LoadMoreModule) loadMoreModule.reset()
        notifyDataSetChanged()
    }

    fun addData(newData: Collection<T>) {
        val start = data.size
        data.addAll(newData)
        notifyItemRangeInserted(headers.size + start, newData.size)
    }

    fun getItem(position: Int): T = data[position]

    fun setEmptyView(@LayoutRes layoutResId: Int) {
        emptyLayout = layoutResId
        emptyView = null
        notifyDataSetChanged()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        notifyDataSetChanged()
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        notifyDataSetChanged()
    }

    fun removeAllHeaderView() {
        headers.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun addChildClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach { childClickViewIds.add(it) }
    }

    /** The view viewId of the row at position (headers counted), when it is bound. */
    fun getViewByPosition(position: Int, @IdRes viewId: Int): View? =
        (recyclerView?.findViewHolderForLayoutPosition(position) as? BaseViewHolder)?.getViewOrNull(viewId)

    private fun showsEmpty() = data.isEmpty() && (emptyView != null || emptyLayout != 0)

    /**
     * Each header is its own row and headers stay visible beside the empty view, so item positions
     * are offset by the header count. BRVAH instead puts all headers in one row, and by default it
     * hides them while the empty view shows.
     */
    override fun getItemCount(): Int =
        headers.size + if (showsEmpty()) 1 else data.size + (if (this is LoadMoreModule && data.isNotEmpty()) 1 else 0)

    override fun getItemViewType(position: Int): Int = when {
        position < headers.size -> HEADER_VIEW + position
        showsEmpty() -> EMPTY_VIEW
        position - headers.size == data.size -> LOAD_MORE_VIEW
        else -> getDefItemViewType(position - headers.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = when {
            viewType == EMPTY_VIEW -> wrap(parent, emptyView
                ?: LayoutInflater.from(parent.context).inflate(emptyLayout, parent, false).also { emptyView = it })
            // The load-more row is a blank view with no loading, failed or end text, and it stays
            // after loadMoreEnd. BRVAH's default load-more view shows those states.
            viewType == LOAD_MORE_VIEW -> View(parent.context).apply { setOnClickListener { loadMoreModule.onLoadMoreRowClicked() } }
            viewType >= HEADER_VIEW -> wrap(parent, headers[viewType - HEADER_VIEW])
            else -> DataBindingUtil.inflateView(LayoutInflater.from(parent.context), getLayoutId(viewType), parent)
        }
        @Suppress("UNCHECKED_CAST")
        val holder = (if (usesBinding) BaseDataBindingHolder<ViewDataBinding>(view) else BaseViewHolder(view)) as VH
        if (viewType < HEADER_VIEW) bindClicks(holder)
        return holder
    }

    private fun wrap(parent: ViewGroup, view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(view)
        }
    }

    private fun bindClicks(holder: VH) {
        holder.itemView.setOnClickListener { v ->
            val position = holder.adapterPosition - headers.size
            if (position >= 0) onItemClickListener?.onItemClick(this, v, position)
        }
        // Child views are only made clickable and no child click is reported. BRVAH sets click
        // listeners on them that call the item-child click listener.
        childClickViewIds.forEach { id -> holder.getViewOrNull<View>(id)?.isClickable = true }
    }

    /** Whether the holder type argument is a BaseDataBindingHolder. */
    private val usesBinding: Boolean by lazy {
        var type: java.lang.reflect.Type? = javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType && BaseQuickAdapter::class.java.isAssignableFrom(type.rawType as Class<*>)) {
                val holder = type.actualTypeArguments.last()
                val raw = (holder as? ParameterizedType)?.rawType ?: holder
                if (raw is Class<*> && BaseViewHolder::class.java.isAssignableFrom(raw)) {
                    return@lazy BaseDataBindingHolder::class.java.isAssignableFrom(raw)
                }
            }
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        false
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        when (holder.itemViewType) {
            EMPTY_VIEW -> Unit
            LOAD_MORE_VIEW -> if (this is LoadMoreModule) loadMoreModule.onLastRowBound()
            else -> if (holder.itemViewType < HEADER_VIEW) convert(holder, data[position - headers.size])
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    companion object {
        /** Header views take HEADER_VIEW plus their index; item types stay below it. */
        const val HEADER_VIEW = 0x10000111
        const val LOAD_MORE_VIEW = 0x7000_0222
        const val EMPTY_VIEW = 0x7000_0555
    }
}
